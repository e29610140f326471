package zenmevia.com.surveyapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import zenmevia.com.surveyapp.Utility.WebServiceURL;

/**
 * The README's start command, not a test: Robolectric, the host here, launches the manifest's
 * launcher activity and writes a picture of its screen to target/screens/start.png. Given
 * -Dapp.user and -Dapp.password (and -Dapp.service, the URL of a running TabletWebService
 * stand-in), it also logs in and writes target/screens/after-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        WebServiceURL.URL = System.getProperty("app.service", "http://127.0.0.1:8090/TabletWebService.asmx");
        MainActivity login = AppTestSupport.launch();
        AppTestSupport.picture(login, "target/screens/start.png");
        System.out.println("Started " + login.getClass().getSimpleName() + ": target/screens/start.png");
        String user = System.getProperty("app.user");
        if (user != null) {
            Activity next = AppTestSupport.login(login, user, System.getProperty("app.password", ""));
            AppTestSupport.picture(next, "target/screens/after-login.png");
            System.out.println("Logged in as " + user + ", on " + next.getClass().getSimpleName()
                    + ": target/screens/after-login.png");
        }
    }
}
