/*
 * Opens MainActivity with settings passed in the launch intent, switches to the RabbitMQ section
 * and publishes three texts through its form. Each publish must clear the input at once, but the
 * received lines come back later. The test therefore polls the received view until three lines are
 * there, then matches them against a timestamped pattern that also fixes their order.
 */
package dis.ccsi.obchodzka.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import dis.ccsi.obchodzka.MainActivity;
import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.TestSupport;
import dis.ccsi.obchodzka.api.dto.nfc.Zone;
import dis.ccsi.obchodzka.api.response.ApiSettingsResponse;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;
import dis.ccsi.obchodzka.api.response.dto.Settings;
import dis.ccsi.obchodzka.api.response.dto.Udalost;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The RabbitMQ section of MainActivity against the broker on the server's host (Debian's
 * rabbitmq-server, which must be running).
 */
@RunWith(RobolectricTestRunner.class)
public class RabbitMQFragmentTest {

    @Test
    public void publishedTextsComeBackInOrderWithTheirTime() throws Exception {
        // The device id is set before the activity is built, so it is in place when the activity
        // starts.
        TestSupport.setDeviceId(TestSupport.DEVICE);
        MobileSettings mobileSettings = new MobileSettings();
        mobileSettings.setObjectId(1);
        mobileSettings.setObjectName("Sklad Senec");
        mobileSettings.setMobilId(10);
        mobileSettings.setAppRole("OBCH");
        mobileSettings.setWithLogin("0");
        // Mobile settings, no zones and a single event type; these go into the apiSettings extra
        // with appOffline false.
        Settings settings = new Settings(mobileSettings, Collections.<Zone>emptyList(), Collections.singletonList(
                new Udalost(1, "Poškodenie", "poskodenie", "red", "#C62828")));
        Intent intent = new Intent(TestSupport.context(), MainActivity.class)
                .putExtra("appOffline", false)
                .putExtra("apiSettings", new ApiSettingsResponse(settings));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();

        shadowOf(activity).clickMenuItem(R.id.action_section_rabbitmq);
        // The section's views may not exist right after the menu click, so the lookups below wait
        // until the publish button is there.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.publish) != null);
        EditText text = (EditText) activity.findViewById(R.id.text);
        final TextView received = (TextView) activity.findViewById(R.id.textView);
        // The empty string is published too and is expected back as a line holding only its
        // timestamp.
        for (String message : new String[] {"Obchôdzka začatá", "Brána v poriadku", ""}) {
            text.setText(message);
            activity.findViewById(R.id.publish).performClick();
            assertEquals("", text.getText().toString());
        }

        // split drops trailing empty strings, but the last line is a timestamp and a space, so
        // three received texts give exactly 3 parts. For example, "12:00:01 Obchôdzka
        // začatá\n12:00:02 Brána v poriadku\n12:00:03 \n" splits into three.
        TestSupport.idleUntil(() -> received.getText().toString().split("\n").length == 3);
        String time = "\\d\\d:\\d\\d:\\d\\d ";
        String shown = received.getText().toString();
        // Passing shown as the message prints the actual text when the order, a timestamp or the
        // final newline differs.
        assertTrue(shown, shown.matches(time + "Obchôdzka začatá\n" + time + "Brána v poriadku\n" + time + "\n"));
        controller.pause().stop().destroy();
    }
}
