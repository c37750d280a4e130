package dis.ccsi.obchodzka.helpers;

import android.os.Environment;

public class FileHelper {

    /**
     * True only when external storage is mounted for reading and writing.
     */
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
