/*
 * Robolectric tests that re-download the master data, once from the Dashboard's sync tile and once
 * from the Sysn screen. Before each test the rule gives a fresh install, a login opens the profile
 * screen, a profile row is added and MSTProject is emptied. Each test clicks its download control
 * and then waits for the final toast, which reads "Success" when the backup was written and
 * "Copying Failed" when it was not. It then checks the dialog message and that MSTProject holds
 * two rows again.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zenmevia.com.surveyapp.DataProvider.DataProvider;

/** Downloading the master data again, from the Dashboard's sync tile and from the Sysn screen. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Rule
    public final AppTestSupport.FreshInstall install = new AppTestSupport.FreshInstall();
    /**
     * Opened on the profile screen during set-up; assertDownloaded reads through it after the
     * download, so the download must write to the same database.
     */
    private DataProvider db;

    @Before
    public void logIn() throws Exception {
        Activity profile = AppTestSupport.login("surveyor", "survey123");
        db = new DataProvider(profile);
        db.executeSql("Insert into tblProfile(ID,Name) values(1,'Asha')");
        // Emptying MSTProject means the later count of 2 can come only from the download, not from
        // rows left by the install.
        db.executeSql("Delete from MSTProject");
    }

    /** With external storage mounted, so the download ends in the backup, kept in the app's own folder. */
    @Test
    public void dashboardSyncTileDownloadsTheMastersAgainAndBacksTheDatabaseUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dashboard dashboard = (Dashboard) AppTestSupport.login("surveyor", "survey123");
        dashboard.findViewById(R.id.masterdownloadlayout).performClick();
        assertDownloaded("Success");
        // The top level of external storage stays empty: the backup is expected only under
        // getExternalFilesDir.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MySurvey").exists());
        File backup = new File(dashboard.getExternalFilesDir(null), "MySurvey");
        // Read-only, so counting the copy's rows cannot change the backup being checked.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = copy.rawQuery("Select Count(*) from MSTProject", null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        }
        copy.close();
    }

    /** Storage is mounted but the backup cannot be written: the download still counts and the screen stays. */
    @Test
    public void sysnScreenDownloadsTheMastersAgainWhenTheBackupFails() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Sysn sysn = Robolectric.buildActivity(Sysn.class).setup().get();
        // A directory at the backup's path makes writing the backup file fail. The assertTrue
        // makes sure the directory was really created, so the test cannot pass without reaching
        // the failing branch.
        assertTrue(new File(sysn.getExternalFilesDir(null), "MySurvey").mkdirs());
        sysn.findViewById(R.id.layoutdownloadmaster).performClick();
        assertDownloaded("Copying Failed");
        assertFalse(sysn.isFinishing());
    }

    private void assertDownloaded(String lastToast) {
        // Calling equals on the expected text stays false while no toast has been shown yet, so
        // the wait simply continues.
        AppTestSupport.waitFor(() -> lastToast.equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Data downloaded successfully",
                ((TextView) dialog.findViewById(R.id.txt_alert_message)).getText().toString());
        // getMaxRecord with a Count query returns the row count, here the two projects brought
        // back by the download.
        assertEquals(2, db.getMaxRecord("Select Count(*) from MSTProject"));
    }
}
