/*
 * Lists the current user's responses for the project and form held in Global and shows the form's
 * name in the chosen language. Add opens StartSurvey, and each resume reloads the list and calls
 * SkipLogic.updateSummary. Upload runs ExportData on a background task behind a progress dialog.
 * CustomDeleteAlert removes one response after confirmation and bumps a manual-delete counter in
 * UserSurveySummary.
 */
package zenmevia.com.surveyapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zenmevia.com.surveyapp.Adapter.FormDetails_Adapter;
import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Object.FormEvaluation;
import zenmevia.com.surveyapp.Utility.ExportData;
import zenmevia.com.surveyapp.Utility.SkipLogic;

public class SurveyDetails extends AppCompatActivity {

    Button btnAdd, btnUpload;
    TextView tvFromName,tv_text;
    Dialog dialog1;
    DataProvider dataProvider;
    Global global;
    RecyclerView gridRecord;
    FormDetails_Adapter mAdapter;
    SaveRecordInfo myLang;
    ArrayList<FormEvaluation> Evaluation = new ArrayList<FormEvaluation>();
    SharedPreferences sharedPreferences;
    /**
     * Performs the upload, and its result string decides whether the success dialog appears.
     */
    ExportData extport;
    ProgressDialog progressdialog;
    int LanguageID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_details);

        progressdialog = new ProgressDialog(this);
        dataProvider = new DataProvider(this);
        global = (Global) getApplication();
        sharedPreferences = getSharedPreferences("SurveyApp", MODE_PRIVATE);
        myLang =new SaveRecordInfo(SurveyDetails.this);
        extport = new ExportData(this);
        tvFromName = (TextView) findViewById(R.id.tvFromName);

        btnAdd = (Button) findViewById(R.id.btnAdd);

        btnAdd.setText(myLang.getValue("add_survey", R.string.add_survey));
        gridRecord = (RecyclerView) findViewById(R.id.gridRecord);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText(Html.fromHtml(myLang.getValue("taponresponse", R.string.taponresponse)));
        LanguageID = sharedPreferences.getInt("LanguageID", 0);
        // The left join keeps the form even when no translation exists for LanguageID. In that
        // case the CASE falls back to mstForm.formName, and deleted forms are filtered out.
        String sql = "Select \n" +
                "case when tblformDifferentLanguages.formName is null then mstForm.formName else tblFormDifferentLanguages.FormName end as FormName, "
                + "mstform.FormID from  mstform  left join  "
                + "(select * from tblFormDifferentLanguages where  tblFormDifferentLanguages.languageID = " + LanguageID + " ) as tblFormDifferentLanguages "
                + " on tblFormDifferentLanguages.formID = mstform.formID  where  mstform.formID in ('" + global.getiGlobalFormID() + "') and  mstForm.isDeleted=0";
        tvFromName.setText(String.valueOf(dataProvider.getRecord(sql)));

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SurveyDetails.this, StartSurvey.class);
                // Clears any response GUID left in Global by an earlier screen before StartSurvey
                // opens.
                global.setsGlobalFormEvalGUID("");
                startActivity(intent);
            }
        });

        btnUpload = (Button) findViewById(R.id.btnUpload);
        btnUpload.setText(myLang.getValue("upload_survey", R.string.upload_survey));

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh task is created per click because an AsyncTask instance can execute only
                // once.
                new AsyncTaskRunner().execute();
            }
        });

    }

    @Override
    protected void onResume() {
        // Without a password, login is opened with CLEAR_TOP, but this method still goes on to
        // refresh the list.
        if(global == null || global.getsGlobalPassword() == null || global.getsGlobalPassword().length() == 0) {
            Intent intent = new Intent(SurveyDetails.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Reloading on every resume picks up responses added or changed in StartSurvey.
        fillgrid();
        new SkipLogic(SurveyDetails.this).updateSummary();
        super.onResume();
    }

    /**
     * Queries the responses for Global's project, form and user. A null result keeps whatever
     * adapter was set before. The hint text is shown only when at least one response exists.
     */
    private void fillgrid() {

        String EvalStatus="";

        Evaluation = dataProvider.getFormEvaluation(global.getiGlobalProjectID(), global.getiGlobalFormID(),EvalStatus,1,global.getsGlobalUserID());
        if(Evaluation!=null){
            mAdapter = new FormDetails_Adapter(SurveyDetails.this, Evaluation);
            gridRecord.setAdapter(mAdapter);
            gridRecord.setLayoutManager(new LinearLayoutManager(SurveyDetails.this));
        }
        if(Evaluation!=null && Evaluation.size()>0){
            tv_text.setText(Html.fromHtml(myLang.getValue("taponresponse" , R.string.taponresponse)));
        }else{
            tv_text.setText("");
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem user = menu.add(Menu.NONE, 0, 0, global.getsGlobalUserName());
        user.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        MenuItem home = menu.add(Menu.NONE, 1, 1, "Home");
        home.setIcon(R.drawable.ic_home);
        home.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Order 1 is the Home item added in onCreateOptionsMenu, and any other item is consumed
        // without action.
        if (item.getOrder() == 1) {
            finish();
        }
        return true;
    }

    /**
     * On Yes, the manual-delete count in UserSurveySummary is incremented first, then the
     * response's rows are deleted from both tables, and then the list reloads. No simply closes
     * the dialog.
     */
    public void CustomDeleteAlert(final String FormEvalGUID, int OptionID) {
        dialog1 = new Dialog(SurveyDetails.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_logout,null,false);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setContentView(layout);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView textview = (TextView) dialog1.findViewById(R.id.txt_alert_message);
        textview.setText(myLang.getValue("delete_survey_que", R.string.delete_survey_que));
        Button yes = (Button) dialog1.findViewById(R.id.btn_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built once and reused, so the read, the count and the update all target the same
                // user, project and form row.
                String cond="  where UserID='" + global.getsGlobalUserID() + "'"
                        + " and ProjectID='" + global.getiGlobalProjectID() + "' and FormID='" + global.getiGlobalFormID() + "'";

                int DeletedManually=dataProvider.getMaxRecord("Select  DeletedManually  from UserSurveySummary "+cond);
                // The stored count plus one; for example, 2 becomes 3.
                DeletedManually=DeletedManually+1;

                String strAppVersion=getResources().getString(R.string.versionName);
                int cnt=dataProvider.getMaxRecord("Select  count(*)  from UserSurveySummary "+cond);

                // With no summary row yet, an insert creates it with this count and the app
                // version name. An existing row has only DeletedManually updated, so its
                // VersionName stays as first written.
                if(cnt==0){
                    String sql1 = "Insert into UserSurveySummary (UserID,ProjectID,FormID,DeletedManually,VersionName) values ('" + global.getsGlobalUserID()
                            + "','" + global.getiGlobalProjectID() + "','" + global.getiGlobalFormID() + "'," +
                            "" + DeletedManually + ",'" + strAppVersion + "') ";
                    dataProvider.executeSql(sql1);
                }else{
                    String sql1="Update UserSurveySummary set DeletedManually=" + DeletedManually + " " + cond;
                    dataProvider.executeSql(sql1);
                }

                // Both the evaluation row and its question values are deleted by the same GUID.
                String sql="Delete from FormEvaluation where FormEvalGUID='"+FormEvalGUID+"'";
                dataProvider.executeSql(sql);
                sql="Delete from FormEvalQuestionValue where FormEvalGUID='"+FormEvalGUID+"'";
                dataProvider.executeSql(sql);
                fillgrid();
                dialog1.dismiss();
            }
        });
        Button no = (Button) dialog1.findViewById(R.id.btn_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * Shows a one-button message. Tapping it finishes this activity as well as the dialog, so
     * after a successful upload the user leaves the list.
     */
    public void CustomAlert(String msg) {
        final Dialog dialog = new Dialog(SurveyDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_save,null,false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView textview = (TextView) dialog.findViewById(R.id.txt_alert_message);
        textview.setText(msg);
        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        // Looks up the "yes" key but falls back to the R.string.ok resource.
        yes.setText(myLang.getValue("yes", R.string.ok));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    @Override
    protected void onStop() {
        // Dismissed on stop so the progress dialog is not left attached when the screen goes away
        // mid-upload.
        if(progressdialog !=null) {
            progressdialog.dismiss();
        }
        super.onStop();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it. The
     * export result is carried between them in returnVal because doInBackground returns Void.
     */
    private class AsyncTaskRunner extends AsyncTask<Integer, Integer, Void> {
        String returnVal = "";

        @Override
        protected void onPreExecute() {

            progressdialog.show();
            progressdialog.setMessage(myLang.getValue("data_uploading", R.string.data_uploading));
            // Made non-cancelable so the user cannot dismiss the dialog while the export is
            // running.
            progressdialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground(Integer... params) {
            returnVal = extport.ExportSurveyData(global.getiGlobalProjectID(),global.getiGlobalFormID());
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

            // The success dialog appears only for a case-insensitive "Success".
            if(returnVal!=null && returnVal.equalsIgnoreCase("Success")){
                CustomAlert(myLang.getValue("upload_successfully", R.string.upload_successfully));
            }

            // The list is reloaded after every upload attempt, and the toast shows returnVal
            // whatever its value, including on success.
            fillgrid();
            Toast.makeText(getBaseContext(), returnVal, Toast.LENGTH_LONG).show();
            progressdialog.dismiss();
        }
    }


}
