package dis.ccsi.obchodzka.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dis.ccsi.obchodzka.api.response.dto.MobileSettings;

@RunWith(RobolectricTestRunner.class)
public class GlobalExceptionReceiverTest {

    private static final String EXP_SERVICE = "dis.global.exception.intent.action.EXP_SERVICE";

    @Test
    public void serviceErrorBroadcastBecomesAnEmailReport() {
        Application application = RuntimeEnvironment.getApplication();
        // Registered and sent as CameraActivity does it.
        IntentFilter filter = new IntentFilter(EXP_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        application.registerReceiver(new GlobalExceptionReceiver(), filter);

        IOException error = new IOException("Connection refused");
        Intent broadcast = new Intent(EXP_SERVICE);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("mobileSettings", new MobileSettings());
        broadcast.putExtra("exceptionMessage", "Error in upload, seriesPhotoUUID: p-1");
        broadcast.putExtra("exceptionCause", "");
        broadcast.putExtra("exceptionStack", GlobalExceptionReceiver.getStackTraceArray(error));
        broadcast.putExtra("exception", new RuntimeException("Exception - " + EXP_SERVICE));
        application.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();

        Intent email = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue((email.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(EXP_SERVICE));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Error in upload, seriesPhotoUUID: p-1"));
        assertTrue(body, body.contains(error.getStackTrace()[0].toString()));
    }
}
