/*
 * Downloads master data from the SOAP service and rebuilds the local master tables from it. The
 * constructor relaxes StrictMode so Importmaster can block on the network on the calling thread.
 * Importmaster posts the stored credentials and treats a reply containing RetValue as a login
 * failure. Otherwise it clears the master tables through deleteMaster, then hands the parsed reply
 * and the table list to the data provider.
 */
package zenmevia.com.surveyapp.Utility;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ImportMaster {

    Context context;
    DataProvider dataProvider;
    Global global;

    JSONArray MSTCommonArray = null;
    JSONArray MSTProjectArray = null;
    JSONArray FormProjectArray = null;
    JSONArray MSTFormArray = null;
    JSONArray tblQuestionMappingArray = null;
    JSONArray SurveyRoleMenuArray = null;
    JSONArray MSTSurveyRoleArray = null;
    JSONArray MSTSurveyMenuArray = null;
    JSONArray MSTVillageArray = null;
    JSONArray MSTWardArray = null;
    JSONArray MSTBlockArray = null;
    JSONArray MSTGPArray = null;
    JSONArray MSTDistrictArray = null;
    JSONArray MSTStateArray = null;
    JSONArray QuestMapValueArray = null;
    JSONArray MSTFormQuestionArray = null;
    JSONArray MSTSurveyUserArray = null;

    JSONArray FormEvaluationArray = null;
    JSONArray FormEvalQuestionValueArray = null;

    public ImportMaster(Context mcontext) {
        this.context = mcontext;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();
        // StrictMode is relaxed only above API level 9 (Gingerbread).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Empties the same 21 tables that Importmaster lists. Importmaster calls it only after a reply
     * passes the login check, so a failed login keeps the old master data.
     */
    public void deleteMaster() {
        dataProvider.executeSql("Delete from FormProject");
        dataProvider.executeSql("delete from MSTCommon");
        dataProvider.executeSql("Delete from MSTForm");
        dataProvider.executeSql("Delete from MSTFormQuestion");

        dataProvider.executeSql("Delete from mstChildQuestion");

        dataProvider.executeSql("Delete from MSTSurveyUser");

        dataProvider.executeSql("Delete from MSTBlock");
        dataProvider.executeSql("Delete  from MSTDistrict");
        dataProvider.executeSql("Delete from MSTGP");
        dataProvider.executeSql("Delete from MSTProject");
        dataProvider.executeSql("Delete from MSTState");
        dataProvider.executeSql("Delete from MSTSurveyRole");
        dataProvider.executeSql("Delete from MSTVillage");
        dataProvider.executeSql("Delete from MSTWard");

        dataProvider.executeSql("Delete from QuestMapValue");
        dataProvider.executeSql("Delete from tblQuestionMapping");


        dataProvider.executeSql("Delete from UserForm");


        /*** Import Question Master Different Language *******/

        dataProvider.executeSql("Delete from tblQuestionInDifferentLanguages");
        dataProvider.executeSql("Delete from tblProjectDifferentLanguages");
        dataProvider.executeSql("Delete from tblFormDifferentLanguages");

        /*** End Import Question Master Different Language *******/

        dataProvider.executeSql("Delete from tblBenefeciary");


    }

    /**
     * Returns "Success", the invalid-login text, or the exception's toString when the call, the
     * JSON parse or the import throws.
     */
    public String Importmaster() {
        String result = "Success";
        String METHOD_NAME = WebServiceURL.MasterMETHOD_NAME;
        String NAMESPACE = WebServiceURL.NAMESPACE;
        String URL = WebServiceURL.URL;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("sFlag", "MST");
        request.addProperty("UserName", global.getsGlobalUserName());
        request.addProperty("PassWord", global.getsGlobalPassword());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);


        // The timeout is 500000 ms, over eight minutes, far longer than the two minutes used by
        // the exports.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 500000);

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            Log.i("Response", "Result Celsius: " + response);
            // Parsed before the login check, so a reply that is not a JSON object throws here and
            // returns error text without touching local tables.
            JSONObject json = new JSONObject(response.toString());

            // A plain substring test: RetValue in this exact case anywhere in the reply counts as
            // a login failure.
            if (response.toString().contains("RetValue")) {
                result = "Invalid username or password.";
            } else {
                deleteMaster();

                // The same tables deleteMaster empties; a new master table must be added to both
                // lists.
                String[] MasterTableArray = {
                        "UserForm",
                        "FormProject",
                        "MSTForm",
                        "MSTSurveyUser",
                        "MSTCommon",
                        "MSTFormQuestion",
                        "mstChildQuestion",
                        "MSTWard",
                        "MSTVillage",
                        "MSTSurveyRole",
                        "MSTState",
                        "MSTProject",
                        "MSTGP",
                        "MSTDistrict",
                        "MSTBlock",
                        "QuestMapValue",
                        "tblQuestionMapping",
                        "tblQuestionInDifferentLanguages",
                        "tblFormDifferentLanguages",
                        "tblProjectDifferentLanguages",
                        "tblBenefeciary"
                };
                dataProvider.ImportMasterInMyWay(json, MasterTableArray);
            }
        } catch (Exception e) {
            result = e.toString();
        }

        return result;
    }
}
