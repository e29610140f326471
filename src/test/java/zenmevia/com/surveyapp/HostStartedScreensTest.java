/*
 * Robolectric tests that start AAA, Example and StartMySurvey with an explicit component intent,
 * as the system would start a screen no other app code opens. Every test begins with
 * AppTestSupport.freshProcess. The StartMySurvey tests also start the TabletWebService, log in and
 * set the Global project, form and level before hosting the screen, and the service field is
 * stopped after each test. The AAA tests drive the runtime permission flow through answer, which
 * plays the part of the system dialog. The Example test checks paged loading in a RecyclerView,
 * and the StartMySurvey tests check level choice, the saved FormEvaluation row, question paging
 * and visibility rules.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import webservice.TabletWebService;
import zenmevia.com.surveyapp.DataProvider.DataProvider;

/** The screens nothing in the app starts, started by the host as Android would. */
@RunWith(RobolectricTestRunner.class)
public class HostStartedScreensTest {
    /**
     * Set only by hostStartMySurvey, so it stays null in the AAA and Example tests, which never
     * need the server.
     */
    private TabletWebService service;

    @Before
    public void freshInstall() throws Exception {
        // Runs before each test so no Global values or database rows from an earlier test are
        // still present.
        AppTestSupport.freshProcess();
    }

    @After
    public void stopService() {
        // The null check is needed because only the StartMySurvey tests start a service.
        if (service != null) {
            service.stop();
        }
    }

    /**
     * Builds the screen from an intent that names it by component and runs it through
     * Robolectric's setup lifecycle. It then idles the main looper so that work posted during
     * creation, such as adapter binding and spinner callbacks, has run before the test asserts
     * anything.
     */
    private static <T extends Activity> T host(Class<T> screen) {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses a button, then answers the system's permission dialog as the user would. */
    private static String answer(AAA aaa, int button, String permission, boolean grant) {
        AppTestSupport.click(aaa.findViewById(button));
        // Only the first requested permission is checked, because each button in AAA requests a
        // single permission.
        assertEquals(permission, shadowOf(aaa).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity, and this intent is
        // needed later to route the result back to the screen.
        Intent dialog = shadowOf(aaa).getNextStartedActivity();
        if (grant) {
            // The grant has to be applied before the result is delivered, so that any permission
            // check the screen makes after the result already sees it granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // These extras carry the names and results arrays in the form a permission-request result
        // uses, one entry each for the single permission.
        shadowOf(aaa).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        // The latest toast is the screen's response to the result, for example "Permission
        // granted" or "Permission denied".
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aaaAsksEachPermissionAndOpensGalleryAndCameraOnGrant() {
        // Registers an activity that handles ACTION_IMAGE_CAPTURE in the default category, so the
        // package manager can resolve the camera intent as it would on a device with a camera app.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        AAA aaa = host(AAA.class);
        assertNotNull(aaa.getSupportActionBar());

        assertEquals("Permission granted", answer(aaa, R.id.location, Manifest.permission.ACCESS_FINE_LOCATION, true));
        assertEquals("Permission granted", answer(aaa, R.id.write, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        // A granted write permission only shows a toast and starts nothing, unlike the read and
        // camera buttons.
        assertNull(shadowOf(aaa).getNextStartedActivity());
        assertEquals("Permission granted", answer(aaa, R.id.read, Manifest.permission.READ_EXTERNAL_STORAGE, true));
        // After the read grant, the screen opens the gallery for a result with ACTION_PICK on the
        // external images URI.
        Intent pick = shadowOf(aaa).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals("Permission granted", answer(aaa, R.id.camera, Manifest.permission.CAMERA, true));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(aaa).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aaaToastsARefusalAndAnAlreadyGrantedPermission() {
        AAA aaa = host(AAA.class);
        // When the permission is refused, the screen shows a toast and starts no camera intent.
        assertEquals("Permission denied", answer(aaa, R.id.camera, Manifest.permission.CAMERA, false));
        assertNull(shadowOf(aaa).getNextStartedActivity());

        // The permission is granted ahead of time, so the click skips the dialog and shows only
        // the already-granted toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTestSupport.click(aaa.findViewById(R.id.location));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION + " is already granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exampleLoadsSixMembersAPageUntilAllAndToastsATap() {
        Example example = host(Example.class);
        RecyclerView list = example.findViewById(R.id.listMember);
        assertEquals(7, list.getAdapter().getItemCount());   // six members and the loading row
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alicia Chanzia", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Catch me!", ((TextView) first.findViewById(R.id.txtTeam)).getText().toString());

        // Each scroll to the last row asks for six more members. idle runs the scroll callbacks,
        // and idleFor advances the clock so any delayed loading work runs. The count rises 13, 19,
        // 25, 31 and then 36: below 36 there is one extra loading row, and at 36 no loading row is
        // added, so 36 is the full list.
        for (int members = 12; members <= 36; members += 6) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(members + (members < 36 ? 1 : 0), list.getAdapter().getItemCount());
        }
        // Scrolling back to index 35 binds a holder for the last member, which the tap then uses.
        // The toast reports the tapped adapter index.
        list.scrollToPosition(35);
        shadowOf(Looper.getMainLooper()).idle();
        View last = list.findViewHolderForAdapterPosition(35).itemView;
        assertEquals("Viviyona Apriani", ((TextView) last.findViewById(R.id.txtName)).getText().toString());
        AppTestSupport.click(last);
        assertEquals("Clicked at index 35", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in, chooses form 2 (block level) with no survey yet, as the app does, and starts StartMySurvey. */
    private StartMySurvey hostStartMySurvey() throws Exception {
        // The service and login come first so the database already holds the user and the form
        // masters when StartMySurvey reads them.
        service = AppTestSupport.startService();
        AppTestSupport.login("surveyor", "survey123");
        Global global = (Global) RuntimeEnvironment.getApplication();
        global.setiGlobalProjectID(1);
        global.setiGlobalFormID(2);
        // Level 3 shows the spinners down to block; the test below checks that spinBlock is
        // visible and spinPanchayat is gone.
        global.setiGlobalFormLevel(3);
        // The empty GUID means no survey has started yet. The next test checks that it stays empty
        // after a refused Next and is filled after an accepted one.
        global.setsGlobalFormEvalGUID("");
        return host(StartMySurvey.class);
    }

    /** StartMySurvey past its location page: the first of each level chosen, then Next. */
    private StartMySurvey hostStartMySurveyAtItsQuestions() throws Exception {
        StartMySurvey survey = hostStartMySurvey();
        // Position 1 is the first real choice. The refused Next below shows that leaving a spinner
        // at position 0 counts as unchosen.
        for (int spinner : new int[]{R.id.spinState, R.id.spinDistrict, R.id.spinBlock}) {
            ((Spinner) survey.findViewById(spinner)).setSelection(1);
            // Idling after each selection lets its listener run before the next spinner is set.
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppTestSupport.click(survey.findViewById(R.id.button_Next));
        return survey;
    }

    @Test
    public void startMySurveyRefusesAnUnchosenLevelThenPagesTheFormsQuestions() throws Exception {
        StartMySurvey survey = hostStartMySurvey();
        Global global = (Global) survey.getApplication();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.spinBlock).getVisibility());
        assertEquals(View.GONE, survey.findViewById(R.id.spinPanchayat).getVisibility());
        Button next = survey.findViewById(R.id.button_Next);
        Button prev = survey.findViewById(R.id.button_Prev);
        for (int spinner : new int[]{R.id.spinState, R.id.spinDistrict}) {
            ((Spinner) survey.findViewById(spinner)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Block is still at position 0, so Next shows a toast, no survey GUID is created, and the
        // screen stays on the location page.
        AppTestSupport.click(next);
        assertEquals("  Select block ", ShadowToast.getTextOfLatestToast());
        assertEquals("", global.getsGlobalFormEvalGUID());

        ((Spinner) survey.findViewById(R.id.spinBlock)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The accepted Next creates a FormEvaluation row under the new GUID. It holds form 2, user
        // 1, and the state, district and block ids of the first option in each spinner.
        AppTestSupport.click(next);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(survey.getDatabasePath("MySurvey").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select FormID, UserID, StateID, DistrictID, BlockID from FormEvaluation where FormEvalGUID=?",
                new String[]{global.getsGlobalFormEvalGUID()})) {
            c.moveToFirst();
            assertEquals("2 1 10 1002 10021", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getInt(4));
        }
        db.close();
        LinearLayout page = survey.findViewById(R.id.linearQues);
        // Each question page puts the numbered question text as the first child of linearQues.
        assertEquals("1 Is the toilet in use?", ((TextView) page.getChildAt(0)).getText().toString());
        AppTestSupport.click(next);
        assertEquals("2 Number of people using the toilet", ((TextView) page.getChildAt(0)).getText().toString());
        // On the form's last question, the Next button is relabelled Save.
        assertEquals("Save", next.getText().toString());
        AppTestSupport.click(prev);
        assertEquals("1 Is the toilet in use?", ((TextView) page.getChildAt(0)).getText().toString());
        // Prev from the first question returns to the static location page and hides the question
        // area.
        AppTestSupport.click(prev);
        assertEquals(View.VISIBLE, survey.findViewById(R.id.lyStatic).getVisibility());
        assertEquals(View.GONE, page.getVisibility());
    }

    @Test
    public void startMySurveySingleChoiceKeepsOnlyTheLastTappedOption() throws Exception {
        StartMySurvey survey = hostStartMySurveyAtItsQuestions();
        AppTestSupport.settle();
        // The answer options are the second child of the question page, after the question text.
        GridView options = (GridView) ((LinearLayout) survey.findViewById(R.id.linearQues)).getChildAt(1);
        RadioButton yes = options.getChildAt(0).findViewById(R.id.tbnRadio);
        RadioButton no = options.getChildAt(1).findViewById(R.id.tbnRadio);
        // Tapping a second option clears the first, so only one stays checked.
        AppTestSupport.click(yes);
        AppTestSupport.click(no);
        assertFalse(yes.isChecked());
        assertTrue(no.isChecked());
    }

    @Test
    public void aaaTakesAnInterruptedPermissionRequestAsARefusal() {
        AAA aaa = host(AAA.class);
        AppTestSupport.click(aaa.findViewById(R.id.camera));
        // A cancelled result with no data intent is handled like a refusal.
        shadowOf(aaa).receiveResult(shadowOf(aaa).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startMySurveyStaysInItsListWhenTheLastOrFirstQuestionIsHidden() throws Exception {
        StartMySurvey survey = hostStartMySurveyAtItsQuestions();
        Button next = survey.findViewById(R.id.button_Next);
        String guid = ((Global) survey.getApplication()).getsGlobalFormEvalGUID();
        DataProvider data = new DataProvider(survey);
        // Question 21 gets a stored answer, and question 22 is made conditional on question 21
        // through its IsVisible column.
        data.executeSql("insert into FormEvalQuestionValue(FormEvalGUID, QuestionID, QuestionValue) values ('" + guid + "', 21, '1')");
        data.executeSql("update MSTFormQuestion set IsVisible='QuestionID=21' where QuestionID=22");
        AppTestSupport.click(next); // the last question is hidden: the first stays
        TextView question = (TextView) ((LinearLayout) survey.findViewById(R.id.linearQues)).getChildAt(0);
        assertEquals("1 Is the toilet in use?", question.getText().toString());

        // The rule is swapped: question 21 now depends on question 22, which has no rule and a
        // stored answer. Prev then finds no visible earlier question and returns to the location
        // page.
        data.executeSql("update MSTFormQuestion set IsVisible='QuestionID=22' where QuestionID=21");
        data.executeSql("update MSTFormQuestion set IsVisible='' where QuestionID=22");
        data.executeSql("insert into FormEvalQuestionValue(FormEvalGUID, QuestionID, QuestionValue) values ('" + guid + "', 22, '3')");
        AppTestSupport.click(next);
        AppTestSupport.click(survey.findViewById(R.id.button_Prev)); // the first question is hidden now
        assertEquals(View.VISIBLE, survey.findViewById(R.id.lyStatic).getVisibility());
    }
}
