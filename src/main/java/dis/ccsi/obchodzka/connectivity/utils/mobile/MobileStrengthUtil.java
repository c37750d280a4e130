/*
 * Turns Android telephony and connectivity readings into values for display and logging:
 * generation labels (2G, 3G, 4G) and technology names from the TelephonyManager network type, the
 * operator name, and signal strength as GSM ASU, dBm or a percentage. The methods are static and
 * keep no state; the percentage builds on the ASU reading, while getAllCellInfo walks the device's
 * cell list on its own. Unlisted network types yield "Unknown", and a null SignalStrength yields
 * 0.
 */
package dis.ccsi.obchodzka.connectivity.utils.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MobileStrengthUtil {

	/**
	 * GSM ASU value that SignalStrength.getGsmSignalStrength reports when the strength is unknown;
	 * the methods here treat it as no reading.
	 */
	public static final int UNKNOW_CODE = 99;

	private static String CLASS_TAG = MobileStrengthUtil.class.getSimpleName();

	/**
	 * Top of the valid GSM ASU range 0 to 31, used as the 100 percent mark in
	 * getSignalStrengthInPercent.
	 */
	private static int MAX_SIGNAL_ASU_VALUE = 31;

	private static final String MOBILE_NETWORK_TYPE_2G = "2G";
	private static final String MOBILE_NETWORK_TYPE_3G = "3G";
	private static final String MOBILE_NETWORK_TYPE_4G = "4G";

	public static String getMobileNetworkTypeName(Context context) {

		// Returned for any network type not listed in the switch below, including
		// NETWORK_TYPE_UNKNOWN.
		String mobileNetworkType = "Unknown";

		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = mTelephonyManager.getNetworkType();

		Log.d(CLASS_TAG, "TELEPHONY_SERVICE networkType: " + networkType);

		// The active connection is read only for the debug log; the returned label comes from the
		// telephony network type alone.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);		
		NetworkInfo info = cm.getActiveNetworkInfo();
		// null when no network is active (any more)
		if (info != null) {
			int type = info.getType();
			String typeName = info.getTypeName();
			int subType = info.getSubtype();
			String subTypeName = info.getSubtypeName();
			NetworkInfo.DetailedState detailedState = info.getDetailedState();
			Log.d(CLASS_TAG, "CONNECTIVITY_SERVICE type[" + type + "]: " + typeName + ", subType[" + subType + "]: " + subTypeName + ", detailedState: " + detailedState);
		}

		// Groups the telephony codes by generation, e.g. NETWORK_TYPE_HSPAP falls through to 3G
		// and NETWORK_TYPE_LTE gives 4G.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			mobileNetworkType = MOBILE_NETWORK_TYPE_2G;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			mobileNetworkType = MOBILE_NETWORK_TYPE_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			mobileNetworkType = MOBILE_NETWORK_TYPE_4G;
			break;
		}
		return mobileNetworkType;
	}

	public static String getNetworkTypeName(Context context) {

		String networkTypeName = "Unknown";

		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = mTelephonyManager.getNetworkType();

		Log.d(CLASS_TAG, "TELEPHONY_SERVICE networkType: " + networkType);

		// Same telephony codes as getMobileNetworkTypeName, but mapped one to one onto technology
		// names; unlisted codes leave "Unknown".
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkTypeName = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkTypeName = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkTypeName = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkTypeName = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkTypeName = "IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkTypeName = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networkTypeName = "EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networkTypeName = "EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkTypeName = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkTypeName = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			networkTypeName = "HSPAP";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkTypeName = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networkTypeName = "EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkTypeName = "EVDO_B";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkTypeName = "LTE";
			break;
		}
		return networkTypeName;
	}

	public static String getOperatorName(TelephonyManager tm) {
		return tm.getNetworkOperatorName();
	}

	/**
	 * Returns the raw GSM ASU (0 to 31, or 99 for unknown) only when the phone type is GSM and the
	 * SignalStrength is GSM; a null SignalStrength or any other radio gives 0, and the dBm value
	 * is worked out only for the log.
	 */
	public static int getSignalStrengthInAsu(TelephonyManager tm, SignalStrength signalStrength) {

		int gsmSignalStrength = 0;
		int gsmSignalStrengthInDbm = 0;

		if (signalStrength != null) {

			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && signalStrength.isGsm()) {

				gsmSignalStrength = signalStrength.getGsmSignalStrength();
				// GSM conversion dBm = 2 × ASU − 113, e.g. ASU 15 gives −83 dBm and ASU 0 gives
				// −113 dBm.
				gsmSignalStrengthInDbm = (gsmSignalStrength * 2) - 113;

				Log.d(CLASS_TAG, "GSM gsmSignalStrength dBm: " + gsmSignalStrengthInDbm + " = ASU: " + gsmSignalStrength + "asu");
			}
		}

		return gsmSignalStrength;
	}

	/**
	 * Picks the reading by phone type: GSM gives the dBm derived from ASU, CDMA gives getCdmaDbm,
	 * and every other case gives getEvdoDbm.
	 */
	public static int getSignalStrengthIndBm(TelephonyManager tm, SignalStrength signalStrength) {

		int signalStrengthInDbm = 0;
		int gsmSignalStrength = 0;
		int gsmSignalStrengthInDbm = 0;

		if (signalStrength != null) {

			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && signalStrength.isGsm()) {

				gsmSignalStrength = signalStrength.getGsmSignalStrength();
				// For the unknown code 99 this formula gives 85, which is only logged and never
				// returned.
				gsmSignalStrengthInDbm = (gsmSignalStrength * 2) - 113;
				// an unknown strength leaves 0
				if (gsmSignalStrength != UNKNOW_CODE) {
					signalStrengthInDbm = gsmSignalStrengthInDbm;
				}

				Log.d(CLASS_TAG, "GSM gsmSignalStrength dBm: " + gsmSignalStrengthInDbm + " = ASU: " + gsmSignalStrength + "asu");
			}
			else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {

				int signalStrengthCdma = signalStrength.getCdmaDbm();
				Log.d(CLASS_TAG, "CDMA signalStrength = " + signalStrengthCdma + "dBm");
				signalStrengthInDbm = signalStrengthCdma;
			}
			else {

				// This branch takes every case not matched above, including a GSM phone whose
				// SignalStrength reports isGsm() false.
				int signalStrengthEvdo = signalStrength.getEvdoDbm();
				Log.d(CLASS_TAG, "PhoneType: " + tm.getPhoneType() + ", evdoSignalStrength: " + signalStrengthEvdo + "dBm");
				signalStrengthInDbm = signalStrengthEvdo;
			}
		}

		return signalStrengthInDbm;
	}

	/**
	 * Only GSM signals with a known positive ASU give a percentage; everything else gives 0.
	 */
	public static int getSignalStrengthInPercent(TelephonyManager tm, SignalStrength signalStrength) {

		if (signalStrength != null) {
			int gsmAsuSignalStrength = getSignalStrengthInAsu(tm, signalStrength);
			if (gsmAsuSignalStrength > 0 && gsmAsuSignalStrength != UNKNOW_CODE && signalStrength.isGsm()) {
				// Dividing as float before scaling keeps the fraction and the cast then truncates,
				// e.g. ASU 15 gives 15 / 31 × 100 = 48.39, returned as 48, and ASU 31 gives 100.
				return (int) ((gsmAsuSignalStrength / (float) MAX_SIGNAL_ASU_VALUE) * 100);
			}
		}
		
		return 0;
	}

	/**
	 * Walks every cell the TelephonyManager reports and returns the dBm of the last GSM or CDMA
	 * cell in the list; LTE cells are logged but leave the result unchanged, and 0 is returned
	 * when no such cell comes up. Any exception, including the one thrown for a cell of another
	 * type, is logged, and the value reached so far is returned.
	 */
	public static int getAllCellInfo(Context context) {

		int dBm = 0;
		
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			cm.getAllNetworkInfo();
			// With no active network this is null and the next line throws, so the catch logs it
			// and 0 is returned.
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			NetworkInfo.DetailedState networkState = networkInfo.getDetailedState();
			String netSubType = networkInfo.getSubtypeName();

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String networkName = tm.getNetworkOperatorName();
			String providerName = tm.getSimOperatorName();

			if (tm.getAllCellInfo() != null) {

				for (final CellInfo info : tm.getAllCellInfo()) {
					if (info instanceof CellInfoGsm) {
						final CellSignalStrengthGsm gsm = ((CellInfoGsm) info).getCellSignalStrength();

						Log.d(CLASS_TAG, "CellSignalStrengthGsm, signal level: " + gsm.getLevel() + ", asu level[0..97,99 unknow]: " + gsm.getAsuLevel() + ", dBm: " + gsm.getDbm());
						dBm = gsm.getDbm();

					}
					else if (info instanceof CellInfoCdma) {
						final CellSignalStrengthCdma cdma = ((CellInfoCdma) info).getCellSignalStrength();

						Log.d(CLASS_TAG, "CellSignalStrengthCdma, signal level: " + cdma.getLevel() + ", asu level[0..97,99 unknow]: " + cdma.getAsuLevel() + ", dBm: " + cdma.getDbm());
						dBm = cdma.getDbm();

					}
					else if (info instanceof CellInfoLte) {
						final CellSignalStrengthLte lte = ((CellInfoLte) info).getCellSignalStrength();

						Log.d(CLASS_TAG, "CellSignalStrengthLte, signal level: " + lte.getLevel() + ", asu level[0..97,99 unknow]: " + lte.getAsuLevel() + ", dBm: " + lte.getDbm());
						int lteDbm = lte.getDbm();

					}
					else {
						throw new Exception("Unknown type of cell signal!");
					}
				}
			}
			else {
				if (tm.getCellLocation() != null) {
					final CellLocation cellLocation = tm.getCellLocation();
				}
			}
		}
		catch (final Exception e) {
			Log.e(CLASS_TAG, "Unable to obtain cell signal information", e);
		}

		Log.d(CLASS_TAG, "dBm: " + dBm);
		
		return dBm;
	}

}
