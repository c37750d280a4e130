/*
 * Checks under Robolectric that a connectivity broadcast, sent while the shadow
 * ConnectivityManager reports a connected Wi-Fi network, ends in a toast naming Wi-Fi. A Wi-Fi
 * signal broadcast is sent alongside it and must be handled without error.
 */
package dis.ccsi.obchodzka.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import dis.ccsi.obchodzka.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void connectivityBroadcastToastsTheNetworkStatus() {
        Context context = TestSupport.context();
        // The newInstance arguments are detailed state, type, subtype 0, available and connected,
        // so both flags true describe a live Wi-Fi link.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));

        // Both receivers are the manifest's.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // WifiChangeReceiver reads the Wi-Fi figures: it fails here if it cannot.
        context.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        // Both broadcasts are queued on the main looper, so it must be drained before any receiver
        // has run and any toast exists.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the latest toast is read, so the expected text has to come from whichever receiver
        // toasts last.
        assertEquals("Pripojené cez Wi-Fi", ShadowToast.getTextOfLatestToast());
    }
}
