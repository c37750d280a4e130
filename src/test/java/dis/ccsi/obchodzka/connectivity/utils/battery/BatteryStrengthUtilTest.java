/*
 * Builds a battery-changed intent with fixed extras and turns each figure into a named
 * DataProperty through BatteryStrengthUtil and the BatteryProperties labels. It then compares the
 * name and value texts as a user would see them. The labels come from getName(c), which takes the
 * context, so the expected names follow the app's resources.
 */
package dis.ccsi.obchodzka.connectivity.utils.battery;

import static dis.ccsi.obchodzka.connectivity.utils.battery.enums.BatteryProperties.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dis.ccsi.obchodzka.TestSupport;
import dis.ccsi.obchodzka.api.dto.DataProperty;

@RunWith(RobolectricTestRunner.class)
public class BatteryStrengthUtilTest {

    @Test
    public void batteryFiguresFromBatteryIntent() {
        Context c = TestSupport.context();
        // The expected values trace from these extras. Level 45 of scale 50 becomes 90%, voltage
        // 3850 becomes 3.85V (divided by 1000) and temperature 253 becomes 25.3C (tenths of a
        // degree). The plug, status and health extras are platform constants that are expected to
        // read as the USB, charging and good texts.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 253)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");

        // Each property pairs an enum label and unit with the value the util reads from the same
        // intent. getUnit goes into the DTO, but only name and value are compared below.
        List<DataProperty> properties = Arrays.asList(
                new DataProperty(PERCENTAGE.getName(c), PERCENTAGE.getUnit(), BatteryStrengthUtil.getPercentage(battery)),
                new DataProperty(VOLTAGE.getName(c), VOLTAGE.getUnit(), BatteryStrengthUtil.getVoltage(battery)),
                new DataProperty(TEMPERATURE.getName(c), TEMPERATURE.getUnit(), BatteryStrengthUtil.getTemperature(battery)),
                new DataProperty(PLUG_TYPE.getName(c), PLUG_TYPE.getUnit(), BatteryStrengthUtil.getPlugTypeString(battery)),
                new DataProperty(CHARGING.getName(c), CHARGING.getUnit(), BatteryStrengthUtil.getStatusString(battery)),
                new DataProperty(HEALTH.getName(c), HEALTH.getUnit(), BatteryStrengthUtil.getHealthString(battery)),
                new DataProperty(TECHNOLOGY.getName(c), TECHNOLOGY.getUnit(), BatteryStrengthUtil.getTechnology(battery)));

        List<String> shown = new ArrayList<>();
        for (DataProperty property : properties) {
            // This builds name, colon, space, value in list order, so a renamed, reordered or
            // missing property makes the whole list comparison fail.
            shown.add(property.getName() + ": " + property.getValue());
        }
        assertEquals(Arrays.asList("Nabitie: 90%", "Napätie: 3.85V", "Teplota: 25.3C", "Napájanie: USB",
                "Stav nabíjania: Nabíja sa", "Stav batérie: Dobrá", "Technológia: Li-ion"), shown);
    }
}
