package dis.ccsi.obchodzka.connectivity.utils.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Figures of the current Wi-Fi connection, read from WifiManager's connection info on each call.
 */
public class WifiStrengthUtil {

	/**
	 * In MHz, e.g. 2412.
	 */
	public static int getFrequency(Context context) {
		return getConnectionInfo(context).getFrequency();
	}

	/**
	 * In Mbps.
	 */
	public static int getLinkSpeed(Context context) {
		return getConnectionInfo(context).getLinkSpeed();
	}

	/**
	 * The RSSI, e.g. -60.
	 */
	public static int getSignalStrengthIndBm(Context context) {
		return getConnectionInfo(context).getRssi();
	}

	/**
	 * The RSSI as a level from 0 to 100.
	 */
	public static int getSignalStrengthInPercentage(Context context) {
		return WifiManager.calculateSignalLevel(getConnectionInfo(context).getRssi(), 101);
	}

	private static WifiInfo getConnectionInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo();
	}
}
