/*
 * Serves as the home screen after login, with survey, summary, synchronization, PMSMA, profile and
 * logout tiles, and chooses which tiles appear from the stored user's role. It builds a language
 * menu from master data. Synchronization runs the master import on a background thread behind a
 * progress dialog and shows a confirmation dialog if the import reports Success. When external
 * storage is mounted, it then copies the local database file into the app's external files folder.
 * A language button stores the choice in two preference files, switches the locale and restarts
 * the activity, and onResume sends the user back to MainActivity when the application object holds
 * no password.
 */
package zenmevia.com.surveyapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Utility.ImportMaster;
import zenmevia.com.surveyapp.Utility.Validate;

public class Dashboard extends AppCompatActivity {
    LinearLayout btnAbout, tbnSysn, linearSummary, layoutsurveyLogout,linearPMSMA,ll_PMSMA,ll_Profile;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView tvSurvey, tvAboutSummary, tvsynchronization, tvLogout;
    DataProvider dataProvider;
    Validate validate;
    ImageView About;
    /**
     * Rows of the language master read in initViewMenu, each a map from column name to value.
     */
    ArrayList<HashMap<String, String>> data = null;
    FloatingActionMenu floating_menu;
    private Locale myLocale;
    Global global;
    SaveRecordInfo myLang;
    ImportMaster master;
    /**
     * RoleID of the survey user as text; it is read once in onCreate and checked again on each
     * survey tile click.
     */
    String sRoleID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // The SurveyApp preference file also receives the LanguageID chosen from the floating
        // menu.
        sharedPreferences = getSharedPreferences("SurveyApp", Context.MODE_PRIVATE);
        dataProvider = new DataProvider(Dashboard.this);
        validate = new Validate();

        btnAbout = (LinearLayout) findViewById(R.id.layoutsurvey);
        About = (ImageView) findViewById(R.id.About);
        tbnSysn = (LinearLayout) findViewById(R.id.masterdownloadlayout);
        linearSummary = (LinearLayout) findViewById(R.id.linearSummary);
        layoutsurveyLogout = (LinearLayout) findViewById(R.id.layoutsurveyLogout);
        linearPMSMA=(LinearLayout) findViewById(R.id.linearPMSMA);
        ll_PMSMA=(LinearLayout) findViewById(R.id.ll_PMSMA);
        ll_Profile=(LinearLayout) findViewById(R.id.ll_Profile);
        // Casts the application object, which must be the Global subclass holding the logged-in
        // user's name and password.
        global = (Global) getApplication();
        myLang = new SaveRecordInfo(Dashboard.this);
        master = new ImportMaster(Dashboard.this);

        tvSurvey = (TextView) findViewById(R.id.tvSurvey);
        tvAboutSummary = (TextView) findViewById(R.id.tvAboutSummary);
        tvsynchronization = (TextView) findViewById(R.id.tvsynchronization);
        tvLogout = (TextView) findViewById(R.id.tvLogout);

        // Labels are looked up through SaveRecordInfo by key, with the matching string resource
        // passed alongside; updateText later sets the same labels directly from resources.
        tvSurvey.setText(myLang.getValue("survey",R.string.survey));
        tvAboutSummary.setText(myLang.getValue("summary",R.string.summary));
        tvsynchronization.setText(myLang.getValue("synchronization",R.string.synchronization));

        // Reads RoleID from MstSurveyUser. Role 12 hides the PMSMA tile and swaps the logo, role
        // 11 shows the tile, and any other value hides it.
        sRoleID = dataProvider.getRecord("select RoleID from MstSurveyUser");

        if (validate.returnIntegerValue(sRoleID) == 12)
        {
            ll_PMSMA.setVisibility(View.GONE);
            About.setImageResource(R.drawable.logo_pmsma);
        }else if (validate.returnIntegerValue(sRoleID) == 11)
        {
            ll_PMSMA.setVisibility(View.VISIBLE);
        }else
        {
            ll_PMSMA.setVisibility(View.GONE);
        }

        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 12 goes straight to the PMSMA survey list and closes the dashboard. Other
                // roles open ProjectInfo with the dashboard kept on the back stack.
                if (validate.returnIntegerValue(sRoleID) == 12)
                {
                    Intent intent = new Intent(Dashboard.this, PMSMASurveyListActivity.class);
                    Dashboard.this.startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(Dashboard.this, ProjectInfo.class);
                    Dashboard.this.startActivity(intent);
                }
            }
        });

        tbnSysn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AsyncTaskRunner is needed for each click because an AsyncTask instance can
                // be executed only once.
                new AsyncTaskRunner().execute();

            }
        });

        linearSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Dashboard.this, User_Summary.class);
                startActivity(i);
            }
        });

        linearPMSMA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, PMSMASurveyListActivity.class);
                Dashboard.this.startActivity(intent);
                finish();
            }
        });

        layoutsurveyLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlert();
            }
        });

        ll_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this, ProfileActivity.class);
                Dashboard.this.startActivity(intent);
                finish();
            }
        });

        // Floating Button Create and Onclick
        initViewMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only menu entry shows the global user name as its title; onOptionsItemSelected
        // returns true for any selection without acting on it.
        menu.add(0, 0, 0, global.getsGlobalUserName()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Logout confirmation: Yes finishes the dashboard and opens MainActivity, while No or a touch
     * outside only closes the dialog.
     */
    public void CustomAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.dialog_logout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv = (TextView) dialog.findViewById(R.id.txt_alert_message);
        tv.setText(R.string.logoutque);
        Button btnOK = (Button) dialog.findViewById(R.id.btn_yes);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, MainActivity.class);
                Dashboard.this.finish();
                startActivity(intent);
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_no);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a lost session. A null application object, or a missing or empty
        // password, sends the user to MainActivity and clears activities above an existing
        // instance of it.
        if (global == null || global.getsGlobalPassword() == null || global.getsGlobalPassword().length() == 0) {
            Intent intent = new Intent(Dashboard.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Success dialog shown after a synchronization that reported Success; its single button only
     * closes it.
     */
    public void CustomAlert1() {
        final Dialog dialog = new Dialog(Dashboard.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.dialog_save, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv = (TextView) dialog.findViewById(R.id.txt_alert_message);
        tv.setText(getString(R.string.download_successfully));
        Button btnOK = (Button) dialog.findViewById(R.id.btn_yes);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Copies the app database named MySurvey, byte for byte, into a file of the same name under
     * the app's external files folder, replacing earlier contents. Any IOException ends the copy
     * with a Copying Failed toast.
     */
    public void backup() {
        try {
            // the app's own folder on external storage, which other apps cannot read
            File sd = getExternalFilesDir(null);
            File data = Environment.getDataDirectory();
            File ds = new File(sd, "MySurvey");
            // Creates an empty target file on first run; the output stream then writes over it.
            if (!ds.exists()) {
                ds.createNewFile();
            }
            // transfer bytes from the inputfile to the outputfile; the streams close on any failure too
            try (FileInputStream fis = new FileInputStream(getDatabasePath("MySurvey"));
                 FileOutputStream fos = new FileOutputStream(ds)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop. Each pass writes only the
                // bytes just read, so the last partial 1024-byte chunk is not padded.
                while ((length = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                // close the streams
                fos.flush();
                fos.close();
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Copying Failed", Toast.LENGTH_LONG).show();
        }
    }

    private class AsyncTaskRunner extends AsyncTask<Integer, Integer, Void> {
        /**
         * Built with the activity as its context when the task object is created, before execute
         * is called.
         */
        ProgressDialog dialog = new ProgressDialog(Dashboard.this);
        /**
         * Holds the import result for onPostExecute; doInBackground replaces the empty default.
         */
        String returnVal = "";


        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setMessage(getString(R.string.data_downloading));
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Integer... params) {

            // Runs the whole master import off the main thread; the result string is used only
            // after the task completes.
            returnVal = master.Importmaster();

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (returnVal != null) {
                // Only a result equal to Success, ignoring case, shows the success dialog. The
                // toast below shows whatever text came back, success or error.
                if (returnVal.equalsIgnoreCase("Success")) {
                    CustomAlert1();
                }
            }

            Toast.makeText(getBaseContext(), returnVal, Toast.LENGTH_LONG).show();
            dialog.dismiss();

            // The database copy runs only when external storage is mounted. It happens after the
            // progress dialog closes, on the main thread.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                backup();
            }
        }
    }

    private void initViewMenu() {
        floating_menu = (FloatingActionMenu) findViewById(R.id.floating_menu);
        // Rows with flag 326 are read newest rowid first, and each becomes one button in the
        // floating menu; an empty result leaves the menu without buttons.
        data = dataProvider.getDynamicVal("Select * from MSTCommon where flag = 326 order by rowid desc");
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                com.github.clans.fab.FloatingActionButton fab = new com.github.clans.fab.FloatingActionButton(Dashboard.this);
                // The row's ID becomes the view id and later picks the language; a non-numeric ID
                // throws NumberFormatException.
                fab.setId(Integer.valueOf(data.get(i).get("ID")));
                fab.setLabelText(data.get(i).get("Value"));
                fab.setShadowColor(getResources().getColor(R.color.Ivory));
                fab.setColorNormal(getResources().getColor(R.color.counter_text_bg));
                fab.setImageResource(R.drawable.ic_survey);
                floating_menu.addMenuButton(fab);

                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen ID is saved as LanguageID with commit, which writes
                        // synchronously before the activity restarts.
                        editor = sharedPreferences.edit();
                        editor.putInt("LanguageID", v.getId());
                        editor.commit();
                        // ID 2 selects hi, 3 selects ba, and any other ID falls back to en. For
                        // example, a row with ID 3 stores 3 and switches to ba.
                        switch (v.getId())
                        {
                            case 2:
                                changeLang("hi");
                                break;
                            case 3:
                                changeLang("ba");
                                break;
                            default:
                                changeLang("en");
                                 break;
                        }
                        // Finishing and restarting with the same intent rebuilds the views under
                        // the new locale, not just the four labels that updateText sets.
                        finish();
                        startActivity(getIntent());
                    }
                });
            }
        }
    }

    /**
     * An empty code is ignored. Otherwise the code is stored in CommonPrefs, made the JVM default
     * locale and applied to the base context's resources, and then the visible labels are
     * refreshed.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateText();
    }

    /**
     * Reloads the four tile labels from resources, which now resolve under the locale set in
     * changeLang.
     */
    public void updateText() {
        tvSurvey.setText(getResources().getString(R.string.survey));
        tvAboutSummary.setText(getResources().getString(R.string.summary));
        tvsynchronization.setText(getResources().getString(R.string.synchronization));
        tvLogout.setText(getResources().getString(R.string.logout));
    }

    public void saveLocale(String lang) {
        String langPref = "CommonPrefs";
        SharedPreferences prefs = getSharedPreferences(langPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("langPref", lang);
        editor.commit();
    }
}
