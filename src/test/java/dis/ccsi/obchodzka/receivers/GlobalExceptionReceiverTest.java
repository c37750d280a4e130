/*
 * Sends the app's error broadcasts the way the request tasks do and checks that each one turns
 * into an e-mail intent. The e-mail's subject must name the action and its body must hold the
 * message and the top stack frame. Each action has its own listener: the settings section for
 * EXP_UPDATE and SplashScreenActivity for EXP_SERVICE. Each listener is therefore set up before
 * its broadcast is sent.
 */
package dis.ccsi.obchodzka.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import dis.ccsi.obchodzka.MainActivity;
import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.SplashScreenActivity;
import dis.ccsi.obchodzka.TestSupport;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalExceptionReceiverTest {

    /**
     * These action strings must match the ones the listeners register for, or the broadcasts reach
     * nothing.
     */
    private static final String EXP_SERVICE = "dis.global.exception.intent.action.EXP_SERVICE";
    private static final String EXP_UPDATE = "dis.global.exception.intent.action.EXP_UPDATE";

    /** Sends the error broadcast as the request tasks do and returns the e-mail it became. */
    private static Intent report(String action, IOException error) {
        Application application = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent(action);
        // The DEFAULT category is added, so the intent carries it as the listeners are expected to
        // require.
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("mobileSettings", new MobileSettings());
        broadcast.putExtra("exceptionMessage", error.getMessage());
        broadcast.putExtra("exceptionCause", "");
        // The stack goes in as the array built by GlobalExceptionReceiver itself, so the body
        // check below can find the first frame of error.
        broadcast.putExtra("exceptionStack", GlobalExceptionReceiver.getStackTraceArray(error));
        broadcast.putExtra("exception", new RuntimeException("Exception - " + action));
        application.sendBroadcast(broadcast);
        TestSupport.idleFor(10);

        // getNextStartedActivity removes the intent it returns and gives null when no activity was
        // started. The getAction call below then throws, which fails the test.
        Intent email = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The e-mail must be started in a new task, which the flag check requires.
        assertTrue((email.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(action));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(error.getMessage()));
        // The body must hold the first stack frame in StackTraceElement.toString form, as well as
        // the message.
        assertTrue(body, body.contains(error.getStackTrace()[0].toString()));
        return email;
    }

    @Test
    public void errorBroadcastsOfSplashAndSettingsBecomeEmailReports() throws Exception {
        // The settings section listens for EXP_UPDATE, which its update checks send.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, TestSupport.launch(TestSupport.DEVICE)).setup().get();
        // Opening the settings section is what registers the EXP_UPDATE listener, and the idle
        // lets that happen before the broadcast.
        shadowOf(activity).clickMenuItem(R.id.action_section_settings);
        TestSupport.idleFor(100);
        report(EXP_UPDATE, new IOException("Read timed out"));

        // SplashScreenActivity listens for EXP_SERVICE while it is in front.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        report(EXP_SERVICE, new IOException("Connection refused"));
    }
}
