package dis.ccsi.obchodzka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dis.ccsi.obchodzka.api.response.ApiSettingsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start job: SplashScreenActivity launched as the launcher does, asking the server stand-in
 * for the device's settings. The first test is also the README's start command: it prints what
 * MainActivity's screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void registeredDeviceReachesMainActivity() throws Exception {
        Intent main = TestSupport.launch(TestSupport.DEVICE);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("appOffline", true));
        ApiSettingsResponse apiSettings = main.getParcelableExtra("apiSettings");
        assertEquals(4, apiSettings.getResponse().getUdalosti().size());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView events = (ListView) activity.findViewById(R.id.udalost_list);
        assertEquals(4, events.getAdapter().getCount());

        StringBuilder screen = new StringBuilder();
        printTexts(activity.getWindow().getDecorView(), screen);
        System.out.println("MainActivity shows:\n" + screen);
    }

    @Test
    public void unknownDeviceGetsNotRegisteredDialog() throws Exception {
        TestSupport.launch(TestSupport.UNKNOWN_DEVICE);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(TestSupport.context().getString(R.string.title_system_mobil_not_registered),
                shadowOf(dialog).getTitle().toString());
    }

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
