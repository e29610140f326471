/*
 * Tests the PMSMA facility survey, driving PMSMASurveyListActivity and PMSMASurveyActivity with
 * clicks after an AppTestSupport login and dashboard tile. Results are read back from tbl_PMSMA,
 * tbl_PMSMA_Child and tbl_PMSMA_HRP through DataProvider. The survey has four pages, Form1 to
 * Form4, and only one at a time is placed in MainLayout, which page checks. Popups and alerts are
 * found through ShadowDialog as the latest dialog, so each step works on whichever dialog opened
 * last. Most tests set a GPS fix first, because Next on the first page refuses without a position.
 * The service supplied by the FreshInstall rule records uploaded rows for the upload test.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static zenmevia.com.surveyapp.AppTestSupport.click;
import static zenmevia.com.surveyapp.AppTestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zenmevia.com.surveyapp.Adapter.PMSMASurvey_Adapter;
import zenmevia.com.surveyapp.DataProvider.DataProvider;

/** The PMSMA facility survey, its list, pages, popups, reopening, deletion and upload. */
@RunWith(RobolectricTestRunner.class)
public class PmsmaSurveyTest {
    /**
     * The rule provides a fresh install and a service. The upload test stops the service and later
     * replaces it.
     */
    @Rule
    public final AppTestSupport.FreshInstall install = new AppTestSupport.FreshInstall();

    @Test
    public void listShowsEachSurveyAsACardAndAddStartsAnEmptyOne() {
        // A position is needed before the first page's Next will save anything.
        AppTestSupport.gpsFix(26.85, 80.95);
        // The monitor account opens the list from the layoutsurvey tile, while the surveyor
        // account uses linearPMSMA.
        PMSMASurveyListActivity list = openList("monitor", "pmsma123", R.id.layoutsurvey);
        assertEquals(0, grid(list).getAdapter().getItemCount());
        PMSMASurveyActivity survey = add(list);
        type(survey, R.id.ethealthFacility, "CHC Sarojini Nagar");
        type(survey, R.id.etnameMonitor, "Asha Rani");
        type(survey, R.id.etdesignation, "District monitor");
        // Next saves the first page's fields, and Back then leaves the survey.
        click(survey.findViewById(R.id.button_Next));
        survey.onBackPressed();

        // Back starts a new list screen, which next picks up, and the list then shows one card
        // built from the saved row.
        list = next(survey);
        View card = card(list);
        assertEquals(1, grid(list).getAdapter().getItemCount());
        assertEquals("CHC Sarojini Nagar", text(card, R.id.setHealth));
        assertEquals("Asha Rani", text(card, R.id.setMonitor));
        assertEquals("District monitor", text(card, R.id.setDesignation));

        // A second Add starts on Form1 with empty fields; nothing carries over from the previous
        // survey.
        survey = add(list);
        assertEquals(R.id.Form1, page(survey));
        assertEquals("", text(survey.getWindow().getDecorView(), R.id.ethealthFacility));
    }

    @Test
    public void sectionASavesItsAnswersAndEachPageSavesOnNext() {
        AppTestSupport.gpsFix(26.85, 80.95);
        PMSMASurveyActivity s = add(openList("surveyor", "survey123", R.id.linearPMSMA));
        select(s, R.id.spinState, 1);
        select(s, R.id.spinDistrict, 2);
        select(s, R.id.spinBlock, 2);
        // The second child of the urban/rural group is saved as 2.
        click(group(s, R.id.rgUrbanRural).getChildAt(1));
        click(s.findViewById(R.id.etDate));
        ((DatePicker) dialog().findViewById(R.id.idfordate)).updateDate(2024, 2, 5);
        click(dialog().findViewById(R.id.set));
        click(s.findViewById(R.id.ettimeVisit));
        ((TimePicker) dialog().findViewById(R.id.idfordate)).setHour(9);
        ((TimePicker) dialog().findViewById(R.id.idfordate)).setMinute(5);
        click(dialog().findViewById(R.id.btnset));
        select(s, R.id.spintypeOfFacility, 2);
        type(s, R.id.etorganization, "Health Department");
        EditText obs = s.findViewById(R.id.etobsNumber);
        EditText medical = s.findViewById(R.id.etmedicalNumber);
        // The count field is disabled until option 1 of its group is chosen.
        assertFalse(obs.isEnabled());
        click(group(s, R.id.rgobs_gynae).findViewById(1));
        assertTrue(obs.isEnabled());
        obs.setText("3");
        click(group(s, R.id.rgmedicalOfficer).findViewById(1));
        medical.setText("4");
        // Switching the medical officer group to option 2 disables the count and clears the 4
        // typed before, so the saved count is 0.
        click(group(s, R.id.rgmedicalOfficer).findViewById(2));
        assertFalse(medical.isEnabled());
        assertEquals("", medical.getText().toString());
        assertEquals("5-3-2024", text(s.getWindow().getDecorView(), R.id.etDate));
        shadowOf(s.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);   // phone state not granted
        click(s.findViewById(R.id.button_Next));

        HashMap<String, String> row = saved(s);
        // Each value is traced from the steps above. State, district, block and facility type come
        // from the chosen spinner positions, urban/rural is 2, and the date and time are as set in
        // the dialogs. The obs group is 1 with a count of 3, the medical officer group is 2 with a
        // count of 0, and IsUploaded is 0 for a new survey.
        assertEquals("10 1001 10012 2 3-5-2024 09:05:00 2 Health Department 1 3 2 0 0",
                String.join(" ", row.get("State"), row.get("District"), row.get("Block"), row.get("UrbanOrRural"),
                        row.get("Date"), row.get("TimeOfVisit"), row.get("HealthFacilityType"), row.get("Organzation"),
                        row.get("Obs_and_Gynae_Specialist_Yes_No"), row.get("Obs_and_Gynae_Specialist_Num"),
                        row.get("MedicalOfficer_Yes_No"), row.get("MedicalOfficer_Num"), row.get("IsUploaded")));
        // The saved latitude is the GPS fix set at the start of the test.
        assertEquals(26.85, Double.parseDouble(row.get("Latitude")), 1e-9);
        // Each pair is the first and last column saved by one page's Next, for Form2, Form3 and
        // Form4 in turn.
        String[][] pages = {{"B1_BP_Apparatus", "C8_Ultrasound_In_House_Outsourced"},
                {"D1_IFA_Tablets", "E6_IEC_Material_on_PMSMA"}, {"F1_Women_Identified_with_Anaemia", "H4_PMSMA_reporting_Formats"}};
        // On each page, the first group gets its first child and the last group its second child,
        // and these are saved as 1 and 2. Survey_End_Time stays empty until the final page is
        // saved.
        for (String[] columns : pages) {
            List<RadioGroup> groups = groups(s);
            click(groups.get(0).getChildAt(0));
            click(groups.get(groups.size() - 1).getChildAt(1));
            assertEquals("", saved(s).get("Survey_End_Time"));
            click(s.findViewById(R.id.button_Next));
            assertEquals("1 2", saved(s).get(columns[0]) + " " + saved(s).get(columns[1]));
        }
        // Next on Form4 saves the page, sets the end time and stays on Form4. It then asks about
        // adding more HRP records.
        assertEquals(R.id.Form4, page(s));
        assertNotEquals("", saved(s).get("Survey_End_Time"));
        assertEquals("You have added 0 HRP records. Do you want to add more?", text(dialog(), R.id.txt_alert_message));
    }

    @Test
    public void nextWithoutAPositionKeepsSectionAAndSavesNothing() {
        PMSMASurveyActivity s = add(openList("monitor", "pmsma123", R.id.layoutsurvey));
        // With no GPS fix, Next shows a toast, stays on Form1 and writes no row.
        click(s.findViewById(R.id.button_Next));
        assertEquals("Please Enable GPS/network in settings", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.Form1, page(s));
        assertEquals(0, count(s, "tbl_PMSMA"));
    }

    @Test
    public void prevShowsThePageBeforeAndNextGoesOnFromThere() {
        AppTestSupport.gpsFix(26.85, 80.95);
        PMSMASurveyActivity s = add(openList("monitor", "pmsma123", R.id.layoutsurvey));
        View prev = s.findViewById(R.id.button_Prev);
        // Three Nexts go from Form1 to Form4, because Next still moves on when no fix is set.
        for (int i = 0; i < 3; i++) {
            click(s.findViewById(R.id.button_Next));
        }
        click(prev);
        assertEquals(R.id.Form3, page(s));
        click(s.findViewById(R.id.button_Next));
        assertEquals(R.id.Form4, page(s));
        click(prev);
        click(prev);
        assertEquals(R.id.Form2, page(s));
        click(prev);
        assertEquals(R.id.Form1, page(s));
        // Prev is hidden on Form1, but Next from there still moves to Form2.
        assertEquals(View.INVISIBLE, prev.getVisibility());
        click(s.findViewById(R.id.button_Next));
        assertEquals(R.id.Form2, page(s));
    }

    @Test
    public void anAnswerChangedOnAPageStaysAfterPrevAndNext() {
        AppTestSupport.gpsFix(26.85, 80.95);
        PMSMASurveyActivity s = add(openList("monitor", "pmsma123", R.id.layoutsurvey));
        View prev = s.findViewById(R.id.button_Prev);
        click(s.findViewById(R.id.button_Next));
        // On Form2, the first group gets its first child.
        click(groups(s).get(0).getChildAt(0));
        click(s.findViewById(R.id.button_Next));
        click(prev);
        click(prev);
        click(s.findViewById(R.id.button_Next));
        // Radio ids match the children, so id 1 is the first child and id 2 the second. The answer
        // survives going back to Form1 and forward again.
        assertEquals(1, groups(s).get(0).getCheckedRadioButtonId());
        click(groups(s).get(0).getChildAt(1));
        click(s.findViewById(R.id.button_Next));
        // Changing the answer and pressing Next again overwrites the saved value rather than
        // keeping the earlier one.
        assertEquals("2", saved(s).get("B1_BP_Apparatus"));
        click(prev);
        assertEquals(R.id.Form2, page(s));
        assertEquals(2, groups(s).get(0).getCheckedRadioButtonId());
        click(s.findViewById(R.id.button_Next));
        assertEquals("2", saved(s).get("B1_BP_Apparatus"));
    }

    @Test
    public void mcpPopupAddsEditsAndDeletesRecords() {
        PMSMASurveyActivity s = onLastPage();
        RecyclerView mcp = s.findViewById(R.id.recycler_view);
        click(s.findViewById(R.id.img_AdddMCP));
        // Option 1 of the gestational group is saved into the MCP row, which is keyed by the
        // survey's GUID.
        click(group(dialog(), R.id.rggestational).findViewById(1));
        saveAndConfirm();
        assertEquals(1, mcp.getAdapter().getItemCount());
        String guid = ((Global) s.getApplication()).getsGlobalFormEvalGUID();
        assertEquals(guid + " 1", value(s, "select FormEvalGUID||' '||Gestational_Age from tbl_PMSMA_Child"));

        click(first(mcp).findViewById(R.id.tr_edit));
        // Edit reopens the popup with the stored answer selected. Saving updates the same row, so
        // the count stays at 1.
        assertEquals(1, group(dialog(), R.id.rggestational).getCheckedRadioButtonId());
        click(group(dialog(), R.id.rggestational).findViewById(2));
        saveAndConfirm();
        assertEquals("1 2", value(s, "select count(*)||' '||Gestational_Age from tbl_PMSMA_Child"));

        // Delete asks for confirmation, and yes removes both the list row and the table row.
        click(first(mcp).findViewById(R.id.tr_delete));
        click(dialog().findViewById(R.id.btn_yes));
        assertEquals(0, mcp.getAdapter().getItemCount());
        assertEquals(0, count(s, "tbl_PMSMA_Child"));
    }

    @Test
    public void hrpPopupAddsEditsAndDeletesRecords() {
        PMSMASurveyActivity s = onLastPage();
        RecyclerView hrp = s.findViewById(R.id.recycler_Sectionj);
        click(s.findViewById(R.id.img_AddSectionj));
        // Adding an HRP record first asks about MCP records. Answering no then opens the HRP
        // popup.
        assertEquals("You have added 0 MCP card records. Do you want to add more?", text(dialog(), R.id.txt_alert_message));
        click(dialog().findViewById(R.id.btn_no));
        click(group(dialog(), R.id.rgrchPortal).findViewById(1));
        click(group(dialog(), R.id.rghrpSafe).findViewById(3));
        saveAndConfirm();
        assertEquals(1, hrp.getAdapter().getItemCount());
        String sql = "select count(*)||' '||J1_Has_information_of_HRP_been_entered_on_RCH_portal||' '||"
                + "J9_If_delivered_did_the_HRP_have_a_safe_delivery from tbl_PMSMA_HRP";
        // The result reads as the count, then the RCH portal answer and the safe delivery answer,
        // as chosen in the popup.
        assertEquals("1 1 3", value(s, sql));

        click(first(hrp).findViewById(R.id.tr_edit));
        assertEquals(3, group(dialog(), R.id.rghrpSafe).getCheckedRadioButtonId());
        click(group(dialog(), R.id.rgrchPortal).findViewById(2));
        saveAndConfirm();
        assertEquals("1 2 3", value(s, sql));

        click(first(hrp).findViewById(R.id.tr_delete));
        click(dialog().findViewById(R.id.btn_yes));
        assertEquals(0, hrp.getAdapter().getItemCount());
        assertEquals(0, count(s, "tbl_PMSMA_HRP"));
    }

    @Test
    public void finishedSurveyReopensWithEveryAnswerAndDeletesWithItsRecords() {
        AppTestSupport.gpsFix(26.85, 80.95);
        PMSMASurveyListActivity list = openList("surveyor", "survey123", R.id.linearPMSMA);
        PMSMASurveyActivity s = add(list);
        // Group i on each page gets child i%2, so the saved ids alternate 1, 2, 1 and so on. The
        // reopening check below expects exactly that pattern.
        for (int page = 1; page <= 4; page++) {
            List<RadioGroup> groups = groups(s);
            for (int i = 0; i < groups.size(); i++) {
                click(groups.get(i).getChildAt(i % 2));
            }
            if (page == 1) {
                ((EditText) s.findViewById(R.id.etmedicalNumber)).setText("4");
            }
            // Form4 is not passed with Next in this loop, because its MCP and HRP records are
            // added first.
            if (page < 4) {
                click(s.findViewById(R.id.button_Next));
            }
        }
        click(s.findViewById(R.id.img_AdddMCP));
        saveAndConfirm();
        click(s.findViewById(R.id.img_AddSectionj));
        click(dialog().findViewById(R.id.btn_no));
        saveAndConfirm();
        // The final Next, answered no to the add-more prompt, returns to the list.
        click(s.findViewById(R.id.button_Next));
        click(dialog().findViewById(R.id.btn_no));

        list = next(s);
        click(card(list).findViewById(R.id.tr_edit));
        s = next(list);
        // After reopening, the medical count field is enabled and the obs count field is disabled.
        // This follows from the alternating options those two groups received on page 1.
        assertTrue(((EditText) s.findViewById(R.id.etmedicalNumber)).isEnabled());
        assertEquals("4", text(s.getWindow().getDecorView(), R.id.etmedicalNumber));
        assertFalse(s.findViewById(R.id.etobsNumber).isEnabled());
        for (int page = 1; page <= 4; page++) {
            List<RadioGroup> groups = groups(s);
            for (int i = 0; i < groups.size(); i++) {
                assertEquals("page " + page + " group " + i, i % 2 + 1, groups.get(i).getCheckedRadioButtonId());
            }
            if (page == 2) {
                // Changing the first answer on page 2 checks that a reopened survey updates its
                // row. The final query expects one row with the new value 2.
                click(groups.get(0).getChildAt(1));
            }
            if (page == 4) {
                assertEquals(1, ((RecyclerView) s.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
                assertEquals(1, ((RecyclerView) s.findViewById(R.id.recycler_Sectionj)).getAdapter().getItemCount());
            }
            click(s.findViewById(R.id.button_Next));
        }
        assertEquals("1 2", value(s, "select count(*)||' '||B1_BP_Apparatus from tbl_PMSMA"));
        click(dialog().findViewById(R.id.btn_no));

        list = next(s);
        // Deleting a survey asks for confirmation and then removes its card and its rows from all
        // three tables.
        click(card(list).findViewById(R.id.tr_delete));
        assertEquals("Do you want to delete this survey?", text(dialog(), R.id.txt_alert_message));
        click(dialog().findViewById(R.id.btn_yes));
        assertEquals(0, grid(list).getAdapter().getItemCount());
        for (String table : new String[]{"tbl_PMSMA", "tbl_PMSMA_Child", "tbl_PMSMA_HRP"}) {
            assertEquals(table, 0, count(s, table));
        }
    }

    @Test
    public void uploadSendsTheSurveyWithItsRecordsOnceAndMarksItsCard() throws Exception {
        PMSMASurveyActivity s = onLastPage();
        click(s.findViewById(R.id.img_AdddMCP));
        saveAndConfirm();
        click(s.findViewById(R.id.img_AddSectionj));
        click(dialog().findViewById(R.id.btn_no));
        saveAndConfirm();
        s.onBackPressed();
        PMSMASurveyListActivity list = next(s);
        String guid = ((Global) s.getApplication()).getsGlobalFormEvalGUID();

        // With the service stopped, the upload fails, so the survey stays marked as not uploaded
        // and its card stays editable.
        install.service.stop();
        upload(list);
        assertEquals("0", value(s, "select IsUploaded from tbl_PMSMA"));
        assertTrue(card(list).findViewById(R.id.tr_edit).isEnabled());

        // The new service is stored in the rule's field, so the rows checks below read from this
        // instance.
        install.service = AppTestSupport.startService();
        upload(list);
        assertEquals("Data uploaded successfully", text(dialog(), R.id.txt_alert_message));
        // The survey row, its MCP row and its HRP row all reach the server under the same GUID.
        assertEquals(guid, install.service.rows("tbl_PMSMA").get(0).getAsJsonObject().get("FormEvalGUID").getAsString());
        assertEquals(guid, install.service.rows("tbl_PMSMA_Child").get(0).getAsJsonObject().get("FormEvalGUID").getAsString());
        assertEquals(guid, install.service.rows("tbl_PMSMA_HRP").get(0).getAsJsonObject().get("FormEvalGUID").getAsString());
        View card = card(list);
        // Once uploaded, the card can no longer be edited and is shown in the lightGreen colour.
        assertFalse(card.findViewById(R.id.tr_edit).isEnabled());
        assertEquals(list.getResources().getColor(R.color.lightGreen),
                ((ColorDrawable) card.findViewById(R.id.cardForm).getBackground()).getColor());

        // A second upload finds nothing pending, and the server still holds one survey row, so
        // each survey is sent only once.
        upload(list);
        assertEquals("Nothing to upload", text(dialog(), R.id.txt_alert_message));
        assertEquals(1, install.service.rows("tbl_PMSMA").size());
    }

    @Test
    public void aCardRecycledFromAnUploadedSurveyToAnotherCanBeEdited() {
        Activity dashboard = AppTestSupport.dashboard("monitor", "pmsma123");
        // Two surveys are inserted directly: one already uploaded and one not.
        new DataProvider(dashboard).executeSql("insert into tbl_PMSMA (FormEvalGUID, IsUploaded) values ('sent', 1), ('open', 0)");
        click(dashboard.findViewById(R.id.layoutsurvey));
        PMSMASurveyListActivity list = next(dashboard);
        View card = card(list);
        // The first card is locked, so position 0 is the uploaded survey.
        assertFalse(card.findViewById(R.id.tr_edit).isEnabled());
        ((PMSMASurvey_Adapter) grid(list).getAdapter()).onBindViewHolder(
                (PMSMASurvey_Adapter.MyViewHolder) grid(list).getChildViewHolder(card), 1);
        assertTrue(card.findViewById(R.id.tr_edit).isEnabled());
        assertNotEquals(list.getResources().getColor(R.color.lightGreen),
                ((ColorDrawable) card.findViewById(R.id.cardForm).getBackground()).getColor());
    }

    /** Logs in on a fresh install, closes the profile screen and opens the PMSMA list from a dashboard tile. */
    private static PMSMASurveyListActivity openList(String user, String password, int tile) {
        Activity dashboard = AppTestSupport.dashboard(user, password);
        click(dashboard.findViewById(tile));
        return next(dashboard);
    }

    private static PMSMASurveyActivity add(PMSMASurveyListActivity list) {
        // Add starts the survey screen, which next returns.
        click(list.findViewById(R.id.button_Addsurvey));
        return next(list);
    }

    /** A new survey, passed with Next to its last page (sections F-J, with the MCP and HRP lists). */
    private static PMSMASurveyActivity onLastPage() {
        // Three Nexts go from Form1 to Form4, and the GPS fix lets the first page save its row.
        AppTestSupport.gpsFix(26.85, 80.95);
        PMSMASurveyActivity s = add(openList("monitor", "pmsma123", R.id.layoutsurvey));
        for (int i = 0; i < 3; i++) {
            click(s.findViewById(R.id.button_Next));
        }
        return s;
    }

    /** Taps the card's upload button and waits until the latest dialog closes or another one opens. */
    private static void upload(PMSMASurveyListActivity list) {
        // One new dialog is expected from the tap itself. The wait ends when the latest dialog
        // closes or more than one new dialog has been shown, which means a result dialog has
        // opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(card(list).findViewById(R.id.tr_upload));
        AppTestSupport.waitFor(() -> !dialog().isShowing() || ShadowDialog.getShownDialogs().size() > dialogs + 1);
    }

    private static void saveAndConfirm() {
        // The popup's Save shows a success alert, and yes closes it. Idling afterwards lets the
        // screen's list refresh before the next assertion.
        click(dialog().findViewById(R.id.btnSave));
        assertEquals("Survey saved successfully", text(dialog(), R.id.txt_alert_message));
        click(dialog().findViewById(R.id.btn_yes));
        ShadowLooper.idleMainLooper();
    }

    private static Dialog dialog() {
        // This is the most recently shown dialog, which may already be closed; upload relies on
        // that by checking isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private static int page(PMSMASurveyActivity s) {
        LinearLayout main = s.findViewById(R.id.MainLayout);
        // MainLayout holds exactly one page at a time, and its id tells which page is on screen.
        assertEquals(1, main.getChildCount());
        return main.getChildAt(0).getId();
    }

    private static RadioGroup group(Object from, int id) {
        return from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((Activity) from).findViewById(id);
    }

    /** The yes/no groups of the page on screen, in order. */
    private static List<RadioGroup> groups(PMSMASurveyActivity s) {
        List<RadioGroup> found = new ArrayList<>();
        collect(s.findViewById(R.id.MainLayout), found);
        return found;
    }

    /**
     * The walk is depth-first in screen order. It does not descend into a RadioGroup, and it skips
     * RecyclerViews so that the MCP and HRP list rows are not counted as page groups.
     */
    private static void collect(View view, List<RadioGroup> found) {
        if (view instanceof RadioGroup) {
            found.add((RadioGroup) view);
        } else if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idling lets the selection's listener run, so spinners that depend on this one are filled
        // before they are used.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Object from, int id) {
        // A Dialog is searched directly, and any other object is treated as a View, such as an
        // activity's decor view or a card.
        View view = from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static RecyclerView grid(PMSMASurveyListActivity list) {
        return list.findViewById(R.id.gridRecord);
    }

    private static View card(PMSMASurveyListActivity list) {
        return first(grid(list));
    }

    /** The first row of a list, once the screen has been laid out. */
    private static View first(RecyclerView list) {
        // Idling lets the RecyclerView lay out its rows. Before layout,
        // findViewHolderForAdapterPosition has no holder to return.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static HashMap<String, String> saved(Activity a) {
        // The first tbl_PMSMA row is returned as a map from column name to value. Each test that
        // reads it works with a single survey.
        return new DataProvider(a).getDynamicVal("select * from tbl_PMSMA").get(0);
    }

    private static String value(Activity a, String sql) {
        return new DataProvider(a).getRecord(sql);
    }

    private static int count(Activity a, String table) {
        return new DataProvider(a).getMaxRecord("select count(*) from " + table);
    }
}
