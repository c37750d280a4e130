package dis.ccsi.obchodzka.connectivity.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static final int TYPE_NOT_CONNECTED = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	/**
	 * True when the active network is connected.
	 */
	public static boolean isOnline(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * TYPE_WIFI or TYPE_MOBILE for a connected active network of that kind, TYPE_NOT_CONNECTED
	 * otherwise (no network, not connected, or another kind such as Ethernet).
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info != null && info.isConnected()) {
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return TYPE_WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return TYPE_MOBILE;
			}
		}
		return TYPE_NOT_CONNECTED;
	}

	public static String getNetworkStatus(Context context) {
		switch (getNetworkType(context)) {
		case TYPE_WIFI:
			return "Pripojené cez Wi-Fi";
		case TYPE_MOBILE:
			return "Pripojené cez mobilnú sieť";
		default:
			return "Bez pripojenia";
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
