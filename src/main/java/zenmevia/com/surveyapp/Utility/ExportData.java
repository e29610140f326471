/*
 * Uploads locally stored survey data to a SOAP web service and removes what the server accepts.
 * ExportSurveyData walks the global user's evaluations for one project and form. It packs each
 * evaluation's rows into a JSON object and posts it. When the server accepts an evaluation, its
 * images go through UploadImage, and then the local rows are deleted and the UserSurveySummary
 * counters updated. ExportUserSurveySummary, which posts the summary table, runs only if the whole
 * pass still reads "Success", and ExportPMSMASurveyData posts one evaluation's three PMSMA tables
 * and flags them uploaded. All methods share the Value field as their running status text, so each
 * call overwrites what an earlier one left there.
 */
package zenmevia.com.surveyapp.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.Object.FormEvalQuestionValue;
import zenmevia.com.surveyapp.Object.FormEvaluation;
import zenmevia.com.surveyapp.Object.ImageTracker;
import zenmevia.com.surveyapp.Object.UserSurveySummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ExportData {

    /**
     * Application context, used for the database helper, the Global cast and the connectivity
     * lookup in UploadImage.
     */
    Context context;
    DataProvider dataProvider;
    Global global;
    /**
     * These public lists hold the rows from the latest query only; each export call overwrites
     * them, so they reflect the last evaluation processed.
     */
    public ArrayList<FormEvaluation> Totalevaluations = new ArrayList<>();
    public ArrayList<UserSurveySummary> userSurveySummary = new ArrayList<>();
    public ArrayList<FormEvaluation> evaluations = new ArrayList<>();
    public ArrayList<FormEvalQuestionValue> evalValue = new ArrayList<>();
    public ArrayList<ImageTracker> myImageTracker = new ArrayList<>();
    public ArrayList<HashMap<String, String>> FormEvalChildQuestionValue = new ArrayList<>();
    public ArrayList<HashMap<String, String>> FormEvalChild = new ArrayList<>();
     /**
      * Running status shared by every method here: each export starts it at "Success" and any
      * failure replaces it with an exception message or a fixed text. UploadImage writes here too,
      * so an image failure inside ExportSurveyData stops the summary export from running.
      */
     String Value = "";

    /**
     * The context's application object must be Global, or the cast throws ClassCastException.
     */
    public ExportData(Context mcontext) {
        this.context = mcontext;
        dataProvider = new DataProvider(context);
        global = (Global) context.getApplicationContext();
    }

    /**
     * Returns "Success" only if every evaluation posted, every reply row held 2, and the summary
     * export then succeeded; otherwise it returns the last failure text. A null or empty
     * evaluation list skips the loop and goes straight to the summary export.
     */
    public String ExportSurveyData(int iProjectId, int iForm_Id) {
        Value = "Success";
        // Lifts StrictMode limits on the calling thread so the blocking SOAP calls below may run
        // on it, the main thread included.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String METHOD_NAME = WebServiceURL.ExportMETHOD_NAME;
        String NAMESPACE = WebServiceURL.NAMESPACE;
        String URL = WebServiceURL.URL;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        // One JSON object is reused for every evaluation; each pass writes all four keys again,
        // with an empty array when a query returns no rows, which replaces the previous
        // evaluation's entries.
        JSONObject obj = new JSONObject();

        // The value 2 lists the evaluations to send; each is then reloaded by its GUID with the
        // value 3 and joined with its question values, child rows and child question values.
        Totalevaluations = dataProvider.getFormEvaluation(iProjectId, iForm_Id, "", 2, global.getsGlobalUserID());
        if (Totalevaluations != null && Totalevaluations.size() > 0) {
            for (int i = 0; i < Totalevaluations.size(); i++) {
                evaluations = dataProvider.getFormEvaluation(iProjectId, iForm_Id, Totalevaluations.get(i).getFormEvalGUID(), 3, global.getsGlobalUserID());
                evalValue = dataProvider.getFormEvalQuestionValue(Totalevaluations.get(i).getFormEvalGUID());

                // The GUID goes through sqlText, which doubles single quotes, before being placed
                // inside the quoted SQL literal.
                String sQuery = "Select FormEvalChildGUID,FormEvalGUID,ChildQuestionID,QuestionID,QuestionValue,IsDeleted from FormEvalChildQuestionValue where FormEvalGUID = '" + sqlText(Totalevaluations.get(i).getFormEvalGUID()) + "'";
                String sQuery1 = "Select * from FormEvalChild where FormEvalGUID = '" + sqlText(Totalevaluations.get(i).getFormEvalGUID()) + "'";
                FormEvalChildQuestionValue = dataProvider.getDynamicVal(sQuery);
                FormEvalChild = dataProvider.getDynamicVal(sQuery1);

                if (evaluations != null && evaluations.size() > 0) {
                    Gson gson = new Gson();
                    // Gson output is reparsed into a JSONArray so obj nests it as an array, not as
                    // a quoted string; a parse failure here ends the whole loop with the message
                    // in Value.
                    String Form = gson.toJson(evaluations);
                    JSONArray formArray = null;
                    try {
                        formArray = new JSONArray(Form);
                    } catch (JSONException e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                        break;
                    }
                    try {
                        obj.put("FormEvaluation", formArray);
                    } catch (JSONException e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        obj.put("FormEvaluation", new JSONArray());
                    } catch (Exception e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }
                }
                // Unlike the other three tables, a parse failure here does not break; the loop
                // continues with the message left in Value.
                if (evalValue != null && evalValue.size() > 0) {
                    Gson gson = new Gson();
                    String QuestversiondetailStr = gson.toJson(evalValue);

                    JSONArray questArray = null;

                    try {
                        questArray = new JSONArray(QuestversiondetailStr);
                    } catch (JSONException e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }
                    try {
                        obj.put("FormEvalQuestionValue", questArray);
                    } catch (JSONException e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        obj.put("FormEvalQuestionValue", new JSONArray());
                    } catch (Exception e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }

                }

                if (FormEvalChild != null && FormEvalChild.size() > 0) {
                    Gson gson = new Gson();
                    String FormEvalChildVal = gson.toJson(FormEvalChild);
                    JSONArray FormChildArray = null;
                    try {
                        FormChildArray = new JSONArray(FormEvalChildVal);
                    } catch (JSONException e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                        break;
                    }
                    try {
                        obj.put("FormEvalChild", FormChildArray);
                    } catch (JSONException e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        obj.put("FormEvalChild", new JSONArray());
                    } catch (Exception e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }
                }
                if (FormEvalChildQuestionValue != null && FormEvalChildQuestionValue.size() > 0) {
                    Gson gson = new Gson();
                    String FormEvalChildQuestionValueVal = gson.toJson(FormEvalChildQuestionValue);
                    JSONArray FormEvalChildQuestionValueArray = null;
                    try {
                        FormEvalChildQuestionValueArray = new JSONArray(FormEvalChildQuestionValueVal);
                    } catch (JSONException e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                        break;
                    }
                    try {
                        obj.put("FormEvalChildQuestionValue", FormEvalChildQuestionValueArray);
                    } catch (JSONException e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }
                } else {
                    try {
                        obj.put("FormEvalChildQuestionValue", new JSONArray());
                    } catch (Exception e) {
                        Value =e.getMessage().toString();
                        e.printStackTrace();
                    }
                }
                // Credentials are read from Global for each request; sData carries obj serialized
                // as text.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("UserName", global.getsGlobalUserName());
                request.addProperty("PassWord", global.getsGlobalPassword());
                request.addProperty("sData", obj.toString());

                // SOAP 1.2 envelope with ksoap2's dotNet flag for a .NET-style service; the
                // transport timeout is 120000 ms, two minutes.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 120000);

                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    Log.i("Response", "Result Celsius: " + response);
                    // Upper-casing the whole reply makes key lookup case-blind, so "Table" and
                    // "RetValue" are read as TABLE and RETVALUE; values are upper-cased as well.
                    JSONObject jobj = new JSONObject(response.toString().toUpperCase());
                    JSONArray array = jobj.getJSONArray("Table".toUpperCase());
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        String ReturnValue =object.getString("RETVALUE");
                        // Each TABLE row is judged alone, and RETVALUE 2 means accepted. A
                        // non-numeric value makes Integer.valueOf throw into the catch below,
                        // which ends the loop.
                        if (ReturnValue != null && !ReturnValue.equalsIgnoreCase("null")&& ReturnValue.length()>0
                                && Integer.valueOf(ReturnValue) == 2) {
                            myImageTracker = dataProvider.getImageName(Totalevaluations.get(i).getFormEvalGUID());
                            // Local records are removed only once all images of this survey are uploaded
                            if (myImageTracker.size() == 0 || UploadImage(myImageTracker) == 0) {
                                // One WHERE clause scopes the counter read, the pending count and
                                // the update to this user, project and form.
                                String WhereClause = "  where UserID='" + sqlText(global.getsGlobalUserID()) + "' and ProjectID='" + sqlText(Totalevaluations.get(i).getProjectID()) + "' and FormID='" + sqlText(Totalevaluations.get(i).getFormID()) + "'";
                                String getQuery = "Select  UploadedSurvey  from UserSurveySummary "+WhereClause;
                                // The current UploadedSurvey count is read before the deletes so
                                // it can be raised by one below.
                                int maxRecord = dataProvider.getMaxRecord(getQuery);
                                String DeleteqQuery = "Delete from  FormEvalQuestionValue  Where FormEvalGUID='" + sqlText(Totalevaluations.get(i).getFormEvalGUID()) + "'";
                                dataProvider.executeSql(DeleteqQuery);
                                DeleteqQuery = "Delete from FormEvaluation where  FormEvalGUID='" + sqlText(Totalevaluations.get(i).getFormEvalGUID()) + "'";
                                dataProvider.executeSql(DeleteqQuery);

                                // Built here but run only inside the update below, after the
                                // deletes, so the evaluation just sent is no longer counted.
                                // Example: UploadedSurvey 4 and three completed rows, this one
                                // included, give UploadedSurvey=5 and PendingSurvey=2.
                                String getUserQuery = "Select  count(*)  from FormEvaluation " + WhereClause+" and IsCompleted=1";


                                DeleteqQuery = "Update UserSurveySummary set UploadedSurvey =" + (maxRecord + 1) + ",PendingSurvey=" + dataProvider.getMaxRecord(getUserQuery) + " " + WhereClause;
                                dataProvider.executeSql(DeleteqQuery);
                            }
                        } else {
                            // A refused row records failure but the loop moves on to the next
                            // evaluation; Value is not set back to "Success", so the summary
                            // export is skipped.
                            Value="Failed...";
                        }
                    }

                } catch (Exception exception) {
                    Value = exception.getMessage().toString();
                    exception.printStackTrace();
                    // Any transport or parse error stops the remaining evaluations from being
                    // sent.
                    break;
                }
            }
        }
        // The summary upload runs only when nothing above changed Value; its own result then
        // becomes the return value.
        if (Value.equalsIgnoreCase("Success")) {
            Value = ExportUserSurveySummary();
        }
        // Replaces a null status with a fixed text so callers always get a string.
        if (Value==null)
        {
            Value="Nullpointer exp";
        }
        return Value;
    }

    /**
     * Rows of the three PMSMA tables for the evaluation being exported, overwritten on each
     * ExportPMSMASurveyData call.
     */
    ArrayList<HashMap<String, String>> tbl_PMSMA=new ArrayList<>();
    ArrayList<HashMap<String, String>> tbl_PMSMA_Child=new ArrayList<>();
    ArrayList<HashMap<String, String>> tbl_PMSMA_HRP=new ArrayList<>();
    /**
     * Table names in the same order as the row lists built in ExportPMSMASurveyData; the two
     * arrays pair by index, so both must change together.
     */
    String Survey_Tables[] = {"tbl_PMSMA", "tbl_PMSMA_Child", "tbl_PMSMA_HRP"};
    /**
     * Returns "Nothing" when the evaluation has no tbl_PMSMA row with IsUploaded=0, "Success" when
     * the server answers 2, and failure text otherwise. Because accepted rows are flagged, a
     * repeat call returns "Nothing".
     */
    public String ExportPMSMASurveyData(String sFormEvalGUID, Validate validate) {
        Value="Success";
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String METHOD_NAME = WebServiceURL.ExportPostPMSMAData;
        String NAMESPACE = WebServiceURL.NAMESPACE;
        String URL = WebServiceURL.URL;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        JSONObject obj = new JSONObject();
        tbl_PMSMA=dataProvider.getDynamicVal("Select * from tbl_PMSMA where FormEvalGUID='"+sqlText(sFormEvalGUID)+"' and IsUploaded=0");
        if (tbl_PMSMA!=null && tbl_PMSMA.size()>0)
        {
            // Child and HRP rows are read without an IsUploaded filter; only tbl_PMSMA is filtered
            // here and flagged later.
            tbl_PMSMA_Child=dataProvider.getDynamicVal("Select * from tbl_PMSMA_Child where FormEvalGUID='"+sqlText(sFormEvalGUID)+"'");
            tbl_PMSMA_HRP=dataProvider.getDynamicVal("Select * from tbl_PMSMA_HRP where FormEvalGUID='"+sqlText(sFormEvalGUID)+"'");
            ArrayList<HashMap<String, String>>[] alSurveyData = new ArrayList[]{tbl_PMSMA, tbl_PMSMA_Child, tbl_PMSMA_HRP};
            // validate builds the sData text from the three row lists, their table names and obj.
            String sJsonData = validate.ReturnJsonString(alSurveyData, Survey_Tables, obj);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("UserName", global.getsGlobalUserName());
            request.addProperty("PassWord", global.getsGlobalPassword());
            request.addProperty("sData", sJsonData);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 120000);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                response = (SoapPrimitive) envelope.getResponse();
                Log.i("Response", "Result Celsius: " + response);
            } catch (Exception ex) {
                Value = ex.getMessage().toString();
                ex.printStackTrace();
            }
            try {
                JSONObject jobj = new JSONObject(response.toString().toUpperCase());
                JSONArray array = jobj.getJSONArray("Table".toUpperCase());
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    String ReturnValue = object.getString("RETVALUE");
                    if (ReturnValue != null && !ReturnValue.equalsIgnoreCase("null") && ReturnValue.length() > 0
                            && Integer.valueOf(ReturnValue) == 2) {
                        // Only the parent rows are flagged; the selection above keys on this flag
                        // alone.
                        String Update = "update tbl_PMSMA set IsUploaded=1 where FormEvalGUID='" + sqlText(sFormEvalGUID) + "'";
                        dataProvider.executeSql(Update);
                    }
                    else
                    {
                        // The failure text stays in Value and tbl_PMSMA keeps IsUploaded=0, so the
                        // evaluation is selected again on the next call.
                        Value="Failed...";
                    }
                }
            }
            catch (Exception ex)
            {
                Value = ex.getMessage().toString();
                ex.printStackTrace();
            }
        }
        else
        {
            Value="Nothing";
        }
        return Value;
    }

    /**
     * Posts every UserSurveySummary row the data provider returns for export, and still posts when
     * the list is empty. Returns "Success" unless the call or the reply parsing throws.
     */
    public String ExportUserSurveySummary()
    {
        Value="Success";
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String METHOD_NAME = WebServiceURL.ExportDataSurveySummary;
        String NAMESPACE = WebServiceURL.NAMESPACE;
        String URL = WebServiceURL.URL;
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        JSONObject obj = new JSONObject();
        userSurveySummary = dataProvider.getExportUserSurveySummary();
        if (userSurveySummary != null && userSurveySummary.size() > 0)
        {
            Gson gson = new Gson();
            String Form = gson.toJson(userSurveySummary);
            JSONArray formArray = null;
            try
            {
                formArray = new JSONArray(Form);
            }
            catch (JSONException e)
            {
                Value = e.getMessage().toString();
                e.printStackTrace();
            }
            try
            {
                obj.put("UserSurveySummary", formArray);
            }
            catch (JSONException e)
            {
                Value = e.getMessage().toString();
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                obj.put("UserSurveySummary", new JSONArray());
            }
            catch (Exception e)
            {
                Value = e.getMessage().toString();
                e.printStackTrace();
            }
        }
        // Same request shape as the data exports: credentials plus sData holding obj as text.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("UserName", global.getsGlobalUserName());
        request.addProperty("PassWord", global.getsGlobalPassword());
        request.addProperty("sData", obj.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 120000);
        SoapPrimitive response=null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
             response = (SoapPrimitive) envelope.getResponse();
            Log.i("Response", "Result Celsius: " + response);

        } catch (Exception exception) {
            Value=exception.getMessage().toString();
            exception.printStackTrace();
        }


        try
        {
            // RETVALUE is not compared with any value. Only an unparsable reply, a missing TABLE
            // key or a non-numeric RETVALUE changes the result.
            JSONObject jobj = new JSONObject(response.toString().toUpperCase());
            JSONArray array = jobj.getJSONArray("Table".toUpperCase());
            for (int j = 0; j < array.length(); j++)
            {
                JSONObject object = array.getJSONObject(j);
                String ReturnValue =object.getString("RETVALUE");
                if (ReturnValue != null && !ReturnValue.equalsIgnoreCase("null") && ReturnValue.length() > 0)
                {
                    // only checks that the returned value is numeric
                    Integer.valueOf(ReturnValue);
                }
            }
        }
        catch (Exception ex)
        {
            Value= ex.getMessage().toString();
            ex.printStackTrace();
        }
        return Value;
    }

    /**
     * Folder under the shared Pictures directory where UploadImage looks for image files.
     */
    private static final String IMAGE_DIRECTORY_NAME = "MySurveyApp";
    /**
     * IMAGE_BYTE_Xml and IMAGE_NAME_Xml are rebuilt for each image in UploadImage.
     */
    private PropertyInfo IMAGE_GUID_Xml, IMAGE_NAME_Xml, IMAGE_imageFieldName_Xml, IMAGE_BYTE_Xml;

    /**
     * Returns 0 only when the first image was answered "OK" and no later one failed. A null or
     * empty list, or no accepted upload, gives 1. An image that cannot be decoded, or is skipped
     * for lack of network, leaves the result unchanged. A failure stays in Value.
     */
    public int UploadImage(ArrayList<ImageTracker> myImageTrackerss) {
        int iTempValue;
        if (myImageTrackerss != null && myImageTrackerss.size() > 0) {
            // Starts at 1, and only the first image's OK sets it to 0. Example: answers OK,
            // failure, OK move it 0, then 1, then leave it at 1.
            iTempValue = 1;
            for (int j = 0; j < myImageTrackerss.size(); j++) {
                String sMETHOD_NAME = WebServiceURL.ImageExportMETHOD_NAME;
                String sNAMESPACE = WebServiceURL.NAMESPACE;
                String sURL = WebServiceURL.URL;
                String sSOAP_ACTION = sNAMESPACE + sMETHOD_NAME;

                String image_NAME = myImageTrackerss.get(j).getImageName();

                // The path is Pictures/MySurveyApp/ plus the tracker's image name; a missing or
                // undecodable file gives a null bitmap.
                File mediaStorageDir = new File(
                        Environment
                                .getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES),
                        IMAGE_DIRECTORY_NAME);

                String imgPath = mediaStorageDir.getPath() + File.separator;
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath
                        + image_NAME);

                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The size comes from the file on disk, not from the decoded bitmap.
                    long lImgSize = new File(imgPath + image_NAME).length();
                    // Integer division into whole KB: 250000 bytes gives 244 and quality 60, while
                    // 204800 bytes gives exactly 200 and keeps quality 100.
                    long lImageSize = lImgSize / 1024;

                    // images above 200 KB are compressed harder
                    if (lImageSize > 200) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60,
                                stream);

                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                stream);
                    }

                    byte[] byte_arr = stream.toByteArray();
                    // Base64.DEFAULT wraps the text with line breaks; the whole JPEG travels as
                    // one string property.
                    String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);

                    // Connectivity is checked for each image; with no network the image is
                    // skipped, its tracker row stays and the result is left as it was.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
                    if (isConnected) {
                        SoapObject i_soapObjExport = new SoapObject(sNAMESPACE, sMETHOD_NAME);
                        IMAGE_BYTE_Xml = new PropertyInfo();
                        IMAGE_BYTE_Xml.setName("filebytes");
                        IMAGE_BYTE_Xml.setValue(image_str);
                        IMAGE_BYTE_Xml.setType(String.class);
                        i_soapObjExport.addProperty(IMAGE_BYTE_Xml);

                        IMAGE_NAME_Xml = new PropertyInfo();
                        IMAGE_NAME_Xml.setName("sFilename");
                        IMAGE_NAME_Xml.setValue(image_NAME);
                        IMAGE_NAME_Xml.setType(String.class);
                        i_soapObjExport.addProperty(IMAGE_NAME_Xml);

                        // This call uses a SOAP 1.1 envelope, unlike the 1.2 envelopes of the data
                        // exports, with the same two-minute timeout.
                        SoapSerializationEnvelope i_envelopeExport = new SoapSerializationEnvelope(
                                SoapEnvelope.VER11);
                        i_envelopeExport.dotNet = true;
                        i_envelopeExport.setOutputSoapObject(i_soapObjExport);
                        HttpTransportSE ht = new HttpTransportSE(sURL, 120000);

                        SoapPrimitive res = null;
                        try {
                            try {
                                ht.call(sSOAP_ACTION, i_envelopeExport);
                                res = (SoapPrimitive) i_envelopeExport
                                        .getResponse();
                            } catch (Exception e) {
                                Value = e.getMessage().toString();
                                Log.e("Error", e.getMessage().toString());
                            }
                            // Only a response of "OK", in any case, removes the tracker row. The
                            // continue skips the reset to 1 below; a later "OK" keeps an earlier 1.
                            if ("OK".equalsIgnoreCase(res.toString())) {
                                // With the tracker row removed, getImageName no longer lists this
                                // image on a later export.
                                String delImage = "delete from ImageTracker  where ImageName='" + sqlText(image_NAME) + "'";
                                dataProvider.executeSql(delImage);
                                if (j == 0) {
                                    iTempValue = 0;
                                }
                                continue;
                            }
                            // A non-OK answer becomes the status text, which keeps
                            // ExportSurveyData from running the summary export.
                            Value = res.toString();
                        } catch (Exception e) {
                            Value = e.getMessage().toString();
                            Log.e("Error", e.getMessage().toString());
                        }
                        iTempValue = 1;

                    } //END IF CONDITION FOR INTERNET

                } else {

                    // The tracker row is kept, so the image is listed again on a later export.
                    Value = "Problem in uploading image";
                }//END ELSE CONDITION IF IMAGE RECORD IS GETTING NULL
            }
        } else {
            iTempValue = 1;
        }
        return iTempValue;
    }

    /**
     * Makes any value fit inside a quoted SQL literal: null becomes the text null, and it's
     * becomes it''s.
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
