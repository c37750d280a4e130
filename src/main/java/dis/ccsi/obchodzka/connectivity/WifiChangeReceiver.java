/*
 * On each broadcast, reads the current Wi-Fi frequency, link speed, signal strength in dBm and
 * signal percentage through WifiStrengthUtil, and formats each as text with its unit.
 */
package dis.ccsi.obchodzka.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dis.ccsi.obchodzka.connectivity.utils.wifi.WifiStrengthUtil;

public class WifiChangeReceiver extends BroadcastReceiver {

	private static final String TAG_CLASS = "WifiChangeReceiver";

	@Override
	public void onReceive(final Context context, final Intent intent) {

		// The MHz and Mbps units follow the number with no space, e.g. "2412MHz", while the dBm
		// and % strings get one.
		String frequency = String.valueOf(WifiStrengthUtil.getFrequency(context)) + "MHz";
		String linkSpeed = String.valueOf(WifiStrengthUtil.getLinkSpeed(context)) + "Mbps";
		String rssi = new StringBuilder(String.valueOf(
				WifiStrengthUtil.getSignalStrengthIndBm(context)))
				.append(" dBm").toString();		
		String percent = new StringBuilder(String.valueOf(
				WifiStrengthUtil.getSignalStrengthInPercentage(context)))
				.append(" %").toString();		
	}
}
