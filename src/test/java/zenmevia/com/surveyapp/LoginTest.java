/*
 * Tests the login screen on a fresh install against the local web service that the FreshInstall
 * rule starts. The first login checks credentials with the server and imports the user, forms and
 * questions. A server refusal or an unreachable server imports nothing. Later logins, tried with
 * the service stopped, are checked against the local database only. Results are read from field
 * errors, toasts, the next started activity and row counts through DataProvider.
 */
package zenmevia.com.surveyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenmevia.com.surveyapp.DataProvider.DataProvider;

/** Logging in, with the first login downloading the master data from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The rule provides a fresh install and a running service. Tests reach the service through
     * install.service, for example to stop it.
     */
    @Rule
    public final AppTestSupport.FreshInstall install = new AppTestSupport.FreshInstall();

    @Test
    public void emptyFieldsAreRefused() {
        MainActivity login = AppTestSupport.launch();
        AppTestSupport.typeLogin(login, "", "");

        // Both empty fields get their own error, and the toast shows that the login as a whole
        // failed.
        assertEquals("Enter user name", ((EditText) login.findViewById(R.id.input_name)).getError().toString());
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.input_password)).getError().toString());
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void firstLoginDownloadsTheUsersMastersAndOpensProfile() throws Exception {
        // The name is typed with a capital letter here but in lower case elsewhere in these tests,
        // and the first login is still accepted.
        Activity next = AppTestSupport.login("Surveyor", "survey123");

        assertTrue(next instanceof ProfileActivity);
        DataProvider db = new DataProvider(next);
        assertEquals(1, db.getMaxRecord("Select Count(*) from MSTSurveyUser"));
        // The user gets four forms, all under user id 1, which matches the global user id checked
        // below.
        assertEquals(4, db.getMaxRecord("Select Count(*) from UserForm where UserID=1"));
        // The expected question count is read from the service's master-data JSON, so the
        // assertion stays in step with that file.
        int questions = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/webservice/master-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("MSTFormQuestion").size();
        assertEquals(questions, db.getMaxRecord("Select Count(*) from MSTFormQuestion where IsDeleted=0"));
        assertEquals(1, ((Global) next.getApplication()).getsGlobalUserID());
    }

    @Test
    public void firstLoginRejectedByTheServerImportsNothing() {
        MainActivity login = AppTestSupport.launch();
        AppTestSupport.typeLogin(login, "surveyor", "wrong");
        // The button is enabled again once the background request has finished, so waiting for it
        // avoids asserting too early.
        AppTestSupport.waitFor(() -> login.findViewById(R.id.btn_signup).isEnabled());

        // The server's message is shown first, and "Login failed" is the toast shown last.
        assertTrue(ShadowToast.showedToast("Invalid username or password."));
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DataProvider(login).getMaxRecord("Select Count(*) from MSTSurveyUser"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void firstLoginWithTheServerDownShowsTheErrorAndImportsNothing() {
        // Stopping the service before the launch makes the connection attempt fail. The exception
        // text is then shown as a toast.
        install.service.stop();
        MainActivity login = AppTestSupport.launch();
        AppTestSupport.typeLogin(login, "surveyor", "survey123");
        AppTestSupport.waitFor(() -> login.findViewById(R.id.btn_signup).isEnabled());

        assertTrue(ShadowToast.showedToast("java.net.ConnectException: Connection refused"));
        assertEquals(0, new DataProvider(login).getMaxRecord("Select Count(*) from MSTSurveyUser"));
    }

    @Test
    public void laterLoginsAreCheckedLocally() throws Exception {
        Activity profile = AppTestSupport.login("surveyor", "survey123");
        // With a profile row present, the later login goes to Dashboard instead of the profile
        // screen.
        new DataProvider(profile).executeSql("Insert into tblProfile(ID,Name) values(1,'Asha')");
        // With the service stopped, the logins below can only be checked against the local data
        // saved by the first login.
        install.service.stop();

        MainActivity login = AppTestSupport.launch();
        // A wrong password is refused locally and no screen is started.
        AppTestSupport.typeLogin(login, "surveyor", "survey12");
        assertEquals("Invalid user or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // An upper-case name with the right password is accepted, so the local check here ignores
        // letter case in the user name.
        assertTrue(AppTestSupport.login(login, "SURVEYOR", "survey123") instanceof Dashboard);
    }
}
