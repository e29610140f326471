/*
 * Endpoint, namespace and remote method names for export, summary, image upload and master-data
 * calls; the fields are public non-final statics, so code can change them at runtime.
 */
package zenmevia.com.surveyapp.Utility;

public class WebServiceURL {
    public static String URL = "http://webservice.example/TabletWebService.asmx";
    public static String NAMESPACE = "http://webservice.example/"; 
    public static String ExportMETHOD_NAME = "PostData4_9Sep2020";
    public static String ExportDataSurveySummary = "SetDataSurveySummary";
    public static String ExportPostPMSMAData="PostPMSMAData";
    public static String ImageExportMETHOD_NAME = "PutImage";
    public static String MasterMETHOD_NAME  =  "GetData";

}
