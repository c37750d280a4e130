/*
 * Deletes app photos that the database marks as uploaded once they are older than a chosen
 * MediaDuration. deleteOldPhotos resets the shared reference times and the photo folder, then
 * getListFiles walks that folder recursively. The walk keeps only uploaded files whose age in
 * hours or days reaches the duration's value. Each selected file that still exists is deleted from
 * disk, and its database record is removed and counted only when that delete succeeds. The count,
 * or a no-photos message, is logged and optionally shown as a toast.
 */
package dis.ccsi.obchodzka.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.settings.enums.MediaDuration;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;

public class MediaUtils {
    private static String CLASS_TAG = MediaUtils.class.getSimpleName();
    public static File parentDir;
    /**
     * Shared formatter used only to render dates in log messages.
     */
    public static SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * time and today are taken anew by each deleteOldPhotos call, so file ages are measured
     * against that moment.
     */
    private static Calendar time = Calendar.getInstance();
    private static DateTime today = new DateTime();

    /**
     * Recursively collects uploaded photos older than the given duration.
     */
    public static List<File> getListFiles(File parentFile, MediaDuration duration) {
        // The handler is fetched here without a context; deleteOldPhotos obtains it with a context
        // before it calls this method.
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(null);
        List<File> inFiles = new ArrayList<>();

        File[] files = parentFile.listFiles();
        // null when the folder can't be listed: nothing can be deleted from it
        if (files == null) {
            return inFiles;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                Log.d(CLASS_TAG, "/isDir, path: " + file.getPath());
                // Results from subfolders are merged into the same list, so files at any depth
                // come back as one flat list.
                inFiles.addAll(getListFiles(file, duration));

            } else {
                String imgName = getImageName(file);
                // Files the database does not report as uploaded are never selected, whatever
                // their age.
                if (dbHandler.isPhotoUploaded(imgName)) {
                    Log.d(CLASS_TAG, "Files count: " + files.length);


                    Date lastModified = new Date(file.lastModified());
                    DateTime jodaLastModified = new DateTime(lastModified);

                    Log.d(CLASS_TAG, "--> isFile, path: "
                            + file.getPath() + ", lastModifiedDate " + df.format(lastModified));


                    // Age in whole days from the Calendar clock, used for logging only: a file
                    // modified 3.5 days ago gives 302400000 ms / 86400000 = 3.
                    int diffInDays = (int) ((time.getTimeInMillis() - file.lastModified()) / (1000 * 60 * 60 * 24));
                    // Joda counts whole days and hours between the modification time and today and
                    // drops partial units, so 47 hours 59 minutes counts as 47 hours and 1 day.
                    Days daysBetween = Days.daysBetween(jodaLastModified, today);
                    Hours hoursBetween = Hours.hoursBetween(jodaLastModified, today);
                    int days = daysBetween.getDays();
                    int hours = hoursBetween.getHours();

                    // The two hour-based durations compare hours with getVal; for example, a file
                    // modified 30 hours before today is selected whenever getVal is 30 or less.
                    if (MediaDuration.H24.equals(duration) || MediaDuration.H48.equals(duration)) {
                        if (hours >= duration.getVal()) {
                            Log.d(CLASS_TAG, "--> file TO DELETE, older " + duration.name()
                                            + ", joda hours: " + hours + ", jodaLastModified: " + df.format(jodaLastModified.toDate())
                                            + ", today: " + df.format(today.toDate())
                            );
                            inFiles.add(file);
                        } else {
                            Log.d(CLASS_TAG, "--> file OK, lastModified: " + lastModified
                                            + ", joda hours: " + hours + ", jodaLastModified: " + df.format(jodaLastModified.toDate())
                                            + ", today: " + df.format(today.toDate())
                            );
                        }
                    } else if (MediaDuration.M1.equals(duration) || MediaDuration.M3.equals(duration)
                            || MediaDuration.M6.equals(duration) || MediaDuration.Y1.equals(duration)) {
                        // The month and year durations compare whole days with getVal instead; any
                        // other duration matches neither branch, so none of its files are
                        // selected.
                        if (days >= duration.getVal()) {
                            Log.d(CLASS_TAG, "--> file TO DELETE, older " + duration.name()
                                    + ", joda days: " + days
                                    + ", jodaLastModified: " + df.format(jodaLastModified.toDate())
                                    + ", diffInDays: " + diffInDays
                            );
                            inFiles.add(file);

                        } else {
                            Log.d(CLASS_TAG, "--> file OK, lastModified: " + lastModified
                                    + ", joda days: " + days
                                    + ", jodaLastModified: " + df.format(jodaLastModified.toDate())
                                    + ", older[" + duration.name() + "] = " + duration.getVal()
                                    + ", joda days: " + days
                                    + ", diffInDays: " + diffInDays
                            );

                        }

                    }
                } else {
                    Log.w(CLASS_TAG, "PHOTO NOT SYNCHRONIZED! can NOT delete, file: " + file.getAbsolutePath());
                }
            }
        }
        return inFiles;
    }

    private static String getImageName(File f) {
        String path = f.getAbsoluteFile().toString();
        // Takes the text after the last slash: for a path ending in /App/IMG_1.jpg this yields
        // IMG_1.jpg, which is the name looked up in the database.
        String imgName = path.substring(path.lastIndexOf("/") + 1, path.length());

        return imgName;
    }

    public static void deleteOldPhotos(MediaDuration duration
            , Context context
            , Boolean showResponseToast) {
        int deletedFilesCount = 0;
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        time = Calendar.getInstance();
        today = new DateTime();
        // Photos are looked for where CameraActivity writes them: the public Pictures folder
        // joined with the app name string.
        parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));

        Log.i(CLASS_TAG, "PATH: " + parentDir.getPath());
        Log.i(CLASS_TAG, "DURATION>: " + duration);

        // A missing folder ends the call with only an error log, and no toast is shown even when
        // showResponseToast is true.
        if (parentDir.exists()) {
            List<File> files = getListFiles(parentDir, duration);
            if (!files.isEmpty()) {
                for (File f : files) {
                    // Files that no longer exist at this point are skipped without a log entry and
                    // are not counted.
                    if (f.exists()) {
                        // Only a successful delete from disk removes the file's database record
                        // and raises the count, so a failed delete leaves the record in place.
                        if (f.delete()) {
                            Log.i(CLASS_TAG, "file Deleted :" + f.getPath());
                            dbHandler.deleteOldPhoto(f);
                            deletedFilesCount++;
                        } else {
                            Log.i(CLASS_TAG, "file not Deleted :" + f.getPath());
                        }
                    }
                }

                // The response string is formatted with the number of files actually deleted,
                // which can be lower than the number selected.
                String msg = String.format(context.getString(R.string.settings_photos_delete_manual_response), deletedFilesCount);
                Log.d(CLASS_TAG, "deleteOldPhotos, " + msg);
                // A toast appears only when showResponseToast is true; the message is logged
                // either way.
                if (showResponseToast) Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } else {
                Log.d(CLASS_TAG, "deleteOldPhotos, " + context.getString(R.string.settings_photos_delete_manual_no_photos));
                if (showResponseToast)
                    Toast.makeText(context, R.string.settings_photos_delete_manual_no_photos, Toast.LENGTH_LONG).show();
            }
        } else {
            Log.e(CLASS_TAG, "deleteOldPhotos, NOT EXISTS parentDir: " + parentDir);
        }

    }

}
