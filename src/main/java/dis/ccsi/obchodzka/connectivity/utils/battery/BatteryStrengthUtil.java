/*
 * Reads battery figures from the extras of a battery-status Intent and turns them into numbers or
 * display strings: percentage, technology, temperature, voltage, and Slovak labels for plug type,
 * health and charge status. Missing int extras fall back to the defaults passed to getIntExtra.
 * Temperature and voltage share one DecimalFormat, whose pattern each method sets just before
 * formatting.
 */
package dis.ccsi.obchodzka.connectivity.utils.battery;

import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import java.text.DecimalFormat;

public class BatteryStrengthUtil {

	public static final String CLASS_TAG = BatteryStrengthUtil.class.getSimpleName();
	
	/**
	 * Shared by getTemperature and getVoltage; because each uses its own pattern, the pattern must
	 * be applied again before every format call.
	 */
	private static DecimalFormat formatter = new DecimalFormat();

	public static int getPercentage(Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

		// Scales level to 0–100 with integer division, e.g. level 45 of scale 50 gives 90; a
		// missing level gives 0.
		int percentage = (level * 100) / scale;
		Log.d(CLASS_TAG, "getPercentage: " + percentage);

		return percentage;
	}

	/* vrati napr. Li-Ion */
	public static String getTechnology(Intent intent) {
		String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		Log.d(CLASS_TAG, "technology: " + technology);

		return technology;
	}

	public static String getTemperature(Intent intent) {
		int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

		formatter.applyPattern(".#");
		// The extra is in tenths of a degree Celsius, e.g. 253 becomes 25.3 and is formatted as
		// "25.3" with the default locale's decimal separator.
		float temper = temperature / 10.0F;
		String strTemper = formatter.format(temper);

		Log.d(CLASS_TAG, "getTemperature: " + strTemper);

		return strTemper;
	}

	public static String getVoltage(Intent intent) {
		int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
		formatter.applyPattern(".##");
		// The extra is in millivolts, e.g. 4123 becomes 4.123, which ".##" formats as "4.12".
		float voltageMili = (float) voltage / 1000;
		String strVoltage = formatter.format(voltageMili);
		Log.d(CLASS_TAG, "getVoltage: " + strVoltage);
		return strVoltage;
	}

	public static String getPlugTypeString(Intent intent) {
		int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// Kept for every other value, including a missing extra (-1) or wireless charging.
		String plug = "Nepripojený";
		switch (plugType) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			plug = "AC";
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			plug = "USB";
			break;
		}
		return plug;
	}

	public static String getHealthString(Intent intent) {
		int healthType = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		// Kept for a missing extra and for health codes not listed below, such as cold.
		String health = "Unknown";
		switch (healthType) {
		case BatteryManager.BATTERY_HEALTH_GOOD:
			health = "Dobrá";
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			health = "Prehrieva sa";
			break;
		case BatteryManager.BATTERY_HEALTH_DEAD:
			health = "Slabá";
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			health = "Vysoké napätie";
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			health = "Failure";
			break;
		}
		return health;
	}

	public static String getStatusString(Intent intent) {
		int statusType = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A missing or unlisted status code returns this empty string.
		String status = "";
		switch (statusType) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			status = "Nabíja sa";
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			status = "Vybíja sa";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			status = "Nabitá";
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			status = "Nenabíja sa";
			break;
		}
		return status;
	}
}
