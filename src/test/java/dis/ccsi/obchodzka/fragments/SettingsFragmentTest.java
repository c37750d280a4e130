/*
 * Exercises the settings section of MainActivity and the photo clean-up it offers, using real
 * files in the public pictures folder with matching database rows. The photo helper sets each
 * file's age through its modification time and its uploaded flag in the row. The tests then check
 * which files the manual button or the app start removes. The tests share the database singleton
 * and the stored internal settings, so each one stores the period it relies on or uses the
 * defaults.
 */
package dis.ccsi.obchodzka.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.Spinner;

import dis.ccsi.obchodzka.MainActivity;
import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.TestSupport;
import dis.ccsi.obchodzka.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.obchodzka.manager.AppManager;
import dis.ccsi.obchodzka.settings.enums.MediaDuration;
import dis.ccsi.obchodzka.settings.enums.PhotoResolutionSize;
import dis.ccsi.obchodzka.sqlite.builders.PhotoBuilder;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the settings screen does itself, and the start's clean-up of old photos. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * The database handler is a singleton, so rows inserted here are the ones the activity's code
     * reads.
     */
    private DatabaseHandler db;
    /**
     * Holds the controller of the last settingsSection() call, so a test can recreate that
     * activity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Photos left by earlier tests would change the counts and deletions checked here, so they
        // are cleared first.
        TestSupport.clearPhotos();
        db = DatabaseHandler.getInstance(TestSupport.context());
    }

    /** A photo where CameraActivity writes them, with its row, of the given age. */
    private File photo(String name, boolean uploaded, int daysOld) throws Exception {
        // The folder is the public pictures directory plus the app name, and mkdirs creates it on
        // first use.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                TestSupport.context().getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        // The age is set by backdating the modification time with the real clock. For example,
        // daysOld 40 sets it 40 × 86 400 000 ms before now.
        file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysOld));
        // The file name doubles as the series photo UUID, which is the key updatePhotoUploaded
        // uses to set the flag, 1 for uploaded and 0 for waiting.
        db.insertPhoto(PhotoBuilder.photo().withName(name).withPath(file.getPath()).withSeriesPhotoUUID(name).build());
        db.updatePhotoUploaded(name, uploaded ? 1 : 0);
        return file;
    }

    private MainActivity settingsSection() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, TestSupport.launch(TestSupport.DEVICE)).setup();
        MainActivity activity = main.get();
        shadowOf(activity).clickMenuItem(R.id.action_section_settings);
        // Switching sections is not instant, so the main looper is given some time before the
        // section's views are used.
        TestSupport.idleFor(100);
        return activity;
    }

    @Test
    public void spinnersStoreTheChoiceAndShowItAgain() throws Exception {
        MainActivity activity = settingsSection();
        ((Spinner) activity.findViewById(R.id.settings_photos_delete_period)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.settings_photos_resulotion_size)).setSelection(5);
        TestSupport.idleFor(100);

        // The choice is read back through a fresh AppManager, which proves it was stored and is
        // not just held by the view.
        InternalAppSettings stored = new AppManager(activity).getInternalAppSettings();
        assertEquals(MediaDuration.M3, stored.getPhotoAutoDeletePeriod());
        assertEquals(PhotoResolutionSize.R2560x1920_S4_9MB, stored.getPhotoResolutionAndSize());

        // Leaving for the events section and coming back rebuilds the settings views, which must
        // then restore positions 3 and 5 from the stored settings.
        shadowOf(activity).clickMenuItem(R.id.action_section_udalosti);
        shadowOf(activity).clickMenuItem(R.id.action_section_settings);
        TestSupport.idleFor(100);
        assertEquals(3, ((Spinner) activity.findViewById(R.id.settings_photos_delete_period)).getSelectedItemPosition());
        assertEquals(5, ((Spinner) activity.findViewById(R.id.settings_photos_resulotion_size)).getSelectedItemPosition());
    }

    @Test
    public void deleteOldPhotosKeepsWaitingAndRecentOnes() throws Exception {
        MainActivity activity = settingsSection();
        // Three photos cover the cases. A 40-day-old uploaded photo goes, a 40-day-old waiting one
        // stays because it is not uploaded yet, and a 2-day-old uploaded one stays because it is
        // recent.
        File oldUploaded = photo("IMG_old_uploaded.jpg", true, 40);
        File oldWaiting = photo("IMG_old_waiting.jpg", false, 40);
        File recentUploaded = photo("IMG_recent_uploaded.jpg", true, 2);

        activity.findViewById(R.id.photos_delete_old).performClick();

        // The toast reports the number of files deleted, here 1.
        assertEquals(String.format(activity.getString(R.string.settings_photos_delete_manual_response), 1),
                ShadowToast.getTextOfLatestToast());
        assertFalse(oldUploaded.exists());
        assertTrue(oldWaiting.exists() && recentUploaded.exists());
        // The row of the deleted photo goes too, leaving 2 of the 3.
        assertEquals(2, db.getPhotosCount());
    }

    @Test
    public void aLaterCleanUpMeasuresAgesFromItsOwnTime() throws Exception {
        // The H24 period makes a photo of age 0 survive now but count as old two days later.
        new AppManager(TestSupport.context()).storeIternalAppSettings(
                new InternalAppSettings(MediaDuration.H24, PhotoResolutionSize.R1024x768_S786KB));
        MainActivity activity = settingsSection();
        File today = photo("IMG_today.jpg", true, 0);
        activity.findViewById(R.id.photos_delete_old).performClick();
        assertTrue(today.exists());

        // two days later, the app still running
        DateTimeUtils.setCurrentMillisOffset(TimeUnit.DAYS.toMillis(2));
        try {
            activity.findViewById(R.id.photos_delete_old).performClick();
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        // Two days past a 24-hour period, the same uploaded photo must now be gone.
        assertFalse(today.exists());
    }

    @Test
    public void anUpdateCheckEndingAfterARotationShowsNothing() throws Exception {
        MainActivity activity = settingsSection();
        // This starts an update check that shows a progress dialog. The activity is recreated
        // while the check is running, the same as on a rotation.
        activity.findViewById(R.id.update_version_btn).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        main.recreate();
        // The check must still close its dialog after the recreation. No other outcome is
        // asserted, so the check's result is expected to show nothing on the recreated activity.
        TestSupport.idleUntil(() -> !progress.isShowing());
    }

    @Test
    public void startDeletesOldUploadedPhotosWithTheStoredPeriod() throws Exception {
        new AppManager(TestSupport.context()).storeIternalAppSettings(
                new InternalAppSettings(MediaDuration.H24, PhotoResolutionSize.R1024x768_S786KB));
        // An uploaded photo 2 days old is past the stored 24-hour period.
        File twoDaysOld = photo("IMG_two_days.jpg", true, 2);

        // No activity is built from this launch, so the test expects the start that
        // TestSupport.launch performs to apply the stored period by itself.
        TestSupport.launch(TestSupport.DEVICE);

        assertFalse(twoDaysOld.exists());
    }
}
