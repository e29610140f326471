/*
 * Checks that launching the app shows the login screen, with name and password fields and a Login
 * button. It also checks that the MySurvey database file holds both the tables copied from the
 * asset and those the code creates itself. A second test turns the file back into an older schema
 * by dropping UserSurveySummary and setting the version to 1. It then expects the next
 * DataProvider to restore that table.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zenmevia.com.surveyapp.DataProvider.DataProvider;

/** The launcher opens the login screen on the asset database, with the code's own tables made. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void freshInstall() throws Exception {
        // Each test starts from a fresh process, so no database file or open connection from an
        // earlier test affects it.
        AppTestSupport.freshProcess();
    }

    @Test
    public void launcherOpensLoginOnTheAssetDatabase() {
        MainActivity login = AppTestSupport.launch();

        assertTrue(login.findViewById(R.id.input_name) instanceof EditText);
        assertTrue(login.findViewById(R.id.input_password) instanceof EditText);
        assertEquals("Login", ((Button) login.findViewById(R.id.btn_signup)).getText().toString());

        // The file is opened read-only, straight from its path, so the table list comes from
        // sqlite_master rather than through app code.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(login.getDatabasePath("MySurvey").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        List<String> tables = new ArrayList<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        db.close();
        for (String fromAsset : new String[]{"MSTSurveyUser", "MSTFormQuestion", "FormEvaluation", "ImageTracker"}) {
            assertTrue(fromAsset, tables.contains(fromAsset));
        }
        for (String madeByCode : new String[]{"UserSurveySummary", "tblQuestionInDifferentLanguages", "mstChildQuestion",
                "tblBenefeciary", "tbl_PMSMA", "tbl_PMSMA_Child", "tbl_PMSMA_HRP", "tblProfile"}) {
            assertTrue(madeByCode, tables.contains(madeByCode));
        }
    }

    /** A database kept from version 1, before the summary table, gets the table when it is next opened. */
    @Test
    public void anOlderDatabaseGetsTheSummaryTableOnUpgrade() throws Exception {
        MainActivity login = AppTestSupport.launch();
        // A fresh process is started between the launch and the edits, so the changes below are in
        // place before the database is next opened.
        AppTestSupport.freshProcess();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(login.getDatabasePath("MySurvey").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("Drop table UserSurveySummary");
        // Setting the version back to 1 makes the file appear older than the current schema on its
        // next open.
        old.setVersion(1);
        old.close();

        DataProvider db = new DataProvider(login);
        // getMaxRecord returns the count, so 1 means the upgrade recreated the dropped table.
        assertEquals(1, db.getMaxRecord("select count(*) from sqlite_master where name='UserSurveySummary'"));
    }
}
