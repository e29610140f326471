/*
 * Stand-in for the TabletWebService SOAP server that the app talks to (WebServiceURL), which
 * cannot be had here. A small HTTP server on 127.0.0.1 doing the real work of its five operations:
 * GetData checks the user name and password against the users of its master data file and returns
 * that user's master data; PostData4_9Sep2020, SetDataSurveySummary and PostPMSMAData store the
 * uploaded rows (a re-sent survey replaces itself, by its GUIDs); PutImage stores the image file.
 * Uploads are kept in its data folder (store.json and images/). See README.md, "Stand-ins".
 *
 * Run: java ... webservice.TabletWebService [port] [data folder] [master data file]
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each request is handled the same way: the envelope is parsed, the first element in Body is taken
 * as the operation and its child elements as named parameters, and call dispatches on that name.
 * The result is escaped into an <operation>Response/<operation>Result reply in the request's SOAP
 * version, and any exception becomes a 500 fault in that same version. The master data file is
 * read again on every lookup, and after each upload the whole store is rewritten to store.json;
 * storeRows and rows share one lock.
 */
public class TabletWebService {
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    static final String ACCEPTED = "{\"Table\":[{\"RetValue\":\"2\"}]}";
    static final String REFUSED = "{\"Table\":[{\"RetValue\":\"0\"}]}";

    /** The master tables GetData returns, by their JSON keys (the app's table names). */
    static final String[] MASTER_TABLES = {"UserForm", "FormProject", "MSTForm", "MSTSurveyUser", "MSTCommon",
            "MSTFormQuestion", "mstChildQuestion", "MSTWard", "MSTVillage", "MSTSurveyRole", "MSTState", "MSTProject",
            "MSTGP", "MSTDistrict", "MSTBlock", "QuestMapValue", "tblQuestionMapping", "tblQuestionInDifferentLanguages",
            "tblFormDifferentLanguages", "tblProjectDifferentLanguages", "tblBenefeciary"};

    /** Uploaded tables and the columns that identify one row of each. */
    static final Map<String, String[]> ROW_KEYS = new LinkedHashMap<>();
    static {
        ROW_KEYS.put("FormEvaluation", new String[]{"FormEvalGUID"});
        ROW_KEYS.put("FormEvalQuestionValue", new String[]{"FormEvalGUID", "QuestionID"});
        ROW_KEYS.put("FormEvalChild", new String[]{"FormEvalChildGUID"});
        ROW_KEYS.put("FormEvalChildQuestionValue", new String[]{"FormEvalChildGUID", "ChildQuestionID"});
        ROW_KEYS.put("UserSurveySummary", new String[]{"UserName", "UserID", "ProjectID", "FormID"});
        ROW_KEYS.put("tbl_PMSMA", new String[]{"FormEvalGUID"});
        ROW_KEYS.put("tbl_PMSMA_Child", new String[]{"FormEvalGUID_Child"});
        ROW_KEYS.put("tbl_PMSMA_HRP", new String[]{"HRPID"});
    }

    private final File masterFile;
    private final File dataDir;
    private final HttpServer server;
    private final JsonObject store;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public TabletWebService(int port, File dataDir, File masterFile) throws IOException {
        this.masterFile = masterFile;
        this.dataDir = dataDir;
        File storeFile = new File(dataDir, "store.json");
        store = storeFile.exists() ? JsonParser.parseString(read(storeFile)).getAsJsonObject() : new JsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dataDir = new File(args.length > 1 ? args[1] : "target/webservice-data");
        File master = new File(args.length > 2 ? args[2] : "stubs/webservice/master-data.json");
        TabletWebService service = new TabletWebService(port, dataDir, master);
        service.start();
        System.out.println("TabletWebService stand-in at " + service.getUrl() + " (data in " + dataDir + ")");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in WebServiceURL.URL. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/TabletWebService.asmx";
    }

    /** The rows stored so far for one uploaded table. */
    public synchronized JsonArray rows(String table) {
        return store.has(table) ? store.getAsJsonArray(table).deepCopy() : new JsonArray();
    }

    /** An image file stored by PutImage. */
    public File image(String fileName) {
        return new File(new File(dataDir, "images"), new File(fileName).getName());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String version = SOAP12;
        byte[] reply;
        int status = 200;
        try {
            Element envelope = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement();
            version = SOAP11.equals(envelope.getNamespaceURI()) ? SOAP11 : SOAP12;
            Element operation = firstChildElement(firstChildElement(envelope, "Body"), null);
            Map<String, String> params = new LinkedHashMap<>();
            for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            String result = call(operation.getLocalName(), params);
            reply = envelope(version, "<" + operation.getLocalName() + "Response xmlns=\"" + escape(operation.getNamespaceURI())
                    + "\"><" + operation.getLocalName() + "Result>" + escape(result) + "</" + operation.getLocalName()
                    + "Result></" + operation.getLocalName() + "Response>");
        } catch (Exception e) {
            status = 500;
            String fault = version.equals(SOAP11) ? "<faultcode>soap:Server</faultcode><faultstring>" + escape(e.toString()) + "</faultstring>"
                    : "<soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">"
                    + escape(e.toString()) + "</soap:Text></soap:Reason>";
            reply = envelope(version, "<soap:Fault>" + fault + "</soap:Fault>");
        }
        exchange.getResponseHeaders().set("Content-Type", (version.equals(SOAP11) ? "text/xml" : "application/soap+xml") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    String call(String operation, Map<String, String> params) throws IOException {
        switch (operation) {
            case "GetData":
                return getData(params.get("sFlag"), params.get("UserName"), params.get("PassWord"));
            case "PostData4_9Sep2020":
            case "PostPMSMAData":
                return findUser(params.get("UserName"), params.get("PassWord")) == null ? REFUSED : storeRows(params.get("sData"), null);
            case "SetDataSurveySummary":
                return findUser(params.get("UserName"), params.get("PassWord")) == null ? REFUSED
                        : storeRows(params.get("sData"), params.get("UserName"));
            case "PutImage":
                return putImage(params.get("filebytes"), params.get("sFilename"));
            default:
                throw new IllegalArgumentException("Unknown operation " + operation);
        }
    }

    private String getData(String flag, String userName, String password) throws IOException {
        JsonObject user = findUser(userName, password);
        if (!"MST".equals(flag) || user == null) {
            return REFUSED;
        }
        JsonObject master = master();
        JsonObject reply = new JsonObject();
        String userId = user.get("UserID").getAsString();
        for (String table : MASTER_TABLES) {
            JsonArray rows = master.has(table) ? master.getAsJsonArray(table) : new JsonArray();
            if (table.equals("MSTSurveyUser") || table.equals("UserForm")) {
                JsonArray own = new JsonArray();
                for (JsonElement row : rows) {
                    if (row.getAsJsonObject().get("UserID").getAsString().equals(userId)) {
                        own.add(row);
                    }
                }
                rows = own;
            }
            reply.add(table, rows);
        }
        return reply.toString();
    }

    /** The user with this name (any case) and exactly this password, or null. */
    private JsonObject findUser(String userName, String password) throws IOException {
        for (JsonElement row : master().getAsJsonArray("MSTSurveyUser")) {
            JsonObject user = row.getAsJsonObject();
            if (user.get("UserName").getAsString().equalsIgnoreCase(userName)
                    && user.get("Password").getAsString().equals(password)
                    && user.get("IsDeleted").getAsInt() == 0) {
                return user;
            }
        }
        return null;
    }

    /**
     * Stores every row of every known table in sData. A row replaces the stored one with the same
     * key; a re-sent parent (FormEvalGUID) first drops all rows stored under it, so a survey sent
     * again replaces itself with its children. Summary rows are kept per user name.
     */
    private synchronized String storeRows(String sData, String userName) throws IOException {
        JsonObject data = JsonParser.parseString(sData).getAsJsonObject();
        for (String parentTable : new String[]{"FormEvaluation", "tbl_PMSMA"}) {
            if (data.has(parentTable) && data.get(parentTable).isJsonArray()) {
                for (JsonElement parent : data.getAsJsonArray(parentTable)) {
                    String guid = parent.getAsJsonObject().get("FormEvalGUID").getAsString();
                    for (String table : ROW_KEYS.keySet()) {
                        removeRows(table, "FormEvalGUID", guid);
                    }
                }
            }
        }
        for (Map.Entry<String, String[]> table : ROW_KEYS.entrySet()) {
            if (!data.has(table.getKey()) || !data.get(table.getKey()).isJsonArray()) {
                continue;
            }
            for (JsonElement element : data.getAsJsonArray(table.getKey())) {
                JsonObject row = element.getAsJsonObject();
                if (userName != null) {
                    row.addProperty("UserName", userName);
                }
                removeRows(table.getKey(), table.getValue(), row);
                if (!store.has(table.getKey())) {
                    store.add(table.getKey(), new JsonArray());
                }
                store.getAsJsonArray(table.getKey()).add(row);
            }
        }
        dataDir.mkdirs();
        Files.write(new File(dataDir, "store.json").toPath(), gson.toJson(store).getBytes(StandardCharsets.UTF_8));
        return ACCEPTED;
    }

    private void removeRows(String table, String column, String value) {
        JsonArray rows = store.has(table) ? store.getAsJsonArray(table) : new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonElement cell = rows.get(i).getAsJsonObject().get(column);
            if (cell != null && cell.getAsString().equals(value)) {
                rows.remove(i);
            }
        }
    }

    private void removeRows(String table, String[] keys, JsonObject like) {
        JsonArray rows = store.has(table) ? store.getAsJsonArray(table) : new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            boolean same = true;
            for (String key : keys) {
                same &= String.valueOf(rows.get(i).getAsJsonObject().get(key)).equals(String.valueOf(like.get(key)));
            }
            if (same) {
                rows.remove(i);
            }
        }
    }

    private String putImage(String base64, String fileName) throws IOException {
        if (base64 == null || fileName == null || new File(fileName).getName().isEmpty()) {
            return "Missing filebytes or sFilename";
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return "Invalid image data: " + e.getMessage();
        }
        File file = image(fileName);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return "OK";
    }

    private JsonObject master() throws IOException {
        return JsonParser.parseString(read(masterFile)).getAsJsonObject();
    }

    private static byte[] envelope(String version, String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + version + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static Element firstChildElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("No " + (localName == null ? "operation" : localName) + " element in the request");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
