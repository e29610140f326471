/*
 * Runs a master-data import in the background when the download row is tapped, then reports the
 * result and copies the local database to external storage. A tap creates an AsyncTaskRunner,
 * which shows a progress dialog, calls ImportMaster.Importmaster() off the UI thread and stores
 * its status string. When that finishes, a success dialog appears for a "Success" status, a toast
 * shows the status and backup() runs if storage is mounted. onResume sends the user to
 * MainActivity whenever no global password is set.
 */
package zenmevia.com.surveyapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Utility.ImportMaster;

public class Sysn extends AppCompatActivity {

    ImportMaster master;
    LinearLayout layoutdownloadmaster;
    DataProvider dataProvider;
    Global global;
    SaveRecordInfo myLang;
    TextView tvdownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysn);
        dataProvider = new DataProvider(this);
        global= (Global) getApplication();
        myLang = new SaveRecordInfo(this);
        master = new ImportMaster(this);
        layoutdownloadmaster = (LinearLayout) findViewById(R.id.layoutdownloadmaster);
        // Each tap builds a new task, because an AsyncTask instance can be executed only once.
        layoutdownloadmaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   new AsyncTaskRunner().execute();
            }
        });

        tvdownload = findViewById(R.id.tvdownload);
        tvdownload.setText(myLang.getValue("download_master",R.string.download_master));
    }

    /**
     * The Integer params are never read; the status travels to onPostExecute through returnVal
     * rather than the Void result.
     */
    private class AsyncTaskRunner extends AsyncTask<Integer, Integer, Void> {

        /**
         * Written on the worker thread in doInBackground and read on the UI thread in
         * onPostExecute.
         */
        String returnVal="";
        ProgressDialog dialog;

        public AsyncTaskRunner() {
            dialog = new ProgressDialog(Sysn.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setMessage(getString(R.string.data_downloading));
            // Non-cancelable, so the user cannot close the dialog while the import is still
            // running.
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            returnVal=master.Importmaster();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only a case-insensitive "Success" opens the success dialog; the null check guards a
            // null status.
            if (returnVal != null && returnVal.equalsIgnoreCase("Success")) {
               CustomAlert();
            }
                // Shown for every outcome, so failures surface their status text here.
                Toast.makeText(getBaseContext(), returnVal, Toast.LENGTH_LONG).show();

            dialog.dismiss();
            // The backup runs on the UI thread after the progress dialog closes, and only when
            // external storage is mounted.
            Boolean issdCardPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if(issdCardPresent){
                backup();
            }
        }
    }

    // Copies the app database to the app's own folder on external storage, which other apps cannot read
    public void backup() {
        try {
            File sd = getExternalFilesDir(null);
            File data = Environment.getDataDirectory();
            // The copy has the same name as the database; FileOutputStream truncates it, so an old
            // copy is replaced.
            File backupFile = new File(sd, "MySurvey");
            if(!backupFile.exists()){
                backupFile.createNewFile();
            }
            File dbFile = getDatabasePath("MySurvey");
            // the streams close on any failure too
            try (InputStream in = new java.io.FileInputStream(dbFile);
                 OutputStream out = new FileOutputStream(backupFile)) {

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1; e.g. a 2500-byte file is
                // written as 1024, 1024, then 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from creating or copying the file ends up here and is reported with
            // a toast.
            Toast.makeText(this, "Copying Failed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds a titleless dialog from dialog_save with a transparent window background; the yes
     * button or a touch outside closes it.
     */
    public void CustomAlert() {
        final Dialog dialog = new Dialog(Sysn.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_save, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt_alert_message = (TextView) dialog.findViewById(R.id.txt_alert_message);

        txt_alert_message.setText(getString(R.string.download_successfully));
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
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
        // A missing Global or an empty password sends the user to MainActivity; CLEAR_TOP removes
        // activities above an existing MainActivity in the task.
        if(global==null ||global.getsGlobalPassword()==null ||global.getsGlobalPassword().length()==0){
            Intent main=new Intent(this,MainActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
        }
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, global.getsGlobalUserName()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 1, 1, "Home").setIcon(R.drawable.ic_home).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by order, not id: order 1 is Home, which finishes this screen, while
        // the user-name item (order 0) does nothing.
        switch (item.getOrder()) {

            case 1:
                finish();
                break;
        }
        return true;
    }
}
