/*
 * Covers the events screen's upload of photos that were stored while waiting. The waitingPhoto
 * helper writes a small file and inserts a row that is never marked uploaded. setOnline changes
 * the shadow network and broadcasts the change, so the screen's button colour and the
 * synchronization react. The tests check the waiting count, the button colour, the error dialogs
 * and what each upload sent, which is read back through TestSupport.upload by series photo UUID.
 */
package dis.ccsi.obchodzka.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;

import dis.ccsi.obchodzka.MainActivity;
import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.TestSupport;
import dis.ccsi.obchodzka.sqlite.builders.PhotoBuilder;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Synchronization of the photos taken offline, on the events screen. */
@RunWith(RobolectricTestRunner.class)
public class UdalostiFragmentTest {

    /**
     * The database handler is a singleton, so the rows inserted here are the ones the screen
     * counts and uploads.
     */
    private DatabaseHandler db;
    /**
     * Kept so setOnline can swap the active network on its shadow.
     */
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        // Photos left by earlier tests would change the waiting counts, so they are cleared first.
        TestSupport.clearPhotos();
        db = DatabaseHandler.getInstance(TestSupport.context());
        connectivity = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A three-byte file in the cache dir is enough to give the upload something to send.
     */
    private String waitingPhoto(String name) throws Exception {
        File file = new File(TestSupport.context().getCacheDir(), name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // The nanoTime suffix keeps UUIDs distinct even when a name repeats across tests.
        String uuid = name + "-" + System.nanoTime();
        // No uploaded flag is set, so the row counts as waiting. Its series, event id "1" and
        // module are what the upload is expected to carry.
        db.insertPhoto(PhotoBuilder.photo().withName(name).withPath(file.getPath()).withSeriesPhotoUUID(uuid)
                .withSeriesUUID("series-1").withUdalostId("1").withModuleName("OBCH").build());
        return uuid;
    }

    private void setOnline(boolean online) {
        // Online means a connected Wi-Fi network and offline means no active network at all.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Without the broadcast the receivers would not notice the change, and the button colour
        // would stay as it was.
        TestSupport.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleFor(10);
    }

    /**
     * Assumes the view's background is a plain ColorDrawable; any other drawable makes the cast
     * throw.
     */
    private static int color(MainActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void synchroButtonUploadsWaitingPhotosOneAfterAnother() throws Exception {
        String first = waitingPhoto("IMG_1.jpg");
        String second = waitingPhoto("IMG_2.jpg");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                TestSupport.launch(TestSupport.DEVICE)).setup().get();
        TextView waiting = (TextView) activity.findViewById(R.id.photos_synchro_waiting);
        int green = activity.getResources().getColor(R.color.green);
        int red = activity.getResources().getColor(R.color.red);

        // Both waiting rows are counted on start.
        assertEquals("2", waiting.getText().toString());
        assertEquals(green, color(activity, R.id.photos_synchro_btn));
        setOnline(false);
        assertEquals(red, color(activity, R.id.photos_synchro_btn));

        // While offline the button must not upload anything. It shows the common connection-error
        // dialog, and both rows stay waiting.
        activity.findViewById(R.id.photos_synchro_btn).performClick();
        assertEquals(activity.getString(R.string.error_conn_common),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(2, db.getPhotosCountSynchroWaiting());

        setOnline(true);
        assertEquals(green, color(activity, R.id.photos_synchro_btn));
        // Back online, a single click is expected to send both photos one after the other. The
        // wait ends only when no row is waiting and the label shows 0.
        activity.findViewById(R.id.photos_synchro_btn).performClick();
        TestSupport.idleUntil(() -> db.getPhotosCountSynchroWaiting() == 0 && "0".equals(waiting.getText().toString()));
        assertEquals("1", TestSupport.upload(first).get("udalostId"));
        // The first four characters of the sent file field come before the file name and are
        // skipped here.
        assertEquals("IMG_2.jpg", TestSupport.upload(second).get("file").substring(4));
    }

    @Test
    public void aServerErrorLeavesThePhotoWaiting() throws Exception {
        String waiting = waitingPhoto("IMG_4.jpg");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                TestSupport.launch(TestSupport.DEVICE)).setup().get();
        // This imitates the upload service's status broadcast for the waiting photo, with status
        // value 2 and server response code 500.
        TestSupport.context().sendBroadcast(new Intent(UploadService.NAMESPACE + ".uploadservice.broadcast.status")
                .putExtra("id", waiting).putExtra("status", 2).putExtra("serverResponseCode", 500));
        TestSupport.idleFor(10);
        // After the error the row is still waiting, and the connection-error dialog is shown.
        assertEquals(1, db.getPhotosCountSynchroWaiting());
        assertEquals(activity.getString(R.string.error_conn_common),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void lookupsWithoutAMatchingRowGiveNoPhoto() throws Exception {
        waitingPhoto("IMG_5.jpg");
        // The only row is marked uploaded through the UUID that getPhotoToSynchronize returned, so
        // nothing waits afterwards.
        db.updatePhotoUploaded(db.getPhotoToSynchronize().getSeriesPhotoUUID(), 1);
        assertNull(db.getPhotoToSynchronize());
        // Id -1 and the UUID "none" match no row, and each lookup must return null instead of
        // throwing.
        assertNull(db.getPhotoById(-1));
        assertNull(db.getPhotoBySeriesPhotoUUID("none"));
        assertNull(db.findPhotoBySeriesPhotoUUID("none"));
        assertNull(db.findPhotoBySeriesUUID("none"));
    }

    @Test
    public void cameraUploadOfAnotherSeriesContinuesSynchronization() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                TestSupport.launch(TestSupport.DEVICE)).setup();
        // The camera is in front: the events screen is paused.
        main.pause();
        // The DEFAULT category is added, so the broadcast carries it as the screen's receiver
        // expects.
        Intent synchroContinue = new Intent(UdalostiFragment.SynchronizationReceiver.SYNCHRO_CONTINUE)
                .addCategory(Intent.CATEGORY_DEFAULT);

        // Nothing waits any more: nothing is sent.
        TestSupport.context().sendBroadcast(synchroContinue);
        TestSupport.idleFor(10);

        // The copied intent carries the photo extra, so the reused synchroContinue intent stays
        // without it for the later broadcast.
        String waiting = waitingPhoto("IMG_3.jpg");
        // the camera's upload of it failed: it waits for the synchro button
        TestSupport.context().sendBroadcast(new Intent(synchroContinue)
                .putExtra("photo", db.findPhotoBySeriesPhotoUUID(waiting)));
        TestSupport.idleFor(10);
        // The extra sleep gives any wrongly started upload time to arrive before the null check
        // below.
        Thread.sleep(500);
        // A photo passed in the extra is the one whose camera upload failed, so it is left for the
        // synchro button.
        assertNull(TestSupport.upload(waiting));

        TestSupport.context().sendBroadcast(synchroContinue);
        // Without the extra, the paused screen's receiver continues synchronization and uploads
        // the waiting photo with its series UUID.
        TestSupport.idleUntil(() -> TestSupport.upload(waiting) != null);
        assertEquals("series-1", TestSupport.upload(waiting).get("seriesUUID"));
    }
}
