/*
 * Drives NetworkUtil through the shadow ConnectivityManager's active network and checks the number
 * it reports. Connected Wi-Fi gives 1, connected mobile gives 2, and a disconnected network or
 * none at all gives 0. The no-network cases also check the online flag and the status text.
 */
package dis.ccsi.obchodzka.connectivity.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import dis.ccsi.obchodzka.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void networkTypeIsWifiMobileOrNone() {
        Context context = TestSupport.context();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals(1, NetworkUtil.getNetworkType(context));

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(2, NetworkUtil.getNetworkType(context));

        // A Wi-Fi network that is not connected is no network.
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, false));
        assertEquals(0, NetworkUtil.getNetworkType(context));
        assertFalse(NetworkUtil.isOnline(context));

        // A null active network, as when no network exists, must read 0 instead of throwing, and
        // must give the no-connection status text.
        connectivity.setActiveNetworkInfo(null);
        assertEquals(0, NetworkUtil.getNetworkType(context));
        assertEquals("Bez pripojenia", NetworkUtil.getNetworkStatus(context));
    }

    /**
     * Builds a NetworkInfo whose detailed state and connected flag agree. True gives CONNECTED
     * with isConnected true, false gives DISCONNECTED with false, and subtype 0 and available true
     * are fixed.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected);
    }
}
