/*
 * Drives the survey flow through the real screens under Robolectric. Each test starts from a fresh
 * install with the web service running, logs in, and walks the dashboard, project list and survey
 * list before answering pages with Next and Prev. Results are checked both on screen and straight
 * in the database through DataProvider, as joined strings from FormEvaluation and
 * FormEvalQuestionValue. Every click or selection is followed by settle or a looper idle, so
 * spinner cascades, list layouts and dialogs have run before the next lookup. Toasts are cleared
 * before each Next, so a toast read afterwards came from that Next.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenmevia.com.surveyapp.AppTestSupport.click;
import static zenmevia.com.surveyapp.AppTestSupport.next;
import static zenmevia.com.surveyapp.AppTestSupport.settle;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import zenmevia.com.surveyapp.DataProvider.DataProvider;
import zenmevia.com.surveyapp.Utility.CustomiseView;

/** Generic surveys, from the project list to answering, finishing, reopening and deleting. */
@RunWith(RobolectricTestRunner.class)
public class GenericSurveyTest {
    /**
     * Location spinners from top to bottom. newSurvey walks them in this order because each level
     * is filled from the choice above it, and it skips the levels the form's level hides.
     */
    private static final int[] LEVELS = {R.id.spinState, R.id.spinDistrict, R.id.spinBlock, R.id.spinPanchayat,
            R.id.spinVillage, R.id.spinWard};
    /**
     * Each test gets a new database and its own web service, which is stopped after the test.
     */
    @Rule
    public final AppTestSupport.FreshInstall install = new AppTestSupport.FreshInstall();

    /** The user's projects (through UserForm) and the chosen project's forms; a form opens its survey list. */
    @Test
    public void projectListShowsTheUsersFormsAndAFormOpensItsSurveys() {
        ProjectInfo projects = projects("fieldworker", "field123");
        Spinner project = projects.findViewById(R.id.spinproject);
        // This user sees two projects, and the first is selected when the screen opens.
        assertEquals(2, project.getCount());
        assertEquals("Household Sanitation Survey", ((TextView) projects.findViewById(R.id.tvProject)).getText().toString());
        assertEquals("[Household Form]", forms(projects)); // Toilet Follow-up is not the field worker's
        // Selecting position 1 swaps both the project title and the form list once the layout
        // settles.
        project.setSelection(1);
        settle();
        assertEquals("School Health Survey", ((TextView) projects.findViewById(R.id.tvProject)).getText().toString());
        assertEquals("[School Visit]", forms(projects));

        // Tapping the form's name starts SurveyDetails, which next() builds from the started
        // intent.
        click(formRow(projects, "School Visit"));
        SurveyDetails list = next(projects);
        assertEquals("School Visit", ((TextView) list.findViewById(R.id.tvFromName)).getText().toString());
    }

    /** Each level is filled from the one above; Next names the first level missing, then creates the survey. */
    @Test
    public void locationPageCascadesAndRefusesAMissingLevel() {
        SurveyDetails list = surveyList(0, "Household Form");
        // Next on the location page with no state chosen stops at the first missing level.
        click(list.findViewById(R.id.btnAdd));
        StartSurvey survey = next(list);
        settle();
        nextPage(survey);
        assertEquals("Select state", toast());
        choose(survey, R.id.spinState, "Bihar");
        // Every level's entries begin with a Select placeholder at position 0, which is why
        // newSurvey picks position 1 for the first real entry.
        assertEquals("[Select, Gaya, Patna]", entries(survey, R.id.spinDistrict));
        choose(survey, R.id.spinDistrict, "Patna");
        assertEquals("[Select, Patna North, Patna South]", entries(survey, R.id.spinBlock));
        choose(survey, R.id.spinBlock, "Patna South");
        choose(survey, R.id.spinPanchayat, "Patna South Panchayat 2");
        assertEquals("[Select, Patna South Village 2A, Patna South Village 2B]", entries(survey, R.id.spinVillage));
        choose(survey, R.id.spinVillage, "Patna South Village 2B");
        // The village is set but the ward is not, so Next names the ward and creates no
        // FormEvaluation row.
        nextPage(survey);
        assertEquals("Select ward", toast());
        assertEquals(0, count("select count(*) from FormEvaluation"));

        choose(survey, R.id.spinWard, "Ward 3");
        nextPage(survey);
        assertEquals("Name of the respondent", text(survey, R.id.tvquestion));
        // The single created row holds the project, form and user ids and the chosen location
        // codes. IsCompleted is 0 while the survey is still open.
        assertEquals("1,1,1,10,1001,10012,100122,1001222,3,0", value("select ProjectID||','||FormID||','||UserID||','||StateID"
                + "||','||DistrictID||','||BlockID||','||GPID||','||VillageID||','||WardID||','||IsCompleted from FormEvaluation"));
    }

    /** A new user fills every type of form 1 (photo, image and child records passed over) to the end. */
    @Test
    public void everyTypeIsStoredAsTheCodeWritesIt() {
        // The fix is set before the survey starts, so the GPS page and the saved Latitude and
        // Longitude read 26.85 and 80.95.
        AppTestSupport.gpsFix(26.85, 80.95);

        StartSurvey survey = newSurvey(surveyList(0, "Household Form"));
        type(survey, R.id.editvalString, "Asha Devi");
        type(survey, R.id.editvalInt, "5");
        type(survey, R.id.editvalInt, "9876543210");
        // Date picker months count from zero. updateDate(2024, 2, 5) is shown as 5-3-2024 and
        // stored as 2024-3-5 in answer 3.
        click(page(survey).findViewById(R.id.tvDate));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.idfordate)).updateDate(2024, 2, 5);
        click(picker.findViewById(R.id.set));
        assertEquals("5-3-2024", text(survey, R.id.tvDate));
        nextPage(survey);
        // The previous Next saved the date and reached the single-choice question. This Next, with
        // nothing chosen there, is refused.
        nextPage(survey);
        assertEquals("This question is mandatory", toast());
        choose(survey, 0);
        nextPage(survey);
        // Checking the options at positions 1 and 3 stores their ids joined by a comma, which is
        // 2,4 in answer 5.
        click(option(survey, R.id.gridCheckbox, 1).findViewById(R.id.checkbox));
        click(option(survey, R.id.gridCheckbox, 3).findViewById(R.id.checkbox));
        nextPage(survey);
        nextPage(survey); // photo, passed over
        nextPage(survey); // child records: the dialog asks first
        assertEquals("Do you want to add record for Family members", dialogText());
        // No closes the dialog, and the survey goes on to the time question.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
        settle();
        click(page(survey).findViewById(R.id.tvTime));
        Dialog clock = ShadowDialog.getLatestDialog();
        ((TimePicker) clock.findViewById(R.id.idfordate)).setHour(0);
        ((TimePicker) clock.findViewById(R.id.idfordate)).setMinute(5);
        click(clock.findViewById(R.id.btnset));
        nextPage(survey);
        assertEquals("Observation of the surroundings", text(survey, R.id.tvquestion));
        // Passed with nothing entered, so answer 9 is stored as an empty string.
        nextPage(survey);
        // The GPS button takes the fix set at the start, stored as 26.85,80.95 in answer 10.
        click(page(survey).findViewById(R.id.btnGPS));
        nextPage(survey);
        type(survey, R.id.editvalStringMultiline, "Clean yard");
        nextPage(survey);
        assertEquals("This question is mandatory", toast());
        Spinner household = page(survey).findViewById(R.id.spin_household);
        // Position 2 picks a household. Its data section then shows the family head, and answer 12
        // is stored as 502.
        household.setSelection(2);
        settle();
        assertEquals(View.VISIBLE, page(survey).findViewById(R.id.ll_Habitationdata).getVisibility());
        assertEquals("Sita Devi", text(survey, R.id.tv_set_family_head));
        nextPage(survey);
        nextPage(survey); // gallery image, passed over: the last page

        // After the last page the row is marked complete (IsCompleted 1) and carries the GPS fix
        // as its coordinates.
        assertEquals("Survey saved successfully", dialogText());
        String guid = global().getsGlobalFormEvalGUID();
        assertEquals("1,26.85,80.95", value("select IsCompleted||','||Latitude||','||Longitude from FormEvaluation"));
        // Answers are keyed by QuestionID. 14 is the mobile number typed on the first page, and
        // question 7 has no row at all.
        assertEquals("{1=Asha Devi, 2=5, 3=2024-3-5, 4=1, 5=2,4, 6=, 8=00:05:00, 9=, 10=26.85,80.95, 11=Clean yard, "
                + "12=502, 13=, 14=9876543210}", answers(guid));
    }

    /** The refusals on Next, and the length cap while typing; nothing refused is stored. */
    @Test
    public void nextRefusesAnEmptyMandatoryAnswerAMaskFailureAndAFailedCondition() {
        StartSurvey survey = newSurvey(surveyList(0, "Household Form"));
        // An empty answer to a mandatory question is refused on Next, and the page stays.
        type(survey, R.id.editvalString, "");
        assertEquals("This question is mandatory", toast());
        type(survey, R.id.editvalString, "Asha 1");
        assertEquals("Enter a valid answer", toast()); // mask "Only Text"
        assertEquals("Name of the respondent", text(survey, R.id.tvquestion));
        type(survey, R.id.editvalString, "Asha");

        ((TextView) page(survey).findViewById(R.id.editvalInt)).setText("123");
        assertEquals("12", text(survey, R.id.editvalInt)); // MaxLenght 2
        // Both bounds are strict: 0 and 30 are refused and 29 passes.
        type(survey, R.id.editvalInt, "0");
        assertEquals("Value should be >  0", toast());
        type(survey, R.id.editvalInt, "30");
        assertEquals("Value should be <  30", toast());
        type(survey, R.id.editvalInt, "29");
        type(survey, R.id.editvalInt, "5876543210");
        assertEquals("Enter a valid answer", toast()); // mask "Mobile"
        assertEquals("Mobile number of the respondent", text(survey, R.id.tvquestion));
        // Only the two accepted answers are stored. The refused name, numbers and mobile number
        // left no rows.
        assertEquals("{1=Asha, 2=29}", answers(global().getsGlobalFormEvalGUID()));
    }

    /** A Condition that is a query on this survey's answers ({} is its GUID), and the Alphanumeric mask. */
    @Test
    public void alphanumericMaskAndAConditionOnAnEarlierAnswerOfTheSameSurvey() {
        StartSurvey survey = newSurvey(surveyList(1, "School Visit"));
        type(survey, R.id.editvalString, "Model School");
        type(survey, R.id.editvalInt, "40");
        // Digits alone fail the Alphanumeric mask, while Q12, a letter with digits, passes.
        type(survey, R.id.editvalString, "1234");
        assertEquals("Enter a valid answer", toast());
        type(survey, R.id.editvalString, "Q12");
        // The limit on this number comes from the earlier answer 40. The check is inclusive here,
        // so 41 is refused and 40 completes the survey.
        type(survey, R.id.editvalInt, "41");
        assertEquals("Value should be <=  40", toast());
        type(survey, R.id.editvalInt, "40");
        assertEquals("Survey saved successfully", dialogText());
    }

    /** An IsVisible rule that holds hides its question going forward and back, and erases its answer. */
    @Test
    public void skippedQuestionIsPassedBothWaysAndLosesItsAnswer() {
        StartSurvey survey = newSurvey(surveyList(0, "Household Form"));
        type(survey, R.id.editvalString, "Asha");
        type(survey, R.id.editvalInt, "5");
        type(survey, R.id.editvalInt, "9876543210");
        nextPage(survey);
        choose(survey, 0); // a toilet: question 6 is asked
        nextPage(survey);
        // Checks the first option of question 6, which is asked because of the choice above.
        click(option(survey, R.id.gridCheckbox, 0).findViewById(R.id.checkbox));
        nextPage(survey);
        assertEquals("Photo of the toilet", text(survey, R.id.tvquestion));
        // Going back shows the checked option again from the saved answer.
        click(survey.findViewById(R.id.button_Prev));
        settle();
        assertTrue(((CheckBox) option(survey, R.id.gridCheckbox, 0).findViewById(R.id.checkbox)).isChecked());
        click(survey.findViewById(R.id.button_Prev));
        settle();

        choose(survey, 1); // no toilet: question 6 is skipped
        nextPage(survey);
        assertEquals("Photo of the toilet", text(survey, R.id.tvquestion));
        // Answer 6 is gone after the skip, and answer 3 is empty because no date was chosen.
        assertEquals("{1=Asha, 2=5, 3=, 4=2, 14=9876543210}", answers(global().getsGlobalFormEvalGUID()));
        // Prev from the photo page also passes over the hidden question 6.
        click(survey.findViewById(R.id.button_Prev));
        settle();
        assertEquals("Does the household have a toilet?", text(survey, R.id.tvquestion));
    }

    /** The last page completes the survey; one left by Home stays incomplete; the list colours both. */
    @Test
    public void finishedSurveyIsListedGreenAndOneLeftEarlyRed() {
        // Classroom Check has no surveys yet, so the hint text is empty.
        SurveyDetails list = surveyList(1, "Classroom Check");
        assertEquals("", ((TextView) list.findViewById(R.id.tv_text)).getText().toString());
        StartSurvey survey = newSurvey(list);
        assertEquals(View.GONE, survey.findViewById(R.id.spinDistrict).getVisibility()); // FormLevel 1: state only
        assertEquals("Save", ((TextView) survey.findViewById(R.id.button_Next)).getText().toString()); // the only page
        // Prev on the first question returns to the location page, where the button reads Next
        // again.
        click(survey.findViewById(R.id.button_Prev));
        assertEquals("Next", ((TextView) survey.findViewById(R.id.button_Next)).getText().toString());
        nextPage(survey);
        choose(survey, 0);
        nextPage(survey);
        assertEquals("Survey saved successfully", dialogText());
        // Confirming the saved dialog starts a fresh survey list and finishes the survey screen.
        SurveyDetails after = saved(survey);
        assertTrue(survey.isFinishing());

        StartSurvey left = newSurvey(after);
        // Leaving by Home finishes the screen with the second survey's row created but IsCompleted
        // still 0.
        AppTestSupport.clickMenu(left, "Home");
        assertTrue(left.isFinishing());
        // Resumes the list as Android would once the survey above it finishes, so it shows both
        // surveys.
        AppTestSupport.back(after);
        assertEquals(R.drawable.greentextbox, rowColour(after, 0));
        assertEquals(R.drawable.redtextbox, rowColour(after, 1));
        // The row label begins with the survey's number, S2 for the second, followed by spaces.
        assertTrue(rowText(after, 1).startsWith("S2    "));
        // Ordered by FormEvalID: the first survey is complete and the second is not.
        assertEquals("1,0", value("select group_concat(IsCompleted) from (select IsCompleted from FormEvaluation order by FormEvalID)"));
        assertTrue(((TextView) after.findViewById(R.id.tv_text)).getText().toString().startsWith("Tap on a survey"));
    }

    /** A survey opened from the list shows its location and answers, and the changes are saved. */
    @Test
    public void reopenedSurveyComesBackWithItsLocationAndAnswersAndSavesChanges() {
        StartSurvey survey = newSurvey(surveyList(0, "Toilet Follow-up"));
        choose(survey, 0);
        nextPage(survey);
        type(survey, R.id.editvalInt, "3");
        SurveyDetails list = saved(survey);

        // Tapping the row label reopens that survey on the location page with its saved choices.
        click(((RecyclerView) list.findViewById(R.id.gridRecord)).getChildAt(0).findViewById(R.id.tvFormSection));
        StartSurvey reopened = next(list);
        settle();
        assertEquals("Gaya North", ((Spinner) reopened.findViewById(R.id.spinBlock)).getSelectedItem());
        // Changing the block on reopen must update the same row rather than add a survey.
        choose(reopened, R.id.spinBlock, "Gaya South");
        nextPage(reopened);
        assertTrue(((RadioButton) option(reopened, R.id.gridRadio, 0).findViewById(R.id.tbnRadio)).isChecked());
        choose(reopened, 1);
        nextPage(reopened);
        assertEquals("3", text(reopened, R.id.editvalInt));
        type(reopened, R.id.editvalInt, "4");

        // Still one row, now with the new block code and complete again after the last page.
        assertEquals("10022,1", value("select BlockID||','||IsCompleted from FormEvaluation"));
        assertEquals(1, count("select count(*) from FormEvaluation"));
        // The radio answer is now option 2 and the number 4, both stored under the same GUID.
        assertEquals("{21=2, 22=4}", answers(global().getsGlobalFormEvalGUID()));
    }

    /** Delete asks first, then removes the survey and its answers and counts it as deleted. */
    @Test
    public void deleteAsksFirstThenRemovesTheSurveyAndCountsIt() {
        StartSurvey survey = newSurvey(surveyList(1, "Classroom Check"));
        choose(survey, 0);
        nextPage(survey);
        SurveyDetails list = saved(survey);
        RecyclerView rows = list.findViewById(R.id.gridRecord);

        // Delete shows a confirmation first, and No leaves the survey in place.
        click(rows.getChildAt(0).findViewById(R.id.btnDelete));
        assertEquals("Do you want to delete this survey?", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
        assertEquals(1, count("select count(*) from FormEvaluation"));
        click(rows.getChildAt(0).findViewById(R.id.btnDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        settle();
        // Yes removes the list row, the survey and its answers, and records 1 in DeletedManually
        // for this user's project 2, form 4.
        assertEquals(0, rows.getChildCount());
        assertEquals(0, count("select count(*) from FormEvaluation") + count("select count(*) from FormEvalQuestionValue"));
        assertEquals(1, count("select DeletedManually from UserSurveySummary where UserID=1 and ProjectID=2 and FormID=4"));
    }

    /** Prev past a first question that its rule now hides goes back to the location page. */
    @Test
    public void prevPastAHiddenFirstQuestionShowsTheLocationPage() {
        StartSurvey survey = newSurvey(surveyList(0, "Household Form"));
        // Gives question 1 a visibility rule on question 2, so once question 2 is answered, Prev
        // must pass over question 1.
        new DataProvider(survey).executeSql("update MSTFormQuestion set IsVisible='QuestionID=2' where QuestionID=1");
        type(survey, R.id.editvalString, "Asha");
        type(survey, R.id.editvalInt, "5"); // question 1 is hidden from here on
        click(survey.findViewById(R.id.button_Prev));
        settle();
        assertEquals("Number of family members", text(survey, R.id.tvquestion));
        click(survey.findViewById(R.id.button_Prev));
        settle();
        // With no visible question before question 2, Prev shows the static location layout.
        assertEquals(View.VISIBLE, survey.findViewById(R.id.lyStatic).getVisibility());
        // The answer to the now-hidden question 1 is erased, as for any skipped question.
        assertEquals("{2=5}", answers(global().getsGlobalFormEvalGUID()));
    }

    /** A single-choice row reused for another option, as on scrolling, does not stay checked. */
    @Test
    public void reusedOptionRowIsNotLeftChecked() {
        StartSurvey survey = newSurvey(surveyList(1, "Classroom Check"));
        choose(survey, 0);
        GridView options = page(survey).findViewById(R.id.gridRadio);
        View row = options.getChildAt(0);
        // Asks the adapter to bind position 1 into the row that showed position 0, the way a
        // scrolled list reuses rows. The check left from position 0 must be cleared.
        options.getAdapter().getView(1, row, options);
        assertFalse(((RadioButton) row.findViewById(R.id.tbnRadio)).isChecked());
    }

    /** CustomiseView reads back and restores the options it built, the first ones too. */
    @Test
    public void customiseViewReadsAndSetsItsFirstOptions() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        LinearLayout radios = new LinearLayout(app);
        // Builds two radio options from the query, with ids 1 and 2. Setting id 1, the first
        // option, must read back as 1.
        CustomiseView.AnswerTypeRadioButton(app, new DataProvider(app), radios, "select 1 as ID, 'Yes' as Value union all select 2, 'No'");
        CustomiseView.SetAnswerTypeRadioButton(radios, 1);
        assertEquals(1, CustomiseView.GetAnswerTypeRadioButtonID(radios));
        LinearLayout boxes = new LinearLayout(app);
        // Checkboxes made by hand with ids 1 and 2, because the setter and getter work through the
        // views' ids.
        for (int id = 1; id <= 2; id++) {
            CheckBox box = new CheckBox(app);
            box.setId(id);
            boxes.addView(box);
        }
        CustomiseView.SetAnswerTypeCheckBoxButton(boxes, "1,2");
        assertEquals("1,2", CustomiseView.GetAnswerTypeCheckBoxButtonID(boxes));
    }

    // ---- helpers ----

    /** Logs in, closes the profile screen and opens the project list from the dashboard tile. */
    private static ProjectInfo projects(String user, String password) {
        Dashboard dashboard = AppTestSupport.dashboard(user, password);
        click(dashboard.findViewById(R.id.layoutsurvey));
        ProjectInfo projects = next(dashboard);
        // Lets the form list lay out its rows before formRow or forms read them.
        settle();
        return projects;
    }

    /** The surveyor's list of surveys of the named form of the project at this spinner position. */
    private static SurveyDetails surveyList(int project, String form) {
        // Every survey test works as the surveyor. The project argument is a spinner position, not
        // a project id.
        ProjectInfo projects = projects("surveyor", "survey123");
        ((Spinner) projects.findViewById(R.id.spinproject)).setSelection(project);
        settle();
        click(formRow(projects, form));
        SurveyDetails list = next(projects);
        settle();
        return list;
    }

    /**
     * Returns the form's name view, which the tests click to open the form. Only rows already laid
     * out are searched.
     */
    private static View formRow(ProjectInfo projects, String form) {
        RecyclerView forms = projects.findViewById(R.id.gridform);
        for (int i = 0; i < forms.getChildCount(); i++) {
            TextView name = forms.getChildAt(i).findViewById(R.id.tvForm);
            if (name.getText().toString().equals(form)) {
                return name;
            }
        }
        throw new AssertionError("no form " + form);
    }

    /** Adds a survey, chooses the first entry of every location level shown and goes to the first question. */
    private static StartSurvey newSurvey(SurveyDetails list) {
        click(list.findViewById(R.id.btnAdd));
        StartSurvey survey = next(list);
        settle();
        // Hidden levels are skipped. Selecting position 1, the first real entry after Select, and
        // settling lets the next level fill before it is checked.
        for (int level : LEVELS) {
            Spinner spinner = survey.findViewById(level);
            if (spinner.getVisibility() == View.VISIBLE) {
                spinner.setSelection(1);
                settle();
            }
        }
        nextPage(survey);
        return survey;
    }

    private static void nextPage(StartSurvey survey) {
        // Clears earlier toasts, so a toast read after this Next came from it.
        ShadowToast.reset();
        click(survey.findViewById(R.id.button_Next));
        settle();
    }

    private static View page(StartSurvey survey) {
        // The question grid shows one page at a time, so child 0 is the current question.
        return ((GridView) survey.findViewById(R.id.gridQues)).getChildAt(0);
    }

    private static View option(StartSurvey survey, int grid, int index) {
        return ((ViewGroup) page(survey).findViewById(grid)).getChildAt(index);
    }

    /** Answers a single-choice question with the option at this position. */
    private static void choose(StartSurvey survey, int position) {
        click(option(survey, R.id.gridRadio, position).findViewById(R.id.tbnRadio));
    }

    /** Confirms the saved dialog of a finished survey and returns the survey list it opens. */
    private static SurveyDetails saved(StartSurvey survey) {
        // btn_yes of the latest dialog confirms the save, and next() then builds the list that was
        // started.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        SurveyDetails list = next(survey);
        settle();
        return list;
    }

    /** Types the answer on the current page and goes on with Next. */
    private static void type(StartSurvey survey, int field, String answer) {
        ((TextView) page(survey).findViewById(field)).setText(answer);
        // Typing is always followed by Next, which is where answers are checked and stored.
        nextPage(survey);
    }

    private static String text(StartSurvey survey, int id) {
        return ((TextView) page(survey).findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert_message)).getText().toString();
    }

    private static Global global() {
        // The application object is the app's Global, which holds the current survey's GUID.
        return (Global) RuntimeEnvironment.getApplication();
    }

    private static String toast() {
        // Trimmed, so comparisons ignore leading or trailing spaces in the messages.
        return ShadowToast.getTextOfLatestToast().trim();
    }

    private static String forms(ProjectInfo projects) {
        RecyclerView forms = projects.findViewById(R.id.gridform);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < forms.getChildCount(); i++) {
            names.add(((TextView) forms.getChildAt(i).findViewById(R.id.tvForm)).getText().toString());
        }
        return names.toString();
    }

    private static String entries(Activity screen, int spinner) {
        Spinner list = screen.findViewById(spinner);
        ArrayList<Object> all = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            all.add(list.getItemAtPosition(i));
        }
        return all.toString();
    }

    /** Chooses the entry with this text in a spinner and lets the cascade below it fill. */
    private static void choose(Activity screen, int spinner, String entry) {
        Spinner list = screen.findViewById(spinner);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches only items that equal the entry string, so spinner items are compared by
            // their text.
            if (entry.equals(list.getItemAtPosition(i))) {
                list.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    private static int rowColour(SurveyDetails list, int row) {
        View tbl = ((RecyclerView) list.findViewById(R.id.gridRecord)).getChildAt(row).findViewById(R.id.tbl);
        // The drawable resource the row background was created from, compared against greentextbox
        // or redtextbox.
        return shadowOf(tbl.getBackground()).getCreatedFromResId();
    }

    private static String rowText(SurveyDetails list, int row) {
        TextView label = ((RecyclerView) list.findViewById(R.id.gridRecord)).getChildAt(row).findViewById(R.id.tvFormSection);
        return label.getText().toString();
    }

    private static int count(String sql) {
        // Queries go through the app's own DataProvider, on the same database the screens write.
        return new DataProvider(RuntimeEnvironment.getApplication()).getMaxRecord(sql);
    }

    private static String value(String sql) {
        return new DataProvider(RuntimeEnvironment.getApplication()).getRecord(sql);
    }

    /** The stored answers of a survey as QuestionID=QuestionValue, in QuestionID order. */
    private static String answers(String guid) {
        ArrayList<HashMap<String, String>> rows = new DataProvider(RuntimeEnvironment.getApplication()).getDynamicVal(
                "select QuestionID, QuestionValue from FormEvalQuestionValue where FormEvalGUID='" + guid
                        + "' order by QuestionID");
        StringBuilder all = new StringBuilder();
        for (HashMap<String, String> row : rows) {
            // Opens with a brace before the first row and separates the following rows with
            // commas.
            all.append(all.length() == 0 ? "{" : ", ").append(row.get("QuestionID")).append('=').append(row.get("QuestionValue"));
        }
        return all.append('}').toString();
    }
}
