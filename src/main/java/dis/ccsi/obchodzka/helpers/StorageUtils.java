package dis.ccsi.obchodzka.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters of the photos the app has saved, kept in their own SharedPreferences file.
 */
public class StorageUtils {

    private final static String PREF_NAME = "CCSIStorageCounters";

    private final static String KEY_PHOTOS_SAVED = "photosSaved";

    /**
     * Counts one more saved photo.
     */
    public static void incrementAll(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt(KEY_PHOTOS_SAVED, pref.getInt(KEY_PHOTOS_SAVED, 0) + 1).commit();
    }
}
