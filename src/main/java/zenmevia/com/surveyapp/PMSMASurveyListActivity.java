/*
 * Lists saved PMSMA survey records from tbl_PMSMA and lets the user add, delete or upload them.
 * fillgrid loads every row into a RecyclerView backed by PMSMASurvey_Adapter, and it runs again
 * after a delete or a successful upload to refresh the list. Deleting removes a record's rows by
 * FormEvalGUID from the parent table and both of its child tables. Uploading stores the GUID in a
 * field and hands it to a background task that calls ExportPMSMASurveyData and reports the result
 * in a dialog. Adding a survey or pressing back leaves this screen for the survey form or the
 * dashboard.
 */
package zenmevia.com.surveyapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.Adapter.PMSMASurvey_Adapter;
import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Utility.ExportData;
import zenmevia.com.surveyapp.Utility.Validate;

public class PMSMASurveyListActivity  extends AppCompatActivity {
    Button button_Addsurvey;
    PMSMASurvey_Adapter mAdapter;
    Global global;
    SaveRecordInfo myLang;
    DataProvider dataProvider;
    ArrayList<HashMap<String, String>> FormData = new ArrayList<HashMap<String,String>>();
    RecyclerView.State state;
    RecyclerView gridRecord;
    ExportData extport;
    Dialog dialog1;
    Validate validate;
    /**
     * GUID of the record being uploaded; ExportData sets it and the background task reads it.
     */
    String sFormEvalGUID="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmsma_sur_list_activity);
        button_Addsurvey =(Button)findViewById(R.id.button_Addsurvey);
        dataProvider=new DataProvider(this);
        global=(Global)getApplication();
        myLang=new SaveRecordInfo(PMSMASurveyListActivity.this);
        // progressdialog is declared further down but created here, before any upload can show it.
        progressdialog = new ProgressDialog(this);
        extport=new ExportData(this);
        validate=new Validate();
        gridRecord= findViewById(R.id.gridRecord);
  // Clears the shared evaluation GUID to an empty string before opening the survey form, then
  // finishes this list.
  button_Addsurvey.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          global.setsGlobalFormEvalGUID("");
          Intent intent= new Intent(PMSMASurveyListActivity.this, PMSMASurveyActivity.class);
          startActivity(intent);
          finish();
      }
  });
      fillgrid();
    }
    /**
     * Builds a fresh adapter over all rows of tbl_PMSMA each time it runs. When getDynamicVal
     * returns null, the earlier adapter, if any, stays in place.
     */
    private void fillgrid() {

        FormData=dataProvider.getDynamicVal("Select * from tbl_PMSMA");
        if(FormData!=null)
        {
            mAdapter = new PMSMASurvey_Adapter(this, FormData);
            gridRecord.setAdapter(mAdapter);
            gridRecord.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Asks for confirmation before deleting the record with the given GUID. Yes deletes from
     * tbl_PMSMA, tbl_PMSMA_Child and tbl_PMSMA_HRP in that order and refreshes the list; no, or a
     * tap outside, closes the dialog with nothing changed. The dialog is kept in dialog1, which
     * both listeners dismiss.
     */
    public void CustomDeleteAlert(final String FormEvalGUID){
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_logout,null,false);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setContentView(customView);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView sTextMessage = (TextView) dialog1.findViewById(R.id.txt_alert_message);
        sTextMessage.setText(myLang.getValue("delete_survey_que",R.string.delete_survey_que));
        Button btn_yes = (Button) dialog1.findViewById(R.id.btn_yes) ;
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GUID is placed inside the quotes exactly as given.
                String sSQL="Delete from tbl_PMSMA where FormEvalGUID='"+FormEvalGUID+"'";
                dataProvider.executeSql(sSQL);
                sSQL="Delete from tbl_PMSMA_Child where FormEvalGUID='"+FormEvalGUID+"'";
                dataProvider.executeSql(sSQL);
                sSQL="Delete from tbl_PMSMA_HRP where FormEvalGUID='"+FormEvalGUID+"'";
                dataProvider.executeSql(sSQL);
                fillgrid();
                dialog1.dismiss();
            }
        });
        Button btn_no = (Button) dialog1.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }


    ProgressDialog progressdialog;

    /**
     * The GUID goes into a field rather than being passed to execute, so the task uses whatever
     * value the field holds when doInBackground runs.
     */
    public void ExportData(String sFormEvalGUID){
        this.sFormEvalGUID=sFormEvalGUID;
        new PMSMASurveyListActivity.AsyncTaskRunner().execute();
    }

    /**
     * Uploads one record off the main thread, while the non-cancelable progress dialog blocks the
     * screen until onPostExecute dismisses it.
     */
    private class AsyncTaskRunner extends AsyncTask<Integer, Integer, Void> {
        String returnVal = "";

        @Override
        protected void onPreExecute() {
            progressdialog.show();
            progressdialog.setMessage(myLang.getValue("data_uploading", R.string.data_uploading));
            progressdialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Integer... arg0) {

            returnVal = extport.ExportPMSMASurveyData(sFormEvalGUID, validate);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Success (ignoring case) shows the upload-complete dialog and refreshes the list, and
            // Nothing shows the nothing-to-upload dialog. Any other text, such as an error
            // message, gets only the toast below.
            if (returnVal != null && returnVal.equalsIgnoreCase("Success")) {
                CustomAlert(myLang.getValue("data_upload_successfully",R.string.data_upload_successfully));
                Toast.makeText(getBaseContext(), returnVal, Toast.LENGTH_LONG).show();
                fillgrid();
            }
            else if(returnVal != null && returnVal.equalsIgnoreCase("Nothing")){
                CustomAlert(myLang.getValue("nothingfor_upload",R.string.nothingfor_upload));
            }

            // This toast shows the result text in every case.
            Toast.makeText(getBaseContext(), returnVal, Toast.LENGTH_LONG).show();
            progressdialog.dismiss();
        }

    }

    /**
     * Message dialog with one button, labelled by key yes together with the R.string.ok resource.
     * The button, or a tap outside, only closes it.
     */
    public void  CustomAlert(String sMessage){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_save,null,false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView sTextMessage = (TextView) dialog.findViewById(R.id.txt_alert_message);
        sTextMessage.setText(sMessage);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes) ;
        btn_yes.setText(myLang.getValue("yes", R.string.ok));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(PMSMASurveyListActivity.this, Dashboard.class);
        startActivity(intent);
        finish();
    }
}
