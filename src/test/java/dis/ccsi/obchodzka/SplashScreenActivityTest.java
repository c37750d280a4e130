/*
 * Launches SplashScreenActivity and checks where it leads. The outcomes are MainActivity with the
 * settings and an appOffline flag as extras, a not-registered dialog, or an offline dialog whose
 * buttons either continue offline or wait for the network. Tests that build the splash without
 * TestSupport.launch call launch first, so settings from an online start are already stored for
 * the offline path. Connectivity is switched by replacing the ConnectivityManager's active network
 * and restoring the saved one afterwards.
 */
package dis.ccsi.obchodzka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dis.ccsi.obchodzka.api.response.ApiSettingsResponse;
import dis.ccsi.obchodzka.api.response.dto.User;
import dis.ccsi.obchodzka.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: SplashScreenActivity launched as the launcher does, asking the server stand-in
 * for the device's settings. The first test is also the README's start command: it prints what
 * MainActivity's screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void registeredDeviceReachesMainActivity() throws Exception {
        Intent main = TestSupport.launch(TestSupport.DEVICE);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A default of true makes the check fail if the extra is missing, not only if it is true.
        assertFalse(main.getBooleanExtra("appOffline", true));
        ApiSettingsResponse apiSettings = main.getParcelableExtra("apiSettings");
        // The device's settings carry four events, and the list below shows one row per event.
        assertEquals(4, apiSettings.getResponse().getUdalosti().size());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView events = (ListView) activity.findViewById(R.id.udalost_list);
        assertEquals(4, events.getAdapter().getCount());

        StringBuilder screen = new StringBuilder();
        // Walks the whole window from the decor view, so text in the action bar is printed too.
        printTexts(activity.getWindow().getDecorView(), screen);
        System.out.println("MainActivity shows:\n" + screen);
    }

    @Test
    public void unknownDeviceGetsNotRegisteredDialog() throws Exception {
        // With an unregistered id no activity is started; launch returns once the dialog exists.
        TestSupport.launch(TestSupport.UNKNOWN_DEVICE);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(TestSupport.context().getString(R.string.title_system_mobil_not_registered),
                shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void offlineStartContinuesWithStoredSettingsOrWaitsForNetwork() throws Exception {
        // This online launch stores the settings that the offline start below reuses.
        TestSupport.launch(TestSupport.DEVICE);
        ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("appOffline", false));
        assertEquals(4, ((ApiSettingsResponse) main.getParcelableExtra("apiSettings")).getResponse().getUdalosti().size());

        final SplashScreenActivity waiting = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idleFor(10);
        assertNull(shadowOf(waiting).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The waiting splash acts on this broadcast; restoring the network alone is not what the
        // test waits on.
        waiting.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> shadowOf(waiting).peekNextStartedActivity() != null);
        assertFalse(shadowOf(waiting).getNextStartedActivity().getBooleanExtra("appOffline", true));
    }

    @Test
    public void theConnectivityStateGivenAtRegistrationStartsNothingMore() throws Exception {
        TestSupport.launch(TestSupport.DEVICE);
        User user = new User();
        user.setId("7");
        new AppManager(TestSupport.context()).doLogIn(user);
        // what the system hands a connectivity receiver when it registers, here already online
        TestSupport.context().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestSupport.idleFor(100);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anErrorAnswerAfterTheAnimationKeepsTheEndDialog() throws Exception {
        TestSupport.setDeviceId(TestSupport.UNKNOWN_DEVICE);
        List<Runnable> requests = new ArrayList<>();
        // AsyncTasks go into the list instead of running, so no request reaches the server until
        // the list is run below.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // the logo's animation ends before the server answers
        TestSupport.idleFor(3000);
        // Runs the held requests on the test thread; their results reach the main looper and are
        // delivered by the idle that follows.
        requests.forEach(Runnable::run);
        TestSupport.idleFor(10);
        assertEquals(TestSupport.context().getString(R.string.title_system_mobil_not_registered),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /**
     * Depth-first walk that appends the text of each shown, non-empty TextView on its own line. A
     * hidden or empty TextView falls to the else branch, which skips it since it is not a
     * ViewGroup.
     */
    private static void printTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), out);
            }
        }
    }
}
