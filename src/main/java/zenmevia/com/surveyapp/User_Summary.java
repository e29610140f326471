/*
 * Shows survey counts (total, uploaded, pending upload, incomplete) for a chosen project and form,
 * or for PMSMA records. The user's RoleID decides which rows are visible. fillspinner loads
 * projects; picking a project calls fillForm, and picking a form calls fillData with both ids. The
 * project and FormProject lists are indexed by spinner position, and LanguageID from shared
 * preferences picks the language of the names. Picking a PMSMA entry other than the first
 * overwrites the same count fields with tbl_PMSMA totals.
 */
package zenmevia.com.surveyapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Object.FormProject;
import zenmevia.com.surveyapp.Object.MSTProject;
import zenmevia.com.surveyapp.Object.UserSurveySummary;
import zenmevia.com.surveyapp.Utility.Validate;

public class User_Summary extends AppCompatActivity {
    DataProvider dataProvider;
    Global global;
    TextView tvTotalRecordvalue, tvTotalUploadRecordValue, tvTotalRecord, tvTotalUploadRecord, tvTotalCompleteRecord,tvTotalIncompleRecord,tvTotalIncompleRecordValue;
    SaveRecordInfo myLang;
    TextView tvTotalCompleteRecordValue;
    ArrayList<UserSurveySummary> summary = new ArrayList<>();
    /**
     * Same order as the project spinner entries, so a spinner position indexes this list.
     */
    ArrayList<MSTProject> project = new ArrayList<>();
    /**
     * Rebuilt on every project selection; same order as the form spinner entries.
     */
    ArrayList<FormProject> FormProject = new ArrayList<>();
    Spinner spinproject, spinform;
    ArrayAdapter<String> adapter;
    Spinner spinPMSMA;
    /**
     * Last selected ids; they stay 0 until a project or form is picked.
     */
    int projectid = 0, formid = 0;
    LinearLayout ll_PMSMA,ll_project,ll_form,ll_TotalIncompleRecord;
    SharedPreferences sharedPreferences;
    int LanguageID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user__summary);
        dataProvider = new DataProvider(this);
        global= (Global) getApplication();
        sharedPreferences = getSharedPreferences("SurveyApp", Context.MODE_PRIVATE);
        myLang = new SaveRecordInfo(this);
        tvTotalRecordvalue = (TextView) findViewById(R.id.tvTotalRecordvalue);
        tvTotalUploadRecordValue = (TextView) findViewById(R.id.tvTotalUploadRecordValue);
        tvTotalIncompleRecordValue = (TextView) findViewById(R.id.tvTotalIncompleRecordValue);
        tvTotalCompleteRecordValue=(TextView)findViewById(R.id.tvTotalCompleteRecordValue);
        spinproject = (Spinner) findViewById(R.id.spinproject);
        spinform = (Spinner) findViewById(R.id.spinform);
        spinPMSMA = (Spinner) findViewById(R.id.spinPMSMA);

        tvTotalRecord = (TextView) findViewById(R.id.tvTotalRecord);
        tvTotalUploadRecord = (TextView) findViewById(R.id.tvTotalUploadRecord);
        tvTotalCompleteRecord=(TextView)findViewById(R.id.tvTotalCompleteRecord);
        tvTotalIncompleRecord=(TextView)findViewById(R.id.tvTotalIncompleRecord);
        ll_TotalIncompleRecord = (LinearLayout) findViewById(R.id.ll_TotalIncompleRecord);
        ll_PMSMA=(LinearLayout)findViewById(R.id.ll_PMSMA);
        ll_project=(LinearLayout)findViewById(R.id.ll_project);
        ll_form=(LinearLayout)findViewById(R.id.ll_form);

        tvTotalRecord.setText(myLang.getValue("total_survey",R.string.total_survey));
        tvTotalUploadRecord.setText(myLang.getValue("total_upload_survey",R.string.total_upload_survey));
        tvTotalCompleteRecord.setText(myLang.getValue("total_survey_to_be_uploaded",R.string.total_survey_to_be_uploaded));
        tvTotalIncompleRecord.setText(myLang.getValue("total_incomplete_survey",R.string.total_incomplete_survey));

        // Read before fillspinner because the project and form queries depend on it; defaults to 0
        // if never saved.
        LanguageID = sharedPreferences.getInt("LanguageID", 0);

        String sqry = "select RoleID from MstSurveyUser";
        String sRole = dataProvider.getRecord(sqry);
        // The RoleID string becomes an int: role 12 shows only the PMSMA selector, role 11 shows
        // every row, and any other role hides PMSMA and keeps the layout's defaults for the rest.
        if(Validate.returnIntegerValue(sRole)==12) {
            ll_PMSMA.setVisibility(View.VISIBLE);
            ll_project.setVisibility(View.GONE);
            ll_form.setVisibility(View.GONE);
            ll_TotalIncompleRecord.setVisibility(View.GONE);
        }
        else if(Validate.returnIntegerValue(sRole)==11) {
            ll_PMSMA.setVisibility(View.VISIBLE);
            ll_project.setVisibility(View.VISIBLE);
            ll_form.setVisibility(View.VISIBLE);
            ll_TotalIncompleRecord.setVisibility(View.VISIBLE);
        }
        else {
            ll_PMSMA.setVisibility(View.GONE);
        }

        // This local adapter shadows the adapter field, which stays in use for the project and
        // form spinners.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.pmsma_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPMSMA.setAdapter(adapter);

        spinPMSMA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored; any later entry, e.g. position 2, hides the incomplete
                // row, relabels the pending row and loads the same PMSMA totals.
                if (i > 0) {

                    ll_TotalIncompleRecord.setVisibility(View.GONE);
                    tvTotalCompleteRecord.setText(getResources().getString(R.string.nee_to_be_uploaded));

                    fillPmsmaData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Android spinners normally report their initial selection, so the first project's forms
        // and counts load without a tap.
        fillspinner();
    }

    private void fillspinner() {

        project=dataProvider.getMSTProject(LanguageID);
        String[] Pname=new String[project.size()];
        for (int i=0;i<project.size();i++){
            // Names are added in list order, so spinner position and list index stay aligned.
            Pname[i]=project.get(i).getProjectName();
        }

        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, Pname);
        spinproject.setAdapter(adapter);
        spinproject.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent,
                                       View view, int position, long id) {
                // Undoes the row and label changes a PMSMA selection makes.
                ll_TotalIncompleRecord.setVisibility(View.VISIBLE);
                tvTotalCompleteRecord.setText(getResources().getString(R.string.total_survey_to_be_uploaded));
                projectid = project.get(position).getProjectID();
                fillForm(projectid);

            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }
        });

    }

    public void fillForm(final int projectid) {
        // Only the form ids come from this list; each display name is then fetched by its own
        // query.
        FormProject = dataProvider.getFormProject(projectid,LanguageID);
        String[] PForm = new String[FormProject.size()];
        for (int i = 0; i < FormProject.size(); i++) {
            // Returns the translated name when tblFormDifferentLanguages has a row for this form
            // and LanguageID, else the mstForm name, and excludes deleted forms; e.g. form 7 with
            // no translation shows its master name.
            String FormQuery="Select \ncase when tblformDifferentLanguages.formName is null then mstForm.formName else tblFormDifferentLanguages.FormName end as FormName, mstform.FormID from " +
                    " mstform  left join " +
                    " (select * from tblFormDifferentLanguages where " +
                    " tblFormDifferentLanguages.languageID = "+ LanguageID +" ) as tblFormDifferentLanguages " +
                    " on tblFormDifferentLanguages.formID = mstform.formID" +
                    " where " +
                    " mstform.formID in ('"+ FormProject.get(i).getFormID() +"') and " +
                    " mstForm.isDeleted=0";

            // String.valueOf turns a null result into the text "null" rather than failing.
            String FormName = String.valueOf(dataProvider.getRecord(FormQuery));
            PForm[i] = FormName;
        }

        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, PForm);
        spinform.setAdapter(adapter);
        spinform.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent,
                                       View view, int position, long id) {
                ll_TotalIncompleRecord.setVisibility(View.VISIBLE);
                tvTotalCompleteRecord.setText(getResources().getString(R.string.total_survey_to_be_uploaded));
                // The position maps back to FormProject because PForm was built in the same order.
                formid = FormProject.get(position).getFormID();
                fillData(projectid, formid);

            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }
        });

    }

    private void fillData(int projectid, int formid) {

        summary = dataProvider.getUserSurveySummary(projectid, formid);
        // Only the first summary row is shown; a null or empty result leaves the previous values
        // on screen.
        if (summary != null && summary.size() > 0) {
            tvTotalRecordvalue.setText(summary.get(0).getTotalSurvey()+"");
            tvTotalUploadRecordValue.setText(summary.get(0).getUploadedSurvey()+"");
            tvTotalIncompleRecordValue.setText(summary.get(0).getIncompleteSurvey()+"");
            tvTotalCompleteRecordValue.setText(summary.get(0).getPendingSurvey()+"");
        }
    }

    private void fillPmsmaData() {
        // Counts all PMSMA records, then the ones with IsUploaded=1 and with IsUploaded=0; the
        // incomplete count is not set because that row is hidden.
        tvTotalRecordvalue.setText(dataProvider.getMaxRecord("Select Count(FormEvalGUID) from tbl_PMSMA")+"");
        tvTotalUploadRecordValue.setText(dataProvider.getMaxRecord("Select Count(FormEvalGUID) from tbl_PMSMA where  IsUploaded=1")+"");
        tvTotalCompleteRecordValue.setText(dataProvider.getMaxRecord("Select Count(FormEvalGUID) from tbl_PMSMA where  IsUploaded=0")+"");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu as the sync screen: the user name, then Home with order 1.
        menu.add(0, 0, 0, global.getsGlobalUserName()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 1, 1, "Home").setIcon(R.drawable.ic_home).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Order 1 (Home) finishes this screen; the user-name item only returns true.
        switch (item.getOrder()) {

            case 1:
                finish();
                break;
        }
        return true;
    }
}
