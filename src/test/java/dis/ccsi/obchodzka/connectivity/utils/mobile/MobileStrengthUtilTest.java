/*
 * Walks the shadow TelephonyManager through four network types and checks both MobileStrengthUtil
 * names for each one: the generation label and the technology label.
 */
package dis.ccsi.obchodzka.connectivity.utils.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import dis.ccsi.obchodzka.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MobileStrengthUtilTest {

    @Test
    public void mobileNetworkNames() {
        Context context = TestSupport.context();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // The three arrays are parallel by index. NR is expected to read as "Unknown" in both
        // helpers, so a type the helpers do not map gets no generation.
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR};
        String[] generations = {"2G", "3G", "4G", "Unknown"};
        String[] names = {"EDGE", "HSPA", "LTE", "Unknown"};

        for (int i = 0; i < types.length; i++) {
            // Both helpers take only the context, so setting the shadow's type before each pair of
            // calls is all that changes their result.
            telephony.setNetworkType(types[i]);
            assertEquals(generations[i], MobileStrengthUtil.getMobileNetworkTypeName(context));
            assertEquals(names[i], MobileStrengthUtil.getNetworkTypeName(context));
        }
    }
}
