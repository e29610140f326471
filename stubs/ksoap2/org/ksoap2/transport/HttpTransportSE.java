/*
 * Stand-in for the ksoap2-android library (see SoapEnvelope): POSTs the envelope to the service
 * URL with the given timeout and reads the reply into the envelope. Errors are thrown as
 * IOExceptions that always carry a message.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Sends the envelope's XML as a POST, using one timeout for both connecting and reading, and
 * parses the reply with DOM; unlike ksoap2, which builds a SoapObject tree in bodyIn, it stores
 * only the text of the first element inside the response element, as a SoapPrimitive, or null.
 */
public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            }
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            envelope.bodyIn = parseReply(reply, status);
        } catch (IOException e) {
            throw e.getMessage() == null ? new IOException(e.toString(), e) : e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The result element's text, or the fault (or HTTP error) as an IOException to throw later. */
    private static Object parseReply(byte[] reply, int status) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
            body = firstChildElement(firstChildElementNamed(document.getDocumentElement(), "Body"));
        } catch (Exception e) {
            throw new IOException("HTTP request failed, HTTP status: " + status + " (" + e + ")", e);
        }
        if (body == null) {
            throw new IOException("HTTP request failed, HTTP status: " + status + " (empty SOAP body)");
        }
        if ("Fault".equals(body.getLocalName())) {
            NodeList reason = body.getElementsByTagNameNS("*", "Text");
            if (reason.getLength() == 0) {
                reason = body.getElementsByTagName("faultstring");
            }
            // ksoap2 puts a SoapFault in bodyIn for a fault, whereas this puts an IOException
            // there, so anything reading bodyIn has to check for that type itself.
            return new IOException("SOAP fault: " + (reason.getLength() > 0 ? reason.item(0) : body).getTextContent().trim());
        }
        Element result = firstChildElement(body);
        return result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstChildElementNamed(Element parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstChildElement(Element parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
