/*
 * Lists the battery properties shown to the user, each pairing a string resource for its label
 * with a unit suffix that is null for text values such as plug type or health.
 */
package dis.ccsi.obchodzka.connectivity.utils.battery.enums;

import android.content.Context;

import dis.ccsi.obchodzka.R;

public enum BatteryProperties {

	PERCENTAGE(R.string.prop_battery_percentage, "%"), 
	PLUG_TYPE(R.string.prop_battery_plug_type, null),
	CHARGING(R.string.prop_battery_charging_status, null), 
	VOLTAGE(R.string.prop_battery_voltage, "V"), 
	TEMPERATURE(R.string.prop_battery_temperature, "C"), 
	TECHNOLOGY(R.string.prop_battery_technology, null), 
	HEALTH(R.string.prop_battery_health, null);

	private final int name;
	private final String unit;

	BatteryProperties(int name, String unit) {
		this.name = name;
		this.unit = unit;
	}

	/**
	 * Needs a Context because only the resource id is stored.
	 */
	public String getName(Context context) {
		return context.getString(name);
	}

	public String getUnit() {
		return unit;
	}
}
