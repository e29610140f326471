package zenmevia.com.surveyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import webservice.TabletWebService;
import zenmevia.com.surveyapp.DataProvider.DatabaseHelper;
import zenmevia.com.surveyapp.Utility.WebServiceURL;

/**
 * What the tests share: a fresh install (the app's static database handle dropped), the
 * TabletWebService stand-in on a free port with WebServiceURL pointed at it, the launcher start,
 * a login through the real screen, and waiting for background work the way the device would.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Drops the database connection DatabaseHelper keeps in static fields, as a new process would. */
    public static void freshProcess() throws Exception {
        for (String name : new String[]{"sqliteDb", "instance"}) {
            Field field = DatabaseHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof SQLiteDatabase) {
                ((SQLiteDatabase) value).close();
            }
            field.set(null, null);
        }
    }

    /** Starts the stand-in with an empty data folder and points the app at it. */
    public static TabletWebService startService() throws Exception {
        File dataDir = Files.createTempDirectory("webservice").toFile();
        TabletWebService service = new TabletWebService(0, dataDir, new File("stubs/webservice/master-data.json"));
        service.start();
        WebServiceURL.URL = service.getUrl();
        return service;
    }

    /** Starts the app as the launcher does. */
    public static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("zenmevia.com.surveyapp");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Types the credentials into the login screen and presses the login button. */
    public static void typeLogin(MainActivity login, String user, String password) {
        while (shadowOf(login).getNextStartedActivity() != null) {
            // Drops what the screen started before (its permission request), so the next one is the login's.
        }
        ((EditText) login.findViewById(R.id.input_name)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_signup).performClick();
    }

    /** Logs in from the launcher and returns the screen the login opened, created and resumed. */
    public static Activity login(String user, String password) {
        return login(launch(), user, password);
    }

    /** Logs in on this login screen and returns the screen the login opened, created and resumed. */
    public static Activity login(MainActivity login, String user, String password) {
        typeLogin(login, user, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Builds, creates and resumes the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and so the results of background tasks) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as the user would and lets the main looper run. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's whole window into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static void picture(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * One external storage, as on a device: Robolectric keeps the public Pictures folder outside
     * getExternalStorageDirectory(), where the app's FileProvider paths look. Also drops the
     * FileProvider roots cached by an earlier test.
     */
    public static void sharedStorage() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets a few frames pass, so layouts (list rows, spinner selections) and what they post have run. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Taps the action-bar item with this title (for example the "Home" icon), as the user would. */
    public static void clickMenu(Activity activity, String title) {
        View item = menuItem(activity.getWindow().getDecorView(), title);
        if (item == null) {
            throw new AssertionError("no menu item " + title);
        }
        click(item);
    }

    private static View menuItem(View view, String title) {
        if (view instanceof ActionMenuItemView && title.contentEquals(((ActionMenuItemView) view).getItemData().getTitle())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menuItem(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Resumes an activity again, as Android does when the one above it finishes. */
    public static void back(Activity below) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
        settle();
    }

    /** A fresh install for each test, with the stand-in running (stopped after the test). */
    public static final class FreshInstall extends ExternalResource {
        public TabletWebService service;

        @Override
        protected void before() throws Throwable {
            freshProcess();
            service = startService();
        }

        @Override
        protected void after() {
            service.stop();
        }
    }

    /** Location on, with a GPS fix here and the location permission granted, as the user would. */
    public static void gpsFix(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /** Logs in on a fresh install (the profile screen opens) and closes the profile to reach the Dashboard. */
    public static Dashboard dashboard(String user, String password) {
        Activity profile = login(user, password);
        click(profile.findViewById(R.id.button_close));
        return next(profile);
    }
}
