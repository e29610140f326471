/*
 * Drives the app's screens under Robolectric to check saving and editing a profile, the dashboard
 * tiles and logo each role gets, the language switch, logout confirmation and the redirect to
 * login when no session exists. Each test logs in through AppTestSupport and follows the app from
 * screen to screen. Navigation is checked by peeking at the next intent an activity started, or by
 * letting AppTestSupport.next build that activity, so each step works on the screen the previous
 * click produced. Small helpers fill EditTexts, read TextViews and collect every visible text
 * under a view, to compare with what a user would see.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/** Profile, dashboard by role, language switch, logout and the session guard. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDashboardTest {
    /**
     * Rule applied around every test, giving each one the state AppTestSupport.FreshInstall sets
     * up before the test writes profiles, preferences and the locale.
     */
    @Rule
    public final AppTestSupport.FreshInstall install = new AppTestSupport.FreshInstall();

    /**
     * Sets the text directly rather than by key events; TextWatchers on the field still fire
     * through setText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Peeks at the next started intent without consuming it and turns its component into a class.
     * Returns null when nothing was started, which the tests use to assert that a click stayed on
     * the same screen. A class name that can't be loaded fails the test as an AssertionError
     * instead of a checked exception.
     */
    private static Class<?> started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        try {
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the views under root, as the screen shows them (action bar included). */
    private static List<String> texts(View root, List<String> into) {
        // isShown is false when the view or any ancestor is not VISIBLE, so texts inside GONE
        // tiles are left out.
        if (root instanceof TextView && root.isShown()) {
            into.add(((TextView) root).getText().toString());
        }
        // Walks depth first in child order, so the list follows the order of the layout.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), into);
            }
        }
        // Returns the list it was given, so a caller can pass a new list inline and use the result
        // directly.
        return into;
    }

    @Test
    public void profileIsCreatedRefusesAShortMobileAndIsEdited() {
        // For this user, before any profile is saved, the screen after login is the profile form,
        // so the cast holds.
        ProfileActivity profile = (ProfileActivity) AppTestSupport.login("surveyor", "survey123");
        Spinner organisation = profile.findViewById(R.id.spinOrganization);
        // Five organisations with "Medical College" at position 3; that index is selected below
        // and then checked again after the reload.
        assertEquals(5, organisation.getCount());
        assertEquals("Medical College", organisation.getItemAtPosition(3));
        type(profile, R.id.edit_name, "Asha D'Souza");
        type(profile, R.id.edit_designation, "Supervisor");
        organisation.setSelection(3);
        // Nine digits: the save is refused with a toast and no screen is started.
        type(profile, R.id.edit_mobileno, "987654321");
        AppTestSupport.click(profile.findViewById(R.id.button_save));
        assertEquals("Enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(started(profile));

        // Exactly ten digits passes, the profile finishes and the dashboard comes next.
        type(profile, R.id.edit_mobileno, "9876543210");
        AppTestSupport.click(profile.findViewById(R.id.button_save));
        assertTrue(profile.isFinishing());
        Dashboard dashboard = AppTestSupport.next(profile);

        // Opening Profile from the dashboard loads the saved values back into the same form.
        AppTestSupport.click(dashboard.findViewById(R.id.ll_Profile));
        ProfileActivity edit = AppTestSupport.next(dashboard);
        assertEquals("Asha D'Souza", text(edit, R.id.edit_name));
        assertEquals("Supervisor", text(edit, R.id.edit_designation));
        assertEquals("9876543210", text(edit, R.id.edit_mobileno));
        Spinner editOrganisation = edit.findViewById(R.id.spinOrganization);
        assertEquals(3, editOrganisation.getSelectedItemPosition());
        editOrganisation.setSelection(1);
        // On edit an empty mobile number is accepted, unlike the nine digits above, and is saved
        // as empty text.
        type(edit, R.id.edit_mobileno, "");
        AppTestSupport.click(edit.findViewById(R.id.button_save));
        Dashboard back = AppTestSupport.next(edit);
        AppTestSupport.click(back.findViewById(R.id.ll_Profile));
        ProfileActivity again = AppTestSupport.next(back);
        // Position 1 is "Health Department", so this confirms the new selection was stored while
        // the untouched name kept its value.
        assertEquals("Health Department", ((Spinner) again.findViewById(R.id.spinOrganization)).getSelectedItem());
        assertEquals("", text(again, R.id.edit_mobileno));
        assertEquals("Asha D'Souza", text(again, R.id.edit_name));
    }

    @Test
    public void surveyorSeesSurveyAndPmsmaTilesAndTheNameInTheActionBar() {
        Dashboard dashboard = AppTestSupport.dashboard("surveyor", "survey123");
        // Starting from the window's decor view brings the action bar into the search, where the
        // user name appears as the title.
        List<String> shown = texts(dashboard.getWindow().getDecorView(), new ArrayList<>());
        // The whole list is the failure message, so a failure shows what was on screen.
        assertTrue(shown.toString(), shown.contains("surveyor"));
        assertTrue(shown.containsAll(List.of("Survey", "Synchronization", "Summary", "Profile", "Logout", "PMSMA")));
        // For a surveyor the PMSMA tile is an extra way into the PMSMA list.
        AppTestSupport.click(dashboard.findViewById(R.id.linearPMSMA));
        assertEquals(PMSMASurveyListActivity.class, started(dashboard));
    }

    @Test
    public void pmsmaMonitorGetsThePmsmaLogoAndTheSurveyTileOpensThePmsmaList() {
        // A monitor gets no separate PMSMA tile; instead the logo changes and the main survey tile
        // leads to the PMSMA list.
        Dashboard dashboard = AppTestSupport.dashboard("monitor", "pmsma123");
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_PMSMA).getVisibility());
        ImageView logo = dashboard.findViewById(R.id.About);
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.drawable.logo_pmsma, shadowOf(logo.getDrawable()).getCreatedFromResId());
        AppTestSupport.click(dashboard.findViewById(R.id.layoutsurvey));
        assertEquals(PMSMASurveyListActivity.class, started(dashboard));
        // For this role the dashboard finishes once it hands over to the PMSMA list.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void otherRolesGetNoPmsmaTileAndTheSurveyTileOpensTheProjects() {
        // A role that is neither surveyor nor monitor keeps the default logo and gets the project
        // list.
        Dashboard dashboard = AppTestSupport.dashboard("fieldworker", "field123");
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_PMSMA).getVisibility());
        assertEquals(R.drawable.logo_app, shadowOf(((ImageView) dashboard.findViewById(R.id.About)).getDrawable())
                .getCreatedFromResId());
        AppTestSupport.click(dashboard.findViewById(R.id.layoutsurvey));
        assertEquals(ProjectInfo.class, started(dashboard));
    }

    @Test
    public void secondLanguageRestartsTheDashboardAndProjectsShowItsNames() {
        Dashboard dashboard = AppTestSupport.dashboard("surveyor", "survey123");
        FloatingActionMenu menu = dashboard.findViewById(R.id.floating_menu);
        List<FloatingActionButton> languages = new ArrayList<>();
        // Only FloatingActionButton children that carry a label text count as language choices.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton && ((FloatingActionButton) menu.getChildAt(i)).getLabelText() != null) {
                languages.add((FloatingActionButton) menu.getChildAt(i));
            }
        }
        assertEquals(2, languages.size());
        // The two buttons are told apart by view id rather than position; id 2 must read "Hindi",
        // and the same 2 is then expected as the stored LanguageID.
        FloatingActionButton hindi = languages.get(0).getId() == 2 ? languages.get(0) : languages.get(1);
        assertEquals("Hindi", hindi.getLabelText());

        // The click stores LanguageID 2 in the SurveyApp preferences, sets the default locale to
        // "hi" and replaces the dashboard by finishing it and starting a new one.
        AppTestSupport.click(hindi);
        assertEquals(2, dashboard.getSharedPreferences("SurveyApp", Context.MODE_PRIVATE).getInt("LanguageID", 0));
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertTrue(dashboard.isFinishing());
        Dashboard restarted = AppTestSupport.next(dashboard);

        AppTestSupport.click(restarted.findViewById(R.id.layoutsurvey));
        ProjectInfo projects = AppTestSupport.next(restarted);
        // After the restart the project spinner and the form grid show the names for the chosen
        // language.
        assertEquals("घरेलू स्वच्छता सर्वेक्षण", ((Spinner) projects.findViewById(R.id.spinproject)).getSelectedItem());
        RecyclerView forms = projects.findViewById(R.id.gridform);
        assertEquals(List.of("घरेलू फॉर्म", "शौचालय अनुवर्ती"), texts(forms, new ArrayList<>()));
    }

    @Test
    public void logoutAsksFirstNoStaysYesReturnsToLogin() {
        Dashboard dashboard = AppTestSupport.dashboard("surveyor", "survey123");
        // Logout first shows a confirmation dialog; nothing else happens until a button is chosen.
        AppTestSupport.click(dashboard.findViewById(R.id.layoutsurveyLogout));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to log out?", ((TextView) ask.findViewById(R.id.txt_alert_message)).getText().toString());
        // No only closes the dialog: the dashboard keeps running and starts nothing.
        AppTestSupport.click(ask.findViewById(R.id.btn_no));
        assertFalse(ask.isShowing());
        assertFalse(dashboard.isFinishing());
        assertNull(started(dashboard));

        AppTestSupport.click(dashboard.findViewById(R.id.layoutsurveyLogout));
        // Yes finishes the dashboard and returns to the login screen, MainActivity.
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(dashboard.isFinishing());
        assertEquals(MainActivity.class, started(dashboard));
    }

    @Test
    public void screensOpenedWithoutASessionGoToLogin() {
        AppTestSupport.launch(); // an earlier run; the process then restarts on a screen with an empty Global
        // Each screen is opened on its own with no login, and each must send the user to
        // MainActivity.
        for (Class<? extends Activity> screen : List.of(Dashboard.class, ProjectInfo.class)) {
            // setup runs create, start, resume and makes the activity visible, so a redirect made
            // in any of those callbacks has already happened.
            Activity opened = Robolectric.buildActivity(screen).setup().get();
            // The screen's simple name is the failure message, so a failure names the screen that
            // did not redirect.
            assertEquals(screen.getSimpleName(), MainActivity.class, started(opened));
        }
    }
}
