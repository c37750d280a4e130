/*
 * Drives CameraActivity under Robolectric through button clicks, shadow camera callbacks and
 * TestSupport's clock, then checks the views, the rows DatabaseHandler stores and the upload
 * fields TestSupport.upload records. setUp stores the device settings through AppManager and makes
 * AsyncTasks run inline. The helpers are chained: start sets up the activity, shoot clicks capture
 * and completes the autofocus, send clicks send and waits until the row is uploaded, and
 * uploadEnds fakes the upload library's end broadcast. Several helpers read private fields of the
 * activity by reflection (mCamera, seriesUUID, seriesPhotoUUID, menuCountView, menuUploadingView),
 * so renaming those fields breaks these tests.
 */
package dis.ccsi.obchodzka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alexbbb.uploadservice.UploadService;

import dis.ccsi.obchodzka.api.dto.nfc.Area;
import dis.ccsi.obchodzka.api.dto.nfc.AreaZoneActivity;
import dis.ccsi.obchodzka.api.dto.nfc.Zone;
import dis.ccsi.obchodzka.api.dto.nfc.ZoneActivity;
import dis.ccsi.obchodzka.api.response.ApiSettingsResponse;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;
import dis.ccsi.obchodzka.api.response.dto.Settings;
import dis.ccsi.obchodzka.api.response.dto.Udalost;
import dis.ccsi.obchodzka.api.response.dto.User;
import dis.ccsi.obchodzka.camera.CameraPreview;
import dis.ccsi.obchodzka.manager.AppManager;
import dis.ccsi.obchodzka.sqlite.dto.Photo;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The camera screen: CameraActivity started as MainActivity starts it, on the host's camera
 * (ShadowCamera: a shot gives empty JPEG bytes) and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Context context = TestSupport.context();
    private MobileSettings settings;
    // event 1 of the stand-in's data file
    private final Udalost udalost = new Udalost(1, "Poškodenie", "poskodenie", "red", "#C62828");
    private DatabaseHandler db;

    @Before
    public void setUp() {
        // Without this feature the activity would see a device without a camera.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Reported as mounted, because a sent shot is written as a JPEG under the public Pictures
        // directory, as the send test checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two cameras, id 0 facing back and id 1 facing front; the switch test expects the opened
        // id to alternate between them.
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT));
        // the settings of device DEVICE in the stand-in's data file, stored as the start stores them
        settings = new MobileSettings();
        settings.setObjectId(1);
        settings.setObjectName("Sklad Senec");
        settings.setMobilId(10);
        settings.setAppRole("OBCH");
        settings.setWithLogin("0");
        // Stored with no zones and this single event, as the settings a start would leave.
        new AppManager(context).storeApiSettings(new ApiSettingsResponse(
                new Settings(settings, new ArrayList<Zone>(), Arrays.asList(udalost))));
        db = DatabaseHandler.getInstance(context);
        // The shot's preview (PreviewTask) is ready at once, as on the device before the guard can
        // press send; send clears the shot's bytes that the task reads.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void shootShowsTheShotAndDeleteBringsThePreviewBack() throws Exception {
        // Covers one capture cycle: capture, then delete, then capture again.
        CameraActivity activity = start(cameraIntent());
        Button capture = (Button) activity.findViewById(R.id.camera_shot);
        Button send = (Button) activity.findViewById(R.id.camera_send);
        ImageView shot = (ImageView) activity.findViewById(R.id.taken_image);

        capture.performClick();
        // A capture click asks for autofocus first; the picture itself comes only from
        // takePicture's focus callback.
        assertTrue(shadowOf(camera(activity)).hasRequestedAutoFocus());
        takePicture(activity);
        assertEquals(View.VISIBLE, shot.getVisibility());
        // While a shot is shown, the capture button is relabelled, and its next click deletes the
        // shot.
        assertEquals(context.getString(R.string.camera_remove_img), capture.getText().toString());
        assertTrue(send.isEnabled());

        capture.performClick();
        assertEquals(View.GONE, shot.getVisibility());
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        assertEquals(context.getString(R.string.camera_shot), capture.getText().toString());
        assertFalse(send.isEnabled());

        // the deleted shot no longer counts in the series' total
        shoot(activity);
        // A total of "1" proves the deleted shot was not counted in the series.
        Photo photo = send(activity);
        assertEquals("1", photo.getSeriesCountTotal());
    }

    @Test
    public void sendStoresTheJpegAndTheRowAndUploadsThePhoto() throws Exception {
        // The ids set here ("7", "101", "102") reappear in the row and in the upload fields
        // checked below, tying each intent extra to its field.
        User user = new User();
        user.setId("7");
        Area area = new Area();
        area.setId("A1");
        AreaZoneActivity areaZoneActivity = new AreaZoneActivity();
        areaZoneActivity.setAreaZonaActivityId("101");
        areaZoneActivity.setArea(area);
        ZoneActivity zoneActivity = new ZoneActivity(new Zone("ZA1", "Z1", "1", "A1", "Brána", "ZONE-Z1", "Hala A", "AREA-A1"));
        zoneActivity.setZonaActivityId("102");
        Intent intent = cameraIntent()
                .putExtra(CameraActivity.USER_TAG, user)
                .putExtra(CameraActivity.AREA_ZONA_ACTIVITY_TAG, areaZoneActivity)
                .putExtra(CameraActivity.ZONA_ACTIVITY_TAG, zoneActivity)
                .putExtra(CameraActivity.NFC_TAG_TEXT, "CAR-BA123XY");
        // The note is typed before the shot, and the test expects it in the row's poznamka and in
        // the upload.
        CameraActivity activity = start(intent);
        ((EditText) activity.findViewById(R.id.camera_note)).setText("Rozbitá paleta");

        shoot(activity);
        Photo photo = send(activity);

        // Status 1 is the value send waits for, marking the row as uploaded.
        assertEquals(1, photo.getUploadStatus().intValue());
        assertEquals(View.GONE, activity.findViewById(R.id.taken_image).getVisibility());
        assertFalse(activity.findViewById(R.id.camera_send).isEnabled());
        File jpeg = new File(photo.getPath());
        assertTrue(jpeg.isFile());
        // The JPEG lands in the app-named folder inside the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name)), jpeg.getParentFile());
        // The name is "IMG_", then 8 digits, "_", 9 digits and ".jpg".
        assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{9}\\.jpg"));
        // Event id and name come from udalost, the module from appRole "OBCH", and objectId "1"
        // and mobilId "10" from the settings; the offline zone id is null because no offline zone
        // extra was given.
        assertEquals(Arrays.asList("1", "Poškodenie", "OBCH", "obchadzka", "7", "1", "10", "1", "1",
                "101", "102", null, "Rozbitá paleta", "CAR-BA123XY"),
                Arrays.asList(photo.getUdalostId(), photo.getUdalostName(), photo.getModuleName(),
                        photo.getAction(), photo.getUserId(), photo.getObjectId(), photo.getMobilId(),
                        photo.getSeriesCountSent(), photo.getSeriesCountTotal(),
                        photo.getOnlineAreaZonaActivityId(), photo.getOnlineZonaActivityId(),
                        photo.getOfflineZonaId(), photo.getPoznamka(), photo.getNfcTagText()));

        // The recorded upload is looked up by the photo's seriesPhotoUUID.
        Map<String, String> upload = TestSupport.upload(photo.getSeriesPhotoUUID());
        // The uploaded file name is expected to end in "-" followed by the stored file name.
        assertTrue(upload.get("file").endsWith("-" + photo.getName()));
        assertEquals(Arrays.asList(photo.getSeriesUUID(), photo.getSeriesCreated(), "1", "1",
                photo.getSeriesPhotoUploaded(), "1", "obchadzka", "OBCH", "7", "10", "1", "1", "101", "102",
                "Rozbitá paleta", "CAR-BA123XY"),
                Arrays.asList(upload.get("seriesUUID"), upload.get("seriesCreated"), upload.get("seriesCountSent"),
                        upload.get("seriesCountTotal"), upload.get("seriesPhotoUploaded"), upload.get("seriesMediaType"),
                        upload.get("action"), upload.get("module"), upload.get("userId"), upload.get("mobilId"),
                        upload.get("objectId"), upload.get("udalostId"), upload.get("areaZonaActivityId"),
                        upload.get("zonaActivityId"), upload.get("poznamka"), upload.get("nfcTagText")));
    }

    @Test
    public void completedUploadsAreCountedUpToTheLimitThenTheSeriesIsShown() throws Exception {
        // Six shots are the series' limit: the menu counter reads i/6 after each send, and the
        // limit dialog then follows.
        CameraActivity activity = start(cameraIntent());

        Photo last = null;
        for (int i = 1; i <= 6; i++) {
            shoot(activity);
            last = send(activity);
            assertEquals(i + "/6", countItem(activity).getTitle().toString());
        }
        // an upload of an earlier series, synchronized meanwhile, doesn't count in this one
        uploadEnds(otherSeriesPhoto(last), 2, 200);
        assertEquals("6/6", countItem(activity).getTitle().toString());

        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.warn_photos_max_limit), shadowOf(limit).getMessage().toString());
        // Confirming the limit dialog shows the series grid with all six photos and disables both
        // capture and send.
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor(0) runs the work that the dialog click posted.
        TestSupport.idleFor(0);
        GridView grid = (GridView) activity.findViewById(R.id.camera_serial_images);
        assertEquals(6, grid.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.camera_shot).isEnabled());
        assertFalse(activity.findViewById(R.id.camera_send).isEnabled());
    }

    @Test
    public void failedUploadsStayWaitingAndTellOnceThePhotoIsStoredLocally() throws Exception {
        Zone offlineZone = new Zone("ZA2", "Z2", "1", "A1", "Rampa", "ZONE-Z2", "Hala A", "AREA-A1");
        offlineZone.setOfflineZonaAccess("2024-05-02 10:15:00");
        // An offline zone extra replaces the online zone activities; the expected list shows its
        // fields copied into the row while the online activity id and the user stay null.
        CameraActivity activity = start(cameraIntent().putExtra(CameraActivity.ZONA_OFFLINE_TAG, offlineZone));
        shoot(activity);
        Photo sent = send(activity);
        assertEquals(Arrays.asList("Z2", "ZA2", "ZONE-Z2", "2024-05-02 10:15:00", null, null),
                Arrays.asList(sent.getOfflineZonaId(), sent.getOfflineZonaAreaId(), sent.getOfflineZonaNfcTagText(),
                        sent.getOfflineZonaAccess(), sent.getOnlineAreaZonaActivityId(), sent.getUserId()));
        Map<String, String> upload = TestSupport.upload(sent.getSeriesPhotoUUID());
        assertEquals(Arrays.asList("Z2", "ZA2", "ZONE-Z2", "2024-05-02 10:15:00"),
                Arrays.asList(upload.get("offlineZonaId"), upload.get("offlineZonaAreaId"),
                        upload.get("offlineZonaNfcTagText"), upload.get("offlineZonaAccess")));

        // two more photos of the series whose uploads fail: no connection, then a server error
        String storedLocally = context.getString(R.string.default_synchro_stored_locally) + "\n"
                + context.getString(R.string.default_synchro_connectivity_error);
        // i = 0 sends status 3 (an error) and i = 1 sends status 2 with HTTP 500; both leave the
        // row at status 0, still waiting.
        for (int i = 0; i < 2; i++) {
            sent.setSeriesPhotoUUID(UUID.randomUUID().toString());
            db.insertPhoto(sent);
            uploadEnds(sent.getSeriesPhotoUUID(), 3 - i, 500);
            assertEquals(0, db.findPhotoBySeriesPhotoUUID(sent.getSeriesPhotoUUID()).getUploadStatus().intValue());
        }
        // The stored-locally message is counted across all shown dialogs to prove that two
        // failures raise it only once.
        assertEquals(storedLocally, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        int shown = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && storedLocally.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                shown++;
            }
        }
        assertEquals(1, shown);
        // An error for a photo of another series, so the counter stays at 3/6: the first photo
        // plus the two failed ones of this series.
        uploadEnds(otherSeriesPhoto(sent), 3, 0);
        // failed attempts of the series count towards the limit too, those of another series don't
        assertEquals("3/6", countItem(activity).getTitle().toString());
    }

    @Test
    public void aRecreatedCameraGoesOnWithItsSeries() throws Exception {
        // setup drives the activity through create, start and resume before the first shot.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, cameraIntent()).setup();
        shoot(controller.get());
        Photo first = send(controller.get());
        // turned by 90 degrees: the activity is created anew from its saved state
        controller.recreate();
        TestSupport.idleFor(0);
        shoot(controller.get());
        Photo second = send(controller.get());
        // The second photo continues the first one's series, and the counter reaches 2/6 instead
        // of starting over.
        assertEquals(first.getSeriesUUID(), second.getSeriesUUID());
        assertEquals("2/6", countItem(controller.get()).getTitle().toString());
    }

    @Test
    public void closingTheSeriesWithoutAShotLeavesSendOff() throws Exception {
        CameraActivity activity = start(cameraIntent());
        shoot(activity);
        send(activity);
        // The first click opens the series view and the second closes it; send stays off because
        // no shot is waiting to be sent.
        activity.findViewById(R.id.camera_history).performClick();
        activity.findViewById(R.id.camera_history).performClick();
        TestSupport.idleFor(1000);
        assertTrue(activity.findViewById(R.id.camera_shot).isEnabled());
        assertFalse(activity.findViewById(R.id.camera_send).isEnabled());
    }

    @Test
    public void aShotThatCannotBeWrittenIsNeitherStoredNorUploaded() throws Exception {
        CameraActivity activity = start(cameraIntent());
        shoot(activity);
        // dataToSave holds the shot's JPEG bytes, as the history test's byte comparison shows;
        // clearing it leaves the activity nothing to write.
        CameraActivity.dataToSave = null;
        activity.findViewById(R.id.camera_send).performClick();
        TestSupport.idleFor(0);
        // The series read from the activity has no rows, so nothing was stored and nothing can be
        // uploaded.
        assertEquals(0, db.getPhotosCount((String) ReflectionHelpers.getField(activity, "seriesUUID")));
    }

    @Test
    public void withoutACameraOnlyEndWorks() {
        CameraActivity activity = start(cameraIntent());
        // the camera could not be opened (the host's camera always opens)
        ReflectionHelpers.setField(activity, "mCamera", null);
        activity.findViewById(R.id.camera_torch).performClick();
        activity.findViewById(R.id.camera_shot).performClick();
        // Torch and capture do nothing without a camera but must not end the screen; only the end
        // button finishes the activity.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.camera_end).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyListsTheSeriesAndPreviewsTheTappedPhoto() throws Exception {
        CameraActivity activity = start(cameraIntent());
        shoot(activity);
        Photo first = send(activity);
        shoot(activity);
        send(activity);

        activity.findViewById(R.id.camera_history).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.camera_serial_images);
        assertEquals(2, grid.getAdapter().getCount());
        // getView tags each item with its Photo, and the grid's item click reads that tag.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals(first.getSeriesPhotoUUID(), ((Photo) item.getTag()).getSeriesPhotoUUID());
        // Cleared first so the assertion shows that the tap itself loaded the file's bytes into
        // dataToSave.
        CameraActivity.dataToSave = null;
        grid.performItemClick(item, 0, grid.getAdapter().getItemId(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.taken_image).getVisibility());
        assertTrue(Arrays.equals(org.apache.commons.io.FileUtils.readFileToByteArray(new File(first.getPath())),
                CameraActivity.dataToSave));
    }

    @Test
    public void previewTurnsWithTheCameraAndFocusesWhereTouched() throws Exception {
        CameraActivity activity = start(cameraIntent());
        CameraPreview preview = preview(activity);
        // Robolectric's fake surface holder never creates a surface by itself, so the callbacks
        // are called by hand.
        createSurface(preview);
        // 90 matches the back camera's orientation from cameraInfo.
        assertEquals(90, shadowOf(camera(activity)).getDisplayOrientation());
        assertTrue(shadowOf(camera(activity)).isPreviewing());

        // a touch at the top left corner: the square's part outside the preview is cut off
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Rect area = camera(activity).getParameters().getFocusAreas().get(0).rect;
        // Focus areas use -1000 to 1000 across the preview, so a pixel maps to px * 2000 / size -
        // 1000; with a 400 px wide view, the area's right edge is 100 * 2000 / 400 - 1000 = -500,
        // and its left and top are cut off at -1000.
        assertEquals(new Rect(-1000, -1000, 100 * 2000 / preview.getWidth() - 1000,
                100 * 2000 / preview.getHeight() - 1000), area);
        assertTrue(shadowOf(camera(activity)).hasRequestedAutoFocus());

        // the front camera is mirrored
        activity.findViewById(R.id.camera_switch_camera).performClick();
        // The preview is fetched again because the switch places a new one in the container.
        createSurface(preview(activity));
        // 270 = 360 - 90: the front camera's orientation is mirrored.
        assertEquals(270, shadowOf(camera(activity)).getDisplayOrientation());
    }

    @Test
    public void torchSwapsIconAndFlashAndSwitchReopensTheOtherCamera() {
        CameraActivity activity = start(cameraIntent());
        ImageButton torch = (ImageButton) activity.findViewById(R.id.camera_torch);
        torch.performClick();
        // Each torch click swaps both the icon resource and the flash mode between torch and off.
        assertEquals(R.drawable.ic_action_torch_on, shadowOf(torch.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        torch.performClick();
        assertEquals(R.drawable.ic_action_torch_off, shadowOf(torch.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());

        Camera back = camera(activity);
        activity.findViewById(R.id.camera_switch_camera).performClick();
        // Switching releases the back camera before opening the other one.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.camera_switch_camera).performClick();
        // Switching again returns to id 0, so the switch toggles between the two cameras.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    private static Camera.CameraInfo cameraInfo(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // Both cameras report 90, which the preview test expects as the back camera's display
        // orientation.
        info.orientation = 90;
        return info;
    }

    /** The extras MainActivity puts when no user is logged in and no zone is active. */
    private Intent cameraIntent() {
        // Only settings and the event are given, so no user, area or zone fields reach the photo.
        return new Intent(context, CameraActivity.class)
                .putExtra(CameraActivity.SETTINGS_TAG, settings)
                .putExtra(CameraActivity.UDALOST_TAG, udalost);
    }

    private CameraActivity start(Intent intent) {
        // setup runs create, start and resume, and idleFor(0) then runs what they posted.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        TestSupport.idleFor(0);
        return activity;
    }

    private static Camera camera(CameraActivity activity) {
        // Private field read by reflection; it is null when no camera is open.
        return ReflectionHelpers.getField(activity, "mCamera");
    }

    private static CameraPreview preview(CameraActivity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.camera_preview);
        // The preview is taken as the container's last child.
        return (CameraPreview) container.getChildAt(container.getChildCount() - 1);
    }

    private static MenuItem countItem(CameraActivity activity) {
        // The menu item whose title shows the counter as "sent/limit", e.g. "3/6".
        return ReflectionHelpers.getField(activity, "menuCountView");
    }

    private static void createSurface(CameraPreview preview) {
        SurfaceHolder holder = preview.getHolder();
        // Each callback the preview registered on the fake holder gets surfaceCreated.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The picture is taken a second after the camera reports its focus. */
    private static void takePicture(CameraActivity activity) {
        Camera camera = camera(activity);
        // true reports a successful focus, and the one-second idle lets the delayed picture be
        // taken.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        TestSupport.idleFor(1000);
    }

    private static void shoot(CameraActivity activity) {
        activity.findViewById(R.id.camera_shot).performClick();
        takePicture(activity);
    }

    /** Sends the shot and waits until its upload has ended; returns its row. */
    private Photo send(CameraActivity activity) throws Exception {
        // The click starts the save and upload; seriesPhotoUUID is read afterwards, so it is the
        // UUID of the shot just sent.
        activity.findViewById(R.id.camera_send).performClick();
        String seriesPhotoUUID = ReflectionHelpers.getField(activity, "seriesPhotoUUID");
        MenuItem progress = ReflectionHelpers.getField(activity, "menuUploadingView");
        // Waits both for the upload's progress view to collapse and for the row to reach status 1,
        // so the returned row is the final one.
        TestSupport.idleUntil(() -> !progress.isActionViewExpanded()
                && db.findPhotoBySeriesPhotoUUID(seriesPhotoUUID).getUploadStatus() == 1);
        return db.findPhotoBySeriesPhotoUUID(seriesPhotoUUID);
    }

    /**
     * The upload library's broadcast that the upload has ended (its status 2 = completed with the
     * server's HTTP status code, 3 = error).
     */
    private void uploadEnds(String seriesPhotoUUID, int status, int code) {
        // Built on the upload library's namespace so that the activity's receiver for upload
        // status picks it up.
        Intent ended = new Intent(UploadService.NAMESPACE + ".uploadservice.broadcast.status")
                .putExtra("id", seriesPhotoUUID)
                .putExtra("status", status)
                .putExtra("serverResponseCode", code)
                .putExtra("errorException", new IOException("Connection refused"));
        // sendBroadcast only queues the intent; idleFor(0) delivers it before the caller's
        // assertions.
        context.sendBroadcast(ended);
        TestSupport.idleFor(0);
    }

    /** A waiting photo of an earlier series, stored as the synchronization finds it. */
    private String otherSeriesPhoto(Photo photo) {
        // The given Photo is changed in place and inserted as a new row of a fresh series, so the
        // caller's object then describes the other series.
        photo.setSeriesUUID(UUID.randomUUID().toString());
        photo.setSeriesPhotoUUID(UUID.randomUUID().toString());
        db.insertPhoto(photo);
        return photo.getSeriesPhotoUUID();
    }
}
