package dis.ccsi.obchodzka;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the tests share: the server stand-in, started once per JVM before the first test (surefire
 * runs this class as its listener, so AppConstants.SERVER_URL points at it in every sandbox), the
 * device's id as the telephony service gives it, and waiting for background work.
 */
public class TestSupport extends RunListener {

    /** Devices of stubs/standin/server-data.json. */
    public static final String DEVICE = "358240051111110";
    public static final String DEVICE_WITH_LOGIN = "358240051111111";
    public static final String DEVICE_NONFC = "358240051111112";
    public static final String UNKNOWN_DEVICE = "000000000000000";

    @Override
    public void testRunStarted(Description description) {
        standin.CompanyServer.ensureStarted();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setDeviceId(String deviceId) {
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /**
     * Launches the app as the launcher would, on a device with that id, and returns what
     * SplashScreenActivity opens next (null when it shows a dialog instead).
     */
    public static Intent launch(String deviceId) throws Exception {
        setDeviceId(deviceId);
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage("dis.ccsi.obchodzka");
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * DatabaseHandler keeps one instance for the JVM's sandbox, so rows outlive a test: each test
     * that counts photos starts without any.
     */
    public static void clearPhotos() {
        dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler.getInstance(context()).getWritableDatabase()
                .delete("offlinePhotos", null, null);
    }

    /** The parameters the server stand-in stored with the photo's upload, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> upload(String seriesPhotoUUID) throws IOException {
        for (File file : new File(System.getProperty("obchodzka.server.uploads")).listFiles()) {
            if (file.getName().endsWith(".json")) {
                Map<String, String> parameters = new ObjectMapper().readValue(file, Map.class);
                if (seriesPhotoUUID.equals(parameters.get("seriesPhotoUUID"))) {
                    return parameters;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper, its clock advancing as time passes, until the condition holds: HTTP
     * calls, uploads and AsyncTasks run on their own threads and hand their results to the main
     * thread.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            Thread.sleep(20);
            idleFor(20);
        }
    }

    /** Lets the main looper run what is due, timed messages included, for the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
