/*
 * Login screen that first brings the local database schema up to date, then checks the entered
 * user name and password against the MSTSurveyUser table. onCreate creates tables and adds missing
 * columns before wiring the button, so the later queries can rely on them. A tap runs signup: it
 * validates the fields, copies the credentials into the shared Global object, and then either
 * downloads master data through a background task (when MSTSurveyUser is empty) or checks the
 * credentials at once. A match stores the user ID and opens either the profile screen, when
 * tblProfile has no rows, or the dashboard.
 */
package zenmevia.com.surveyapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Utility.ImportMaster;
import zenmevia.com.surveyapp.Utility.Validate;

public class MainActivity extends AppCompatActivity {
    Button btn_signupButton;

    EditText et_nameText,et_passwordText;
    DataProvider dataProvider;
    Global global;
    String TAG = "SignupActivity";
    ImportMaster master;
    SaveRecordInfo myLang;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    static final Integer LOCATION = 1;
    static final Integer WRITE_EXST = 2;
    static final Integer READ_EXST = 3;
    static final Integer CAMERA = 4;
    int LanguageID=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
         dataProvider =new DataProvider(this);
         global = (Global) getApplication();
        // Private preferences file that signup writes the LanguageID into.
        sharedPreferences =  getSharedPreferences("SurveyApp", Context.MODE_PRIVATE);

        et_nameText =(EditText)findViewById(R.id.input_name);
        et_passwordText =(EditText)findViewById(R.id.input_password);
        btn_signupButton=(Button)findViewById(R.id.btn_signup);
        myLang=new SaveRecordInfo(this);

        // Each create call receives a count query naming its table, and each sits in its own try
        // with an empty catch, so an exception from one table does not stop the remaining ones or
        // the rest of the screen setup.
        try {
            dataProvider.createtable("Select  count(*)  from UserSurveySummary ");
        }catch (Exception e)
        {}
        try {
            dataProvider.createLanguageTables("Select  count(*)  from tblQuestionInDifferentLanguages");
        }catch (Exception e)
        {}
        try {
            dataProvider.createChildTable("Select  count(*)  from mstChildQuestion");
        }catch (Exception e)
        {}
        try {
            dataProvider.createBeneficiaryTable("Select  count(*)  from tblBenefeciary");
        }catch (Exception e)
        {}
        try {
            dataProvider.createPmsmaTable("Select  count(*)  from Tbl_PMSMA limit 1");
        }catch (Exception e)
        {}
        try {
            dataProvider.createPmsmaChildTable("Select  count(*)  from Tbl_PMSMA_Child limit 1");
        }catch (Exception e)
        {}
        try {
            dataProvider.createPmsmaHrpTable("Select  count(*)  from Tbl_PMSMA_HRP limit 1");
        }catch (Exception e)
        {}
        try {
            dataProvider.createProfileTable("Select  count(*)  from tblProfile limit 1");
        }catch (Exception e)
        {}
        // Each check runs a SELECT on one column; when getcheckField returns 0, the column is
        // added with ALTER TABLE.
        if (dataProvider.getcheckField("Select Dependent_ChildQuestionID from MSTFormQuestion")==0)
        {
            dataProvider.executeSql("Alter table MSTFormQuestion add Dependent_ChildQuestionID int");
        }

        if (dataProvider.getcheckField("Select MaskValidation from MSTFormQuestion")==0)
        {
            dataProvider.executeSql("Alter table MSTFormQuestion add MaskValidation int");
        }
        if (dataProvider.getcheckField("Select Name from FormEvaluation limit 1")==0)
        {
            dataProvider.executeSql("Alter table FormEvaluation add Name text");
        }
        if (dataProvider.getcheckField("Select Designation from FormEvaluation limit 1")==0)
        {
            dataProvider.executeSql("Alter table FormEvaluation add Designation text");
        }
        if (dataProvider.getcheckField("Select Organization from FormEvaluation limit 1")==0)
        {
            dataProvider.executeSql("Alter table FormEvaluation add Organization text");
        }
        if (dataProvider.getcheckField("Select MobileNumber from FormEvaluation limit 1")==0)
        {
            dataProvider.executeSql("Alter table FormEvaluation add MobileNumber text");
        }
        master=new ImportMaster(this);
        btn_signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             signup();
            }
        });


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.inputUserID);
        TextInputLayout inputpass = (TextInputLayout) findViewById(R.id.inputpass);
        inputLayout.setHint(myLang.getValue("userid", R.string.userid));
        inputpass.setHint(myLang.getValue("password", R.string.password));
        btn_signupButton.setText(myLang.getValue("login", R.string.login));
        String[] permissions = new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA ,android.Manifest.permission.INTERNET,android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.READ_PHONE_STATE};
        // A single request covers the whole array when any permission is missing, using request
        // code 1.
        if(!hasPermissions(this,permissions)){
            //This is not granted, so ask for permission
            ActivityCompat.requestPermissions(this,permissions, 1);
        }
    }
    /**
     * Returns false at the first permission not granted. It returns true without checking on API
     * levels below 23, where permissions are granted at install, and also when context or the
     * array is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * The button is disabled here and re-enabled by whichever of onSignupSuccess, onSignupFailed
     * or onSignupInvalidFailed ends the attempt, which keeps a repeated tap from starting a second
     * check or download.
     */
    public void  signup() {
        Log.d(TAG, "Signup");
        if (!validate()) {
            onSignupFailed();
            return;
        }
        btn_signupButton.setEnabled(false);
       String sName=et_nameText.getText().toString();
        String sPassword=et_passwordText.getText().toString();
        // The credentials go into Global before any query because onSignupSuccess later reads them
        // from there, not from the fields.
        global.setsGlobalUserName(sName);
        global.setsGlobalPassword(sPassword);
        editor = sharedPreferences.edit();
        // LanguageID is written as 1 on every login; commit writes it synchronously before the
        // database checks.
        editor.putInt("LanguageID",1 );
        editor.commit();
        // An empty user table means there are no users to check yet, so the import runs first and
        // the check happens in its onPostExecute; otherwise the stored users are checked right
        // away.
        if(dataProvider.getMaxRecord("Select Count(*) from MSTSurveyUser")==0)
        {
            new AsyncTaskRunner(sName,sPassword).execute();
        }
       else {
            boolean val = checkValidUser();
            if (val) {
                onSignupSuccess();
            } else {
                onSignupInvalidFailed();
            }
        }
    }

    /**
     * Looks up the user ID with the same case-insensitive name match and quote doubling as
     * checkValidUser, stores it in Global, and picks the next screen: ProfileActivity when
     * tblProfile has no rows, otherwise Dashboard. finish() removes the login screen, so back from
     * the next screen does not return here.
     */
    public void onSignupSuccess() {
        btn_signupButton.setEnabled(true);
        String sQuery="Select UserID from MSTSurveyUser where Lower(UserName)='"+global.getsGlobalUserName().toLowerCase().replace("'", "''")+"' and Password='"+global.getsGlobalPassword().replace("'", "''")+"'";
        global.setsGlobalUserID(Validate.returnIntegerValue(dataProvider.getRecord(sQuery)));
        if(dataProvider.getMaxRecord("select Count(*) from tblProfile")==0)
        {
            Intent intent=new Intent(MainActivity.this, ProfileActivity.class);
            finish();
            startActivity(intent);
        }else  {
            Intent intent=new Intent(MainActivity.this, Dashboard.class);
            finish();
            startActivity(intent);
        }

    }

    /**
     * Used when a field is empty, or when the credentials still do not match after a download; the
     * button is re-enabled so the user can retry.
     */
    public void onSignupFailed() {
        Toast.makeText(getBaseContext(), myLang.getValue("login_failed",R.string.login_failed), Toast.LENGTH_LONG).show();
        btn_signupButton.setEnabled(true);
    }
    /**
     * Used when users exist locally but none matches, so the message differs from the one in
     * onSignupFailed.
     */
    public void onSignupInvalidFailed() {
        Toast.makeText(getBaseContext(),  myLang.getValue("invalid_user_password",R.string.invalid_user_password), Toast.LENGTH_LONG).show();
        btn_signupButton.setEnabled(true);
    }
    /**
     * Checks both fields rather than stopping at the first, so an empty name and an empty password
     * each get their own error, and non-empty fields have earlier errors cleared. A value made
     * only of spaces is not empty and passes.
     */
    public boolean validate() {
        boolean valid = true;
        String sName=et_nameText.getText().toString();
        String  sPassword=et_passwordText.getText().toString();
        if (sName.isEmpty()) {
            et_nameText.setError( myLang.getValue("enter_username",R.string.enter_username));
            valid = false;
        } else {
            et_nameText.setError(null);
        }
        if (sPassword.isEmpty()) {
            et_passwordText.setError( myLang.getValue("enter_password",R.string.enter_password));
            valid = false;
        } else {
            et_passwordText.setError(null);
        }
        return valid;
    }

    /**
     * True when at least one row matches. The name comparison is lowercased on both sides, so
     * typing Admin matches a stored ADMIN, while the password must match exactly. It reads the
     * fields again rather than Global, which signup filled with the same text.
     */
    public boolean checkValidUser() {
        boolean bFlag=  true;
         String sName=et_nameText.getText().toString();
         String sPassword=et_passwordText.getText().toString();
        // Quotes are doubled so the input stays inside the SQL literals
        String  sQuery="Select Count(*) from MSTSurveyUser where Lower(UserName)='"+sName.toLowerCase().replace("'", "''")+"' and Password='"+sPassword.replace("'", "''")+"'";
        int val=dataProvider.getMaxRecord(sQuery);
        if(val==0){
            bFlag=false;
        }
        return bFlag;
    }

    /**
     * Downloads master data off the main thread and then runs the normal credential check. The
     * ProgressDialog is created together with the task on the UI thread, shown in onPreExecute and
     * made non-cancelable, so the user cannot act during the import.
     */
    private class AsyncTaskRunner extends AsyncTask<Integer, Integer, Void> {
        String returnVal="";
        ProgressDialog dialog =new ProgressDialog(MainActivity.this);
        String name;
        String password;
        /**
         * Stores the credentials in Global again; signup has already done so with the same values.
         */
        AsyncTaskRunner(String sName,String sPassword){
             name=sName;
             password=sPassword;
            global.setsGlobalUserName(name);
            global.setsGlobalPassword(password);
        }
        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setMessage(myLang.getValue("data_downloading",R.string.data_downloading));
            dialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground(Integer... arg0) {

            // The text returned by Importmaster is kept for onPostExecute, which runs on the main
            // thread where the Toast can be shown.
            returnVal=master.Importmaster();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            // Any result other than Success (compared ignoring case), including null, is shown as
            // a toast, but the login check still runs afterwards.
            if(returnVal==null || !returnVal.equalsIgnoreCase("Success")) {
                Toast.makeText(getBaseContext(),returnVal, Toast.LENGTH_LONG).show();
            }
            boolean val=checkValidUser();
            if(val){
                onSignupSuccess();

            }else{
                // A failed check after a download uses the general login-failed message instead of
                // the invalid-credentials one.
                onSignupFailed();
            }

        }

    }
    /**
     * Shows the download-complete message in the dialog_save layout. Tapping its yes button runs
     * the same credential check and screen routing as after a download, then closes the dialog,
     * while a tap outside only closes it.
     */
    public void  CustomAlert(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_save,null,false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView sTextMessage = (TextView) dialog.findViewById(R.id.txt_alert_message);
        sTextMessage.setText(myLang.getValue("download_successfully",R.string.download_successfully));
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes) ;
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean val=checkValidUser();
                if(val){
                    onSignupSuccess();

                }else{
                    onSignupFailed();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
