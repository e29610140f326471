/*
 * Walks a new survey of form 1 to its photo, gallery, GPS and family-member questions, then checks
 * both what the page shows and what the app wrote to its database. openAt logs in, sets the
 * location spinners and answers each page by its question type until the wanted question is
 * showing. It keeps the StartSurvey controller and the evaluation GUID in fields for the later
 * steps. Camera and gallery results are fed back through the shadow activity after a JPEG is put
 * where the app will read it. Child records are opened from the family page through addChild, and
 * database rows are counted with SQL in which {} stands for the GUID.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import zenmevia.com.surveyapp.DataProvider.DataProvider;

/** Photo, gallery and GPS answers and child records, on form 1 of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyMediaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager decides which providers are on and which last position each one
     * reports.
     */
    private final LocationManager locations = app.getSystemService(LocationManager.class);
    @Rule
    public final AppTestSupport.FreshInstall install = new AppTestSupport.FreshInstall();
    /**
     * Controller of the open survey, kept so tests can pause and resume it around the child
     * screens, which run under their own controllers.
     */
    private ActivityController<StartSurvey> survey;
    /**
     * GUID of the survey being filled, read from Global after the first Next; count substitutes it
     * for every {}.
     */
    private String guid;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.sharedStorage();
        // Sets the position 26.85, 80.95, which the photo answers below end with.
        AppTestSupport.gpsFix(26.85, 80.95);
    }

    /** Logs in, starts a new survey of form 1 from the dashboard and answers pages until question qid shows. */
    private StartSurvey openAt(int qid) {
        Dashboard dashboard = AppTestSupport.dashboard("surveyor", "survey123");
        AppTestSupport.click(dashboard.findViewById(R.id.layoutsurvey));
        ProjectInfo projects = AppTestSupport.next(dashboard);
        // The first card of the form grid is form 1; clicking its title opens that form's survey
        // list.
        AppTestSupport.click(((RecyclerView) projects.findViewById(R.id.gridform)).getChildAt(0).findViewById(R.id.tvForm));
        SurveyDetails list = AppTestSupport.next(projects);
        AppTestSupport.click(list.findViewById(R.id.btnAdd));
        // Built by hand from the intent the list fired, so the test holds the controller and can
        // pause and resume the survey later.
        survey = Robolectric.buildActivity(StartSurvey.class, shadowOf(list).getNextStartedActivity()).setup();
        StartSurvey s = survey.get();
        // The six location spinners are set in order from state down to ward, each to position 1,
        // with a waitFor after each, because a lower level is chosen only after the one above it.
        for (int id : new int[]{R.id.spinState, R.id.spinDistrict, R.id.spinBlock, R.id.spinPanchayat, R.id.spinVillage, R.id.spinWard}) {
            ((Spinner) s.findViewById(id)).setSelection(1);
            AppTestSupport.waitFor(() -> true);
        }
        AppTestSupport.click(s.findViewById(R.id.button_Next));
        // The Next click starts the evaluation, so the GUID is read from Global only after it.
        guid = ((Global) app).getsGlobalFormEvalGUID();
        // Keeps answering pages until the shown question id equals qid; after 15 pages the test
        // fails, with the latest toast as the message.
        for (int pages = 0; !text(page(s), R.id.tvquestionID).equals(String.valueOf(qid)); pages++) {
            assertTrue("stuck: " + ShadowToast.getTextOfLatestToast(), pages < 15);
            ViewGroup page = page(s);
            // Each page is answered by its type id: 1 gets text, 2 a number, 4 its first radio
            // option and 12 the household spinner at position 1; other types are left empty. Among
            // numeric questions, 14 gets a ten-digit number and all the others get 4.
            int type = Integer.parseInt(text(page, R.id.tvquestionTypeID));
            if (type == 1) {
                ((EditText) page.findViewById(R.id.editvalString)).setText("Asha");
            } else if (type == 2) {
                ((EditText) page.findViewById(R.id.editvalInt)).setText(text(page, R.id.tvquestionID).equals("14") ? "9876543210" : "4");
            } else if (type == 4) {
                // The first radio option is the first child of the radio grid.
                AppTestSupport.click(((ViewGroup) page.findViewById(R.id.gridRadio)).getChildAt(0).findViewById(R.id.tbnRadio));
            } else if (type == 12) {
                ((Spinner) page.findViewById(R.id.spin_household)).setSelection(1);
            }
            AppTestSupport.click(s.findViewById(R.id.button_Next));
            // A type 7 page shows a dialog after Next; No is chosen so the walk carries on to the
            // next page.
            if (type == 7) {
                AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
            }
        }
        return s;
    }

    /** The family-members page (type 7): its add button opens a new child record, after these changes to the master data. */
    private ActivityController<StartChildSurvey> addChild(String... masterData) {
        // Question 7 is the family-members page.
        StartSurvey s = openAt(7);
        // The SQL runs once the survey is open and before the child screen starts, so changes to
        // the child questions apply in that screen.
        for (String sql : masterData) {
            new DataProvider(app).executeSql(sql);
        }
        // imggrid is the add button; the survey is then paused, as it would be when another
        // activity covers it, and the child screen is built from the intent it fired.
        AppTestSupport.click(page(s).findViewById(R.id.imggrid));
        survey.pause();
        return Robolectric.buildActivity(StartChildSurvey.class, shadowOf(s).getNextStartedActivity()).setup();
    }

    private static ViewGroup page(Activity a) {
        // The question grid shows one page at a time, so its first child is the current question.
        return (ViewGroup) ((GridView) a.findViewById(R.id.gridQues)).getChildAt(0);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int count(String sql) {
        // Every {} becomes the current GUID; the tests pass count(*) queries, so the number read
        // back is a row count.
        return new DataProvider(app).getMaxRecord(sql.replace("{}", guid));
    }

    private static File pictures() {
        // MySurveyApp under the public Pictures directory, where the survey images are expected.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MySurveyApp");
    }

    private static byte[] jpeg() {
        // A plain white 320x240 bitmap compressed as JPEG at quality 80 is enough for
        // BitmapFactory to decode back.
        Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Test
    public void photoIsTakenIntoPicturesStoredWithPositionAndShown() throws Exception {
        StartSurvey s = openAt(6);
        AppTestSupport.click(page(s).findViewById(R.id.btnCapture));

        Intent camera = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content URI under the app's provider authority; its path names the
        // file as GUID plus question id, here the GUID followed by "6.jpg" for question 6.
        assertEquals("zenmevia.com.surveyapp.provider", output.getAuthority());
        File photo = new File(pictures(), guid + "6.jpg");
        assertEquals("/pictures/" + photo.getName(), output.getPath());
        // The test writes the file the camera app would have written.
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        // The modification time is set to 0 so that a later re-save shows up as a larger time.
        photo.setLastModified(0);
        // RESULT_OK with no data intent: the app must read the file it named itself.
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);

        TextView answer = page(s).findViewById(R.id.tvImage);
        // The answer is the file name, latitude and longitude joined by commas, with the position
        // from gpsFix.
        assertEquals(guid + "6.jpg,26.85,80.95", answer.getText().toString());
        assertTrue("re-saved with the stamp", photo.lastModified() > 0);
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        // Tapping the answer opens a dialog that shows the photo.
        AppTestSupport.click(answer);
        Dialog view = ShadowDialog.getLatestDialog();
        assertTrue(view.isShowing());
        assertNotNull(((ImageView) view.findViewById(R.id.imageID)).getDrawable());
        view.dismiss();

        // Next saves the answer and adds an ImageTracker row for the image, marked IsUploaded=0.
        AppTestSupport.click(s.findViewById(R.id.button_Next));
        assertEquals(1, count("select count(*) from FormEvalQuestionValue where FormEvalGUID='{}' and QuestionID=6 and QuestionValue='{}6.jpg,26.85,80.95'"));
        assertEquals(1, count("select count(*) from ImageTracker where GUID='{}' and ImageName='{}6.jpg' and IsUploaded=0"));
    }

    /** An image in the gallery, as the gallery app returns it. */
    private static Uri picked() throws Exception {
        // Written under DCIM, outside MySurveyApp, so finding the file in Pictures proves the app
        // copied it.
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "wash.jpg");
        dcim.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dcim)) {
            out.write(jpeg());
        }
        // The pick result carries the image as a file URI in its data.
        return Uri.fromFile(dcim);
    }

    @Test
    public void galleryPickIsWrittenToPicturesAndStored() throws Exception {
        StartSurvey s = openAt(13);
        AppTestSupport.click(page(s).findViewById(R.id.btnSelectIamge));

        Intent gallery = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // The pick intent is answered with RESULT_OK and the DCIM image as its data.
        shadowOf(s).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked()));

        // The copy is named like a camera photo: the GUID followed by question id 13.
        assertEquals(guid + "13.jpg,26.85,80.95", text(page(s), R.id.tvSelectImage));
        assertNotNull(BitmapFactory.decodeFile(new File(pictures(), guid + "13.jpg").getPath()));
        AppTestSupport.click(s.findViewById(R.id.button_Next));
        assertEquals(1, count("select count(*) from FormEvalQuestionValue where FormEvalGUID='{}' and QuestionID=13 and QuestionValue='{}13.jpg,26.85,80.95'"));
        assertEquals(1, count("select count(*) from ImageTracker where GUID='{}' and ImageName='{}13.jpg' and IsUploaded=0"));
    }

    @Test
    public void gpsButtonAsksForSettingsWithoutProviderAndFillsThePositionWithOne() {
        StartSurvey s = openAt(10);
        // With both GPS and network providers off, the GPS button shows an alert with the settings
        // message.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppTestSupport.click(page(s).findViewById(R.id.btnGPS));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.gps_settings_message), text(alert.getWindow().getDecorView(), android.R.id.message));
        alert.dismiss();

        // With GPS on again, the button takes the last known GPS position, so 26.9, 81.0 replaces
        // the position set by gpsFix.
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(26.9);
        moved.setLongitude(81.0);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        AppTestSupport.click(page(s).findViewById(R.id.btnGPS));
        assertEquals("26.9", text(page(s), R.id.tvLatvalue));
        assertEquals("81.0", text(page(s), R.id.tvLongValue));
        AppTestSupport.click(s.findViewById(R.id.button_Next));
        // The stored value is latitude and longitude joined by a comma, as shown on the page.
        assertEquals(1, count("select count(*) from FormEvalQuestionValue where FormEvalGUID='{}' and QuestionID=10 and QuestionValue='26.9,81.0'"));
    }

    @Test
    public void childRecordIsAddedCompletedReopenedAndDeleted() {
        ActivityController<StartChildSurvey> child = addChild();
        StartChildSurvey c = child.get();
        ((EditText) page(c).findViewById(R.id.editvalString)).setText("Ravi");
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        // Leaving the first child page creates the FormEvalChild row for parent question 7, still
        // marked incomplete.
        assertEquals(1, count("select count(*) from FormEvalChild where FormEvalGUID='{}' and ParentQuestionID=7 and IsCompleted=0"));
        ((EditText) page(c).findViewById(R.id.editvalInt)).setText("150");
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Value should be"));
        ((EditText) page(c).findViewById(R.id.editvalInt)).setText("34");
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        // The second radio option is stored as the value "2".
        AppTestSupport.click(((ViewGroup) page(c).findViewById(R.id.gridRadio)).getChildAt(1).findViewById(R.id.tbnRadio));
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        // The last Next completes the record, sets IsCompleted=1 and finishes the child screen.
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        assertTrue(c.isFinishing());
        assertEquals(1, count("select count(*) from FormEvalChild where FormEvalGUID='{}' and IsCompleted=1"));
        assertEquals(1, count("select count(*) from FormEvalChildQuestionValue where FormEvalGUID='{}' and QuestionID=7 and ChildQuestionID=1 and QuestionValue='Ravi'"));
        // These two queries carry no GUID, so they count across the whole table.
        assertEquals(1, count("select count(*) from FormEvalChildQuestionValue where ChildQuestionID=2 and QuestionValue='34'"));
        assertEquals(1, count("select count(*) from FormEvalChildQuestionValue where ChildQuestionID=3 and QuestionValue='2'"));
        // The child activity is taken down and the survey resumed, so the family page reloads its
        // cards.
        child.pause().stop().destroy();
        survey.resume();
        AppTestSupport.waitFor(() -> true);

        GridView cards = page(survey.get()).findViewById(R.id.childgrid);
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0).findViewById(R.id.card_view);
        // One card, labelled "Record:1", with the greentextbox background once the record is
        // complete.
        assertEquals("Record:1", text(cards.getChildAt(0), R.id.tvSrno));
        assertEquals(R.drawable.greentextbox, shadowOf(card.getBackground()).getCreatedFromResId());
        // Tapping the card reopens the record with its saved name.
        AppTestSupport.click(card);
        survey.pause();
        StartChildSurvey reopened = AppTestSupport.next(survey.get());
        assertEquals("Ravi", text(page(reopened), R.id.editvalString));
        // Back leaves the child screen; the survey is resumed again so the page is reloaded before
        // the delete.
        reopened.onBackPressed();
        survey.resume();
        AppTestSupport.waitFor(() -> true);

        // Delete asks for confirmation; Yes removes the child row and all its answers and empties
        // the card grid.
        AppTestSupport.click(page(survey.get()).findViewById(R.id.childgrid).findViewById(R.id.btndelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.deleterecord), text(confirm.findViewById(android.R.id.content), R.id.txt_alert_message));
        AppTestSupport.click(confirm.findViewById(R.id.btn_yes));
        // No GUID here, so the whole table must be empty.
        assertEquals(0, count("select count(*) from FormEvalChild"));
        assertEquals(0, count("select count(*) from FormEvalChildQuestionValue"));
        assertEquals(0, ((GridView) page(survey.get()).findViewById(R.id.childgrid)).getChildCount());
    }

    @Test
    public void childPrevShowsOnlyOnceThePageHasPassed() {
        StartChildSurvey c = addChild().get();
        View prev = c.findViewById(R.id.button_Prev);
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        // Next on the empty mandatory first question shows the mandatory toast, and Prev stays
        // INVISIBLE on the first page.
        assertEquals(app.getString(R.string.question_mandatory), ShadowToast.getTextOfLatestToast().trim());
        assertEquals(View.INVISIBLE, prev.getVisibility());

        ((EditText) page(c).findViewById(R.id.editvalString)).setText("Ravi");
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        // Prev appears once the first page has been passed and goes back to it with the answer
        // kept, hiding again there.
        assertEquals(View.VISIBLE, prev.getVisibility());
        AppTestSupport.click(prev);
        assertEquals("Ravi", text(page(c), R.id.editvalString));
        assertEquals(View.INVISIBLE, prev.getVisibility());
    }

    @Test
    public void galleryPickThatCannotBeWrittenToPicturesSaysSo() throws Exception {
        StartSurvey s = openAt(13);
        AppTestSupport.click(page(s).findViewById(R.id.btnSelectIamge));
        assertTrue(new File(pictures(), guid + "13.jpg").mkdirs()); // a folder where the copy would go
        // The app can't write its copy where a folder already has that name, and it shows
        // "Failed!".
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked()));
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childPhotoWithoutAPicturesFolderSaysSo() throws Exception {
        // Turning child question 1 into type 6 makes the first child page a photo question.
        StartChildSurvey c = addChild("update mstChildQuestion set QestionTypeID=6 where ChildQuestionID=1").get();
        pictures().delete();
        // MySurveyApp becomes a symbolic link to a path under the cache directory that this test
        // never creates.
        java.nio.file.Files.createSymbolicLink(pictures().toPath(), new File(app.getCacheDir(), "removed-card/MySurveyApp").toPath());
        AppTestSupport.click(page(c).findViewById(R.id.btnCapture));
        // The capture fails with the image_capture_failed toast and no camera activity is started.
        assertEquals(app.getString(R.string.image_capture_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void childPrevPastAHiddenFirstQuestionStaysOnTheFirstShown() {
        // The IsVisible rule on question 1 is set to "ChildQuestionID=2".
        StartChildSurvey c = addChild("update mstChildQuestion set IsVisible='ChildQuestionID=2' where ChildQuestionID=1").get();
        ((EditText) page(c).findViewById(R.id.editvalString)).setText("Ravi");
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        ((EditText) page(c).findViewById(R.id.editvalInt)).setText("34"); // the name is hidden from here on
        AppTestSupport.click(c.findViewById(R.id.button_Next));
        // Going back twice stops on question 2, now the first page shown, where Prev is hidden.
        AppTestSupport.click(c.findViewById(R.id.button_Prev));
        AppTestSupport.click(c.findViewById(R.id.button_Prev));
        assertEquals("34", text(page(c), R.id.editvalInt));
        assertEquals(View.INVISIBLE, c.findViewById(R.id.button_Prev).getVisibility());
        // The hidden name question leaves no stored answer, even though "Ravi" was typed.
        assertEquals(0, count("select count(*) from FormEvalChildQuestionValue where ChildQuestionID=1"));
    }
}
