/*
 * Evaluates survey skip and validation rules against the local database, using the user, project,
 * form and form-evaluation identifiers held in the application's Global object. The skip methods
 * count answer rows that match a caller-supplied SQL condition and turn the count into a 1/0 flag.
 * chekValidValue tests an entered number against one or more operator:value conditions, and a
 * condition's bound may itself come from a query. updateSummary recomputes and stores per-user
 * survey totals. Every query goes through the one DataProvider built in the constructor, and
 * identifiers are read from Global at call time, so whatever it holds then decides which rows are
 * matched.
 */
package zenmevia.com.surveyapp.Utility;

import android.content.Context;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Global;
import zenmevia.com.surveyapp.R;

public class SkipLogic {
    /**
     * context is kept for the resource lookup in updateSummary, and dataProvider runs every query
     * in this class. global is read on each call rather than copied, so changes to its identifiers
     * take effect on the next call.
     */
    Context context;
    DataProvider dataProvider;
    Global global;

    /**
     * The application context must be the Global subclass, because it is cast to Global here and
     * the cast throws otherwise.
     */
    public SkipLogic( Context context) {
        this.context = context;
        dataProvider=new DataProvider(context);
        global=(Global) context.getApplicationContext();
    }

    /**
     * skipwhere is appended after an AND, so it must be a complete SQL boolean expression over
     * FormEvalQuestionValue columns; the count is limited to the current FormEvalGUID. One
     * matching row or many yields 1, and none yields 0: for example, three matching answers give a
     * count of 3, which becomes 1.
     */
    public int skipQuestion(String skipwhere){
        int isSkip;

        String Skipquestion="Select count(*) from FormEvalQuestionValue  where  FormEvalGUID='" + global.getsGlobalFormEvalGUID() + "' and  "+skipwhere ;
        long matchCount = dataProvider.getMaxRecord(Skipquestion);
        if(matchCount>0){isSkip=1;}
        else{isSkip=0;}
        return isSkip;

    }
    /**
     * Same rule as skipQuestion, but over FormEvalChildQuestionValue rows of the current
     * FormEvalChildGUID, so child-level answers are matched separately from the parent evaluation.
     */
    public int skipChildQuestion(String skipwhere){
        int isSkip;

        String Skipchildquestion="Select count(*) from  FormEvalChildQuestionValue where  FormEvalChildGUID='" + global.getsGlobalFormEvalChildGUID() + "' and  "+skipwhere ;
        long matchCount = dataProvider.getMaxRecord(Skipchildquestion);
        if(matchCount>0){isSkip=1;}
        else{isSkip=0;}
        return isSkip;

    }

    // Conditions are "operator:value", several joined by "#"; a value containing "(" is run as a query.
    // Returns "" when valid, a message on the first failed condition, or the default text if no known operator was found.
    public String chekValidValue(String skipwhere,long EnterValue) {
        // This text is kept when no condition names a recognised operator; for example, an empty
        // skipwhere splits into one empty token, which matches nothing.
        String showval = "Enter valid value ";

        // Multi-condition path: conditions are checked left to right, and the first failure stops
        // the loop, so the returned message belongs to that condition. Example: "> : 0#<= : 100"
        // with 150 passes the first, fails the second and returns "Value should be <=  100"; with
        // 50 both pass and "" is returned.
        if(skipwhere.contains("#")){
            String[] condition = skipwhere.split("#");

            for (int k = 0; k < condition.length; k++) {
                // Only the first two parts are read, as operator and bound. A condition whose
                // operator is outside the handled groups is passed over and leaves showval as the
                // previous condition set it.
                String[] dynamiccondition = condition[k].split(":");
                if (dynamiccondition[0].trim().equalsIgnoreCase("<")) {

                    // A bound containing a parenthesis is run as a SQL query, such as a count(*)
                    // over answers, and its result becomes the limit. Any other bound is converted
                    // with Validate.returnIntegerValue. Every operator branch below splits the
                    // bound the same way.
                    if (dynamiccondition[1].trim().contains("(")) {
                        long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                        if(EnterValue<Maxcount){
                            showval="";
                        }
                        else {
                            showval ="Value should be <  "+Maxcount;
                            break;
                        }
                    }
                    else {
                        if (EnterValue < Validate.returnIntegerValue(dynamiccondition[1].trim())){
                            showval = "";
                        }else{
                            showval ="Value should be <  "+Validate.returnIntegerValue(dynamiccondition[1].trim());
                            break;
                        }
                    }

                }
                else if (dynamiccondition[0].trim().equalsIgnoreCase(">")){

                    if (dynamiccondition[1].trim().contains("(")) {
                        long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                        if(EnterValue>Maxcount){
                            showval="";
                        }
                        else {
                            showval ="Value should be >  "+Maxcount;
                            break;
                        }
                    }
                    else {
                        if (EnterValue > Validate.returnIntegerValue(dynamiccondition[1].trim())){
                            showval = "";

                        }else{
                            showval ="Value should be >  "+Validate.returnIntegerValue(dynamiccondition[1].trim());
                            break;
                        }
                    }
                }
                else if (dynamiccondition[0].trim().equalsIgnoreCase("==")){

                    if (dynamiccondition[1].trim().contains("(")) {
                        long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                        if(EnterValue==Maxcount){
                            showval="";
                        }
                        else {
                            showval ="Value should be equals to "+Maxcount;
                            break;
                        }
                    }
                    else {
                        if (EnterValue == Validate.returnIntegerValue(dynamiccondition[1].trim())){
                            showval = "";

                        }else{
                            showval ="Value should be equals to "+Validate.returnIntegerValue(dynamiccondition[1].trim());
                            break;
                        }
                    }
                }
                else if (dynamiccondition[0].trim().equalsIgnoreCase(">=")||dynamiccondition[0].trim().equalsIgnoreCase("=>")){

                    if (dynamiccondition[1].trim().contains("(")) {
                        long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                        if(EnterValue>=Maxcount){
                            showval="";
                        }
                        else {
                            showval ="Value should be >=  "+Maxcount;
                            break;
                        }
                    }
                    else {
                        if (EnterValue >= Validate.returnIntegerValue(dynamiccondition[1].trim())){
                            showval = "";

                        }else{
                            showval ="Value should be >=  "+Validate.returnIntegerValue(dynamiccondition[1].trim());
                            break;
                        }
                    }
                }
                else if (dynamiccondition[0].trim().equalsIgnoreCase("=<")||dynamiccondition[0].trim().equalsIgnoreCase("<=")){

                    if (dynamiccondition[1].trim().contains("(")){
                        long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                        if(EnterValue<=Maxcount){
                            showval="";
                        }
                        else {
                            showval ="Value should be <=  "+Maxcount;
                            break;
                        }
                    }
                    else {
                        if (EnterValue <= Validate.returnIntegerValue(dynamiccondition[1].trim())){
                            showval = "";

                        }else{
                            showval ="Value should be <=  "+Validate.returnIntegerValue(dynamiccondition[1].trim());
                            break;
                        }
                    }
                }
            }
        }
        else {
            // Single-condition path: operator and bound are handled the same way, but with no loop
            // there is nothing to break out of, so the branch's result is returned directly.
            String[] dynamiccondition = skipwhere.split(":");
            if (dynamiccondition[0].trim().equalsIgnoreCase("<")) {

                if (dynamiccondition[1].trim().contains("(")) {
                    long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                    if(EnterValue<Maxcount){
                        showval="";
                    }
                    else {
                        showval ="Value should be <  "+Maxcount;

                    }
                }
                else {
                    if (EnterValue < Validate.returnIntegerValue(dynamiccondition[1].trim())){
                        showval = "";
                    }else{
                        showval ="Value should be <  "+Validate.returnIntegerValue(dynamiccondition[1].trim());

                    }
                }

            }
            else if (dynamiccondition[0].trim().equalsIgnoreCase(">")){

                if (dynamiccondition[1].trim().contains("(")) {
                    long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                    if(EnterValue>Maxcount){
                        showval="";
                    }
                    else {
                        showval ="Value should be >  "+Maxcount;

                    }
                }
                else {
                    if (EnterValue > Validate.returnIntegerValue(dynamiccondition[1].trim())){
                        showval = "";

                    }else{
                        showval ="Value should be >  "+Validate.returnIntegerValue(dynamiccondition[1].trim());

                    }
                }
            }
            else if (dynamiccondition[0].trim().equalsIgnoreCase("==")){

                if (dynamiccondition[1].trim().contains("(")) {
                    long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                    if(EnterValue==Maxcount){
                        showval="";
                    }
                    else {
                        showval ="Value should be equals to  "+Maxcount;

                    }
                }
                else {
                    if (EnterValue == Validate.returnIntegerValue(dynamiccondition[1].trim())){
                        showval = "";

                    }else{
                        showval ="Value should be equals to  "+Validate.returnIntegerValue(dynamiccondition[1].trim());

                    }
                }
            }
            else if (dynamiccondition[0].trim().equalsIgnoreCase(">=")||dynamiccondition[0].trim().equalsIgnoreCase("=>")){

                if (dynamiccondition[1].trim().contains("(")) {
                    long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                    if(EnterValue>=Maxcount){
                        showval="";
                    }
                    else {
                        showval ="Value should be >=  "+Maxcount;

                    }
                }
                else {
                    if (EnterValue >= Validate.returnIntegerValue(dynamiccondition[1].trim())){
                        showval = "";

                    }else{
                        showval ="Value should be >=  "+Validate.returnIntegerValue(dynamiccondition[1].trim());

                    }
                }
            }
            else if (dynamiccondition[0].trim().equalsIgnoreCase("=<")||dynamiccondition[0].trim().equalsIgnoreCase("<=")){

                if (dynamiccondition[1].trim().contains("(")){
                    long Maxcount =  dataProvider.getMaxRecord(dynamiccondition[1].trim());
                    if(EnterValue<=Maxcount){
                        showval="";
                    }
                    else {
                        showval ="Value should be <=  "+Maxcount;

                    }
                }
                else {
                    if (EnterValue <= Validate.returnIntegerValue(dynamiccondition[1].trim())){
                        showval = "";

                    }else{
                        showval ="Value should be <=  "+Validate.returnIntegerValue(dynamiccondition[1].trim());

                    }
                }
            }
        }
        return showval;
    }

    /**
     * Rebuilds the UserSurveySummary row for the current user, project and form from
     * FormEvaluation counts, inserting the row on first use and updating it afterwards.
     */
    public void updateSummary(){
        // The same filter is reused for both tables, so FormEvaluation and UserSurveySummary must
        // both have UserID, ProjectID and FormID columns. All three values are embedded as quoted
        // strings.
        String where = "  where UserID='" + global.getsGlobalUserID()+ "' and ProjectID='"+global.getiGlobalProjectID()+"' and FormID='"+global.getiGlobalFormID()+"'";
        // The uploaded total is not counted here; it is read back from the existing summary row
        // and written back unchanged below, so this method never alters it.
        String TotalCompletedSql="Select  UploadedSurvey  from UserSurveySummary " + where;
        // Rows with IsCompleted=0 are reported as incomplete, and the next query counts rows with
        // IsCompleted=1 as pending.
        String TotalIncompletedSql="Select  count(*)  from FormEvaluation " + where +" and IsCompleted=0";
        String TotalPendingSql="Select  count(*)  from FormEvaluation " + where +" and IsCompleted=1";
        int TotalCompleted = dataProvider.getMaxRecord(TotalCompletedSql);
        int TotalIncompleted = dataProvider.getMaxRecord(TotalIncompletedSql);
        int TotalPending = dataProvider.getMaxRecord(TotalPendingSql);
        // Example: 5 uploaded, 2 incomplete and 3 pending give a TotalSurvey of 10.
        int TotalSurvey = TotalCompleted+TotalIncompleted+TotalPending;
        // The version name is written only when the row is first inserted; the update branch
        // leaves VersionName as it was.
        String version = context.getResources().getString(R.string.versionName);
        String UserSurveySummarysql="Select  count(*)  from UserSurveySummary " + where;
        int UserSummary = dataProvider.getMaxRecord(UserSurveySummarysql);
        // Checking for an existing row first keeps one summary row per user, project and form,
        // instead of inserting a duplicate on every call.
        if (UserSummary==0) {
            String InsertUserSurveyQuery = "Insert into UserSurveySummary (UserID,ProjectID,FormID,TotalSurvey,UploadedSurvey,IncompleteSurvey," +
                    "PendingSurvey,VersionName) values ('" + global.getsGlobalUserID() + "','" + global.getiGlobalProjectID() + "','"+global.getiGlobalFormID()+"',"+TotalSurvey+","+TotalCompleted+","+TotalIncompleted+"," +
                    ""+TotalPending+",'" + version + "') ";
            dataProvider.executeSql(InsertUserSurveyQuery);

        } else {
            String UpdateUserSurveyQuery = "Update UserSurveySummary set TotalSurvey=" + TotalSurvey + ",UploadedSurvey=" + TotalCompleted + ",IncompleteSurvey="+TotalIncompleted+",PendingSurvey="+TotalPending+" " + where;
            dataProvider.executeSql(UpdateUserSurveyQuery);

        }
    }
}
