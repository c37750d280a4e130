/*
 * Builds a DeviceInfo from the build manufacturer, model and OS release, the telephony device ID,
 * and the app's package version name and code, logs each field at info level, and returns it.
 */
package dis.ccsi.obchodzka.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import dis.ccsi.obchodzka.api.dto.DeviceInfo;

public class DeviceUtils {

    public static DeviceInfo getInfo(Context context) {
        DeviceInfo device = new DeviceInfo();

        device.setVendor(Build.MANUFACTURER);
        device.setModel(Build.MODEL);

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        device.setDeviceId(telephonyManager.getDeviceId());

        device.setVersionOS(Build.VERSION.RELEASE);

        // If the package lookup fails, the stack trace is printed and both version fields stay
        // unset, but the object is still returned.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            device.setVersionName(pInfo.versionName);
            // The version code is stored as its decimal string, so a code of 12 becomes "12".
            device.setVersionCode(String.valueOf(pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each field is logged under a tag made of RequestM: followed by the field name.
        Log.i("RequestM:vendor",device.getVendor());
        Log.i("RequestM:model",device.getModel());
        // these three may be null, and Log takes no null message
        Log.i("RequestM:deviceId",String.valueOf(device.getDeviceId()));
        Log.i("RequestM:versionOS",device.getVersionOS());
        Log.i("RequestM:versionName",String.valueOf(device.getVersionName()));
        Log.i("RequestM:versionCode",String.valueOf(device.getVersionCode()));

        return device;

    }

}
