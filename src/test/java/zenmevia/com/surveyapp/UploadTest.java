/*
 * Robolectric tests that drive the survey app through its screens, then check both the local
 * tables and the rows that install.service received. Each test opens a form from the Dashboard's
 * project list and fills surveys in StartSurvey by answering the first grid row of every page
 * according to its question type. It then presses Upload on SurveyDetails and waits for the next
 * toast. The summary tests open User_Summary and compare the counts shown with the row sent to the
 * service and the row stored locally. The helpers share the main looper, so select and answer idle
 * it to let queued callbacks run before the next step.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import zenmevia.com.surveyapp.DataProvider.DataProvider;

/** Uploading a form's completed surveys from SurveyDetails, and the User_Summary screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public final AppTestSupport.FreshInstall install = new AppTestSupport.FreshInstall();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.sharedStorage();
        // The fixed fix makes GPS answers predictable, so the uploaded rows can be searched for
        // "26.85,80.95".
        AppTestSupport.gpsFix(26.85, 80.95);
    }

    @Test
    public void uploadSendsCompletedSurveysWithPhotoAndChildThenSummary() throws Exception {
        SurveyDetails list = openForm(AppTestSupport.dashboard("surveyor", "survey123"), "Household Form");
        // The first survey gets only its location page saved and is then closed, so it stays
        // incomplete and must not be uploaded.
        StartSurvey left = start(list).get();
        click(left.findViewById(R.id.button_Next));               // the location page saved, then Home
        left.finish();
        // Two more surveys are completed: the inner call adds a photo and one child record, the
        // outer one adds neither.
        list = fill(fill(list, true), false);
        DataProvider db = new DataProvider(list);
        // Only the inner fill took a photo, so ImageTracker has exactly one row to read here.
        String photo = db.getRecord("select ImageName from ImageTracker");
        String child = db.getRecord("select FormEvalChildGUID from FormEvalChild");

        upload(list);

        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.upload_successfully), ((TextView) done.findViewById(R.id.txt_alert_message)).getText());
        // Of the three local surveys only the incomplete one is left; the two completed ones were
        // removed once uploaded.
        assertEquals(1, count(db, "FormEvaluation where IsCompleted=0"));
        assertEquals(1, count(db, "FormEvaluation"));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.gridRecord)).getAdapter().getItemCount());
        assertEquals(0, count(db, "ImageTracker"));
        // The summary counters read 2 uploaded, 1 incomplete and 0 pending after the upload.
        assertEquals("2,1,0", db.getRecord("select UploadedSurvey||','||IncompleteSurvey||','||PendingSurvey from UserSurveySummary"));
        assertEquals(2, install.service.rows("FormEvaluation").size());
        // The photo's answer carries the image name followed by the GPS coordinates set in setUp.
        assertTrue(install.service.rows("FormEvalQuestionValue").toString().contains(photo + ",26.85,80.95"));
        assertEquals(child, install.service.rows("FormEvalChild").get(0).getAsJsonObject().get("FormEvalChildGUID").getAsString());
        assertEquals(4, install.service.rows("FormEvalChildQuestionValue").size());
        assertTrue(install.service.image(photo).length() > 0);
        assertEquals(2, install.service.rows("UserSurveySummary").get(0).getAsJsonObject().get("UploadedSurvey").getAsInt());
        // Confirming the success dialog closes the survey list.
        click(done.findViewById(R.id.btn_yes));
        assertTrue(list.isFinishing());
    }

    /** Of a survey's two photos the first is refused and the second accepted: the survey stays to be sent again. */
    @Test
    public void uploadKeepsASurveyWhoseFirstPhotoFailsThoughALaterOneIsAccepted() throws Exception {
        SurveyDetails list = fill(openForm(AppTestSupport.dashboard("surveyor", "survey123"), "Household Form"), true);
        DataProvider db = new DataProvider(list);
        String photo = db.getRecord("select ImageName from ImageTracker");
        File second = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MySurveyApp/second.jpg");
        try (FileOutputStream out = new FileOutputStream(second)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Copies the GUID from the single existing row, so exactly one second photo row is added
        // to the same survey.
        db.executeSql("Insert into ImageTracker(GUID,ImageName,IsUploaded) select GUID,'second.jpg',0 from ImageTracker");
        assertTrue(install.service.image(photo).mkdirs());              // the service cannot store the first photo

        upload(list);

        assertFalse("Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(db, "FormEvaluation where IsCompleted=1"));
        // The first photo's tracker row is still there, because its upload failed.
        assertEquals(photo, db.getRecord("select ImageName from ImageTracker"));
        // No summary row reaches the service when any photo of a survey failed.
        assertEquals(0, install.service.rows("UserSurveySummary").size());
    }

    @Test
    public void uploadWithTheServiceStoppedShowsTheErrorAndKeepsEverySurvey() throws Exception {
        SurveyDetails list = fill(openForm(AppTestSupport.dashboard("surveyor", "survey123"), "Toilet Follow-up"), false);
        // Stopping the service before pressing Upload makes the connection fail at the first
        // request.
        install.service.stop();

        upload(list);

        // The toast shows the connection error's message, and no success dialog is left showing.
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());
        DataProvider db = new DataProvider(list);
        assertEquals(1, count(db, "FormEvaluation where IsCompleted=1"));
        assertEquals(2, count(db, "FormEvalQuestionValue"));
        // The uploaded counter stays at 0 because nothing was accepted.
        assertEquals(0, db.getMaxRecord("select UploadedSurvey from UserSurveySummary"));
        assertEquals(0, install.service.rows("FormEvaluation").size());
        assertEquals(0, install.service.rows("UserSurveySummary").size());
    }

    @Test
    public void summaryShowsTheFormCountsAsUploadedAndThePmsmaCounts() throws Exception {
        Activity dashboard = AppTestSupport.dashboard("surveyor", "survey123");
        SurveyDetails list = openForm(dashboard, "Toilet Follow-up");
        // Pressing Next once saves a survey that is never finished, which gives the incomplete
        // count of 1.
        click(start(list).get().findViewById(R.id.button_Next));
        upload(fill(list, false));
        // Three PMSMA rows: one uploaded and two not, which later read as "3 1 2".
        new DataProvider(list).executeSql("insert into tbl_PMSMA(FormEvalGUID,IsUploaded) values ('a',1),('b',0),('c',0)");

        click(dashboard.findViewById(R.id.linearSummary));
        User_Summary summary = AppTestSupport.next(dashboard);
        // Position 1 of the form spinner picks the form, and the summary row sent for it carries
        // FormID 2.
        select(summary, R.id.spinform, 1);

        JsonObject sent = install.service.rows("UserSurveySummary").get(0).getAsJsonObject();
        assertEquals(2, sent.get("FormID").getAsInt());
        String shown = "";
        for (int id : new int[]{R.id.tvTotalRecordvalue, R.id.tvTotalUploadRecordValue, R.id.tvTotalIncompleRecordValue, R.id.tvTotalCompleteRecordValue}) {
            shown += text(summary, id) + ",";
        }
        // The four values are total, uploaded, incomplete and pending: 2 surveys, 1 uploaded, 1
        // incomplete, 0 pending.
        assertEquals("2,1,1,0,", shown);
        // Gson prints a string value with its quotes, so this match also requires the counts to be
        // sent as numbers.
        assertEquals(shown, sent.get("TotalSurvey") + "," + sent.get("UploadedSurvey") + "," + sent.get("IncompleteSurvey") + "," + sent.get("PendingSurvey") + ",");
        assertEquals(shown, new DataProvider(summary).getRecord("select TotalSurvey||','||UploadedSurvey||','||IncompleteSurvey||','||PendingSurvey||',' from UserSurveySummary"));

        select(summary, R.id.spinPMSMA, 1);
        assertEquals("3 1 2", text(summary, R.id.tvTotalRecordvalue) + " " + text(summary, R.id.tvTotalUploadRecordValue) + " " + text(summary, R.id.tvTotalCompleteRecordValue));
        // With a PMSMA entry chosen, the last label switches to the to-be-uploaded text.
        assertEquals(summary.getString(R.string.nee_to_be_uploaded), text(summary, R.id.tvTotalCompleteRecord));
    }

    @Test
    public void summaryOfThePmsmaMonitorShowsOnlyPmsmaCounts() throws Exception {
        Activity dashboard = AppTestSupport.dashboard("monitor", "pmsma123");
        new DataProvider(dashboard).executeSql("insert into tbl_PMSMA(FormEvalGUID,IsUploaded) values ('a',1)");
        click(dashboard.findViewById(R.id.linearSummary));
        User_Summary summary = AppTestSupport.next(dashboard);
        // For this login only the PMSMA block is visible; the project and form pickers are hidden.
        assertEquals(View.GONE, summary.findViewById(R.id.ll_project).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.ll_form).getVisibility());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ll_PMSMA).getVisibility());
        select(summary, R.id.spinPMSMA, 1);
        // A single uploaded row reads as total 1, uploaded 1 and 0 still to upload.
        assertEquals("1 1 0", text(summary, R.id.tvTotalRecordvalue) + " " + text(summary, R.id.tvTotalUploadRecordValue) + " " + text(summary, R.id.tvTotalCompleteRecordValue));
    }

    /** Presses Upload and waits for the result the screen toasts. */
    private static void upload(SurveyDetails list) {
        // Counting toasts first lets the wait end on any new toast, whether it reports success or
        // an error.
        int toasts = ShadowToast.shownToastCount();
        click(list.findViewById(R.id.btnUpload));
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static SurveyDetails openForm(Activity dashboard, String form) {
        click(dashboard.findViewById(R.id.layoutsurvey));
        ProjectInfo projects = AppTestSupport.next(dashboard);
        RecyclerView forms = projects.findViewById(R.id.gridform);
        // Only rows that the RecyclerView has laid out as children are searched, so the wanted
        // form must be among them.
        for (int i = 0; i < forms.getChildCount(); i++) {
            TextView row = forms.getChildAt(i).findViewById(R.id.tvForm);
            if (row.getText().toString().equals(form)) {
                click(row);
            }
        }
        return AppTestSupport.next(projects);
    }

    private static ActivityController<StartSurvey> start(SurveyDetails list) {
        click(list.findViewById(R.id.btnAdd));
        // Robolectric records the started Intent but does not launch it, so StartSurvey is built
        // here from that Intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<StartSurvey> survey = Robolectric.buildActivity(StartSurvey.class, intent).setup();
        // Fills the location spinners from state down to ward, choosing position 1 in each one
        // that is visible.
        for (int id : new int[]{R.id.spinState, R.id.spinDistrict, R.id.spinBlock, R.id.spinPanchayat, R.id.spinVillage, R.id.spinWard}) {
            if (survey.get().findViewById(id).getVisibility() == View.VISIBLE) {
                select(survey.get(), id, 1);
            }
        }
        return survey;
    }

    /** Fills a new survey of the open form through its pages, with a photo and one child record if asked. */
    private static SurveyDetails fill(SurveyDetails list, boolean extras) throws Exception {
        ActivityController<StartSurvey> controller = start(list);
        StartSurvey survey = controller.get();
        // The first Next leaves the location page that start filled.
        click(survey.findViewById(R.id.button_Next));
        while (!survey.isFinishing()) {
            GridView grid = survey.findViewById(R.id.gridQues);
            // Remembered so that, after Next, a newly shown dialog can be told apart from an old
            // one.
            Dialog before = ShadowDialog.getLatestDialog();
            int type = answer(survey, grid.getChildAt(0), extras);
            // On the first type-7 page with extras asked for, a child record is added through
            // StartChildSurvey, answering each of its pages until it finishes. Clearing extras
            // means the same page, answered again on the next pass, goes on with Next.
            if (type == 7 && extras) {
                extras = false;
                click(grid.getChildAt(0).findViewById(R.id.imggrid));
                // The survey is paused while the child screen is open and resumed afterwards, as
                // when a user leaves the screen and comes back.
                controller.pause();
                StartChildSurvey record = AppTestSupport.next(survey);
                while (!record.isFinishing()) {
                    answer(record, ((GridView) record.findViewById(R.id.gridQues)).getChildAt(0), false);
                    click(record.findViewById(R.id.button_Next));
                }
                controller.resume();
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            click(survey.findViewById(R.id.button_Next));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Answers a dialog only if Next opened a new one: No on a type-7 page, Yes on any
            // other page.
            if (dialog != before && dialog.isShowing()) {
                click(dialog.findViewById(type == 7 ? R.id.btn_no : R.id.btn_yes));
            }
        }
        // Once StartSurvey has finished, the screen it started is returned as the survey list.
        return AppTestSupport.next(survey);
    }

    /** Answers the question shown in this row the way a user would, and returns its type. */
    private static int answer(Activity screen, View row, boolean photo) throws Exception {
        // The question's type and id are read from the row's own text views.
        int type = Integer.parseInt(((TextView) row.findViewById(R.id.tvquestionTypeID)).getText().toString());
        String id = ((TextView) row.findViewById(R.id.tvquestionID)).getText().toString();
        if (type == 1) {
            ((EditText) row.findViewById(R.id.editvalString)).setText("Sunita Devi");
        } else if (type == 2) {
            ((EditText) row.findViewById(R.id.editvalInt)).setText(id.equals("14") ? "9876543210" : "4");
        } else if (type == 4) {
            // For radio questions the first option is picked.
            click(((GridView) row.findViewById(R.id.gridRadio)).getChildAt(0).findViewById(R.id.tbnRadio));
        } else if (type == 6 && photo) {
            click(row.findViewById(R.id.btnCapture));
            // The camera Intent is taken only so that a result can be delivered to it.
            Intent camera = shadowOf(screen).getNextStartedActivity();
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MySurveyApp");
            dir.mkdirs();
            // The JPEG is written into Pictures/MySurveyApp under the current form evaluation GUID
            // followed by the question id.
            try (FileOutputStream out = new FileOutputStream(new File(dir, ((Global) screen.getApplication()).getsGlobalFormEvalGUID() + id + ".jpg"))) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The result carries no data Intent, so the photo exists only as the file written
            // above.
            shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        } else if (type == 10) {
            click(row.findViewById(R.id.btnGPS));
        } else if (type == 12) {
            ((Spinner) row.findViewById(R.id.spin_household)).setSelection(1);
        }
        // Idling runs the callbacks queued by the answer before the caller presses Next.
        shadowOf(Looper.getMainLooper()).idle();
        return type;
    }

    private static void click(View view) {
        AppTestSupport.click(view);
    }

    private static void select(Activity screen, int spinner, int position) {
        // Idling before the selection lets queued work fill the spinner; idling after lets its
        // selection listener run.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(DataProvider db, String from) {
        // The from text is appended as given, e.g. "FormEvaluation where IsCompleted=0" gives
        // "select count(*) from FormEvaluation where IsCompleted=0".
        return db.getMaxRecord("select count(*) from " + from);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
