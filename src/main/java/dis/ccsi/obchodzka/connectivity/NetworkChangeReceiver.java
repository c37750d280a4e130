/*
 * Reacts to each broadcast it receives by logging the intent's action, showing the NetworkUtil
 * status text as a long toast, and logging the current connection type. For a mobile connection it
 * also logs the generation and technology names from MobileStrengthUtil, and anything that is
 * neither Wi-Fi nor mobile is logged as not connected.
 */
package dis.ccsi.obchodzka.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import dis.ccsi.obchodzka.connectivity.utils.mobile.MobileStrengthUtil;
import dis.ccsi.obchodzka.connectivity.utils.network.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

	private String CLASS_TAG = NetworkChangeReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {

		String action = intent.getAction();
		Log.i(CLASS_TAG, "intent broadcast filter action: " + action);

		String status = NetworkUtil.getNetworkStatus(context);
		Toast.makeText(context, status, Toast.LENGTH_LONG).show();

		int networkType = NetworkUtil.getNetworkType(context);
		switch (networkType) {
		case NetworkUtil.TYPE_WIFI:
			Log.i(CLASS_TAG, "TYPE_WIFI");
			break;
		case NetworkUtil.TYPE_MOBILE:
			String mobileNetworkType = MobileStrengthUtil.getMobileNetworkTypeName(context);
			String networkTypeName = MobileStrengthUtil.getNetworkTypeName(context);
			// The number in brackets is the NetworkUtil connection type, while the name after it
			// comes from the telephony network type.
			Log.i(CLASS_TAG, "TYPE_MOBILE, mobileNetworkType: " + mobileNetworkType + ", networkType[" + networkType + "]:" + networkTypeName);
			break;
		default:
			Log.i(CLASS_TAG, "Network undef/not connected: 0");
			break;
		}

	}
}
