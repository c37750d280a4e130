/*
 * Drives MainActivity in Robolectric after a real launch through SplashScreenActivity. It feeds
 * the activity NFC text tags as new intents, along with list clicks and menu clicks, then checks
 * what it opens, shows and stores through AppManager. Each test must call start first, because it
 * sets the controller and activity fields that tag, text and appManager read. Server answers come
 * back from background threads, so assertions that depend on them poll with TestSupport.idleUntil
 * instead of checking at once. Photo rows outlive a test, which is why the history test clears
 * them before inserting its own.
 */
package dis.ccsi.obchodzka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import dis.ccsi.obchodzka.api.dto.DeviceInfo;
import dis.ccsi.obchodzka.api.response.dto.Udalost;
import dis.ccsi.obchodzka.manager.AppManager;
import dis.ccsi.obchodzka.sqlite.builders.PhotoBuilder;
import dis.ccsi.obchodzka.sqlite.dto.Photo;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the main screen does, from SplashScreenActivity's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept after start so tag can hand later intents to the same running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Hands SplashScreenActivity's next intent, with its settings extras, straight to
     * MainActivity. Tests pass only registered ids here, since launch returns null when the splash
     * shows a dialog instead.
     */
    private void start(String deviceId) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, TestSupport.launch(deviceId)).setup();
        activity = controller.get();
    }

    /**
     * Builds the intent NFC dispatch delivers for an NDEF tag: one message holding one text record
     * in language "sk". The activity reads the text as it would from a real tag.
     */
    private void tag(String text) {
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new Parcelable[] {new NdefMessage(NdefRecord.createTextRecord("sk", text))});
        // Delivers the intent to the already running activity instead of starting a fresh one.
        controller.newIntent(intent);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Built anew on every call, so each poll in the lambdas below asks a new manager.
     */
    private AppManager appManager() {
        return new AppManager(activity);
    }

    /**
     * Satisfied only when the most recent toast has exactly this text; an earlier toast with other
     * text does not count.
     */
    private void untilToast(String text) throws Exception {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eventOpensCameraAndDriverCardEventWaitsForKnownCard() throws Exception {
        start(TestSupport.DEVICE);
        ListView events = (ListView) activity.findViewById(R.id.udalost_list);

        // Position 0 is the event whose name the camera extra is checked against below.
        shadowOf(events).performItemClick(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("Poškodenie", ((Udalost) camera.getParcelableExtra(CameraActivity.UDALOST_TAG)).getName());
        assertNull(camera.getStringExtra(CameraActivity.NFC_TAG_TEXT));

        shadowOf(events).performItemClick(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // getNextStartedActivity also consumes the intent, so null here means item 1 started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tag("CAR-XX000XX");
        // Waits for any toast at all; its text is not checked, only that the dialog is still
        // showing afterwards.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(dialog.isShowing());

        tag("CAR-BA123XY");
        // peek leaves the intent queued, so the getNextStartedActivity that follows still returns
        // the camera intent.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        camera = shadowOf(activity).getNextStartedActivity();
        assertFalse(dialog.isShowing());
        assertEquals("CAR-BA123XY", camera.getStringExtra(CameraActivity.NFC_TAG_TEXT));
        assertEquals("sklad_nfc_vodica", ((Udalost) camera.getParcelableExtra(CameraActivity.UDALOST_TAG)).getUniqueName());
    }

    @Test
    public void areaAndZoneTagsAreStoredAndShown() throws Exception {
        start(TestSupport.DEVICE);

        tag("AREA-A1");
        TestSupport.idleUntil(() -> text(R.id.nfc_area).equals("Hala A"));
        // The first visit's id is kept because a second tap of the same tag leaves the area name
        // unchanged. Only a new activity id shows that the second answer has arrived.
        String firstActivityId = appManager().getAreaZoneActivity().getAreaZonaActivityId();
        tag("AREA-A1");
        TestSupport.idleUntil(() -> !firstActivityId.equals(appManager().getAreaZoneActivity().getAreaZonaActivityId()));
        assertEquals("Hala A", appManager().getAreaZoneActivity().getArea().getNazov());

        tag("ZONE-Z2");
        TestSupport.idleUntil(() -> text(R.id.nfc_zone).equals("Rampa"));
        // Online, the zone is stored as a zone activity and no offline zone remains.
        assertNotNull(appManager().getZoneActivity().getZonaActivityId());
        assertNull(appManager().getOfflineZone());

        tag("NEZNAMY");
        // The toast is the unknown-tag string followed by ": " and the tag text, here "NEZNAMY".
        untilToast(activity.getString(R.string.nfc_tag_unknown) + ": NEZNAMY");

        // The assertions follow with no wait, so the delete clears the field and the stored zone
        // in the click itself.
        activity.findViewById(R.id.zone_delete_btn).performClick();
        assertEquals("", text(R.id.nfc_zone));
        assertNull(appManager().getZoneActivity());
    }

    @Test
    public void zoneTagOfflineStoresOfflineZone() throws Exception {
        start(TestSupport.DEVICE);
        tag("ZONE-Z2");
        TestSupport.idleUntil(() -> text(R.id.nfc_zone).equals("Rampa"));
        // A first online zone is stored so there is a zone activity for the offline tag to
        // replace. The current NetworkInfo is kept so it can be restored later.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        tag("ZONE-Z1");

        // No wait comes before these checks: the name "Brána", the offline zone Z1 with its access
        // value, and the removed zone activity are all set while the tag intent is handled.
        assertEquals("Brána", text(R.id.nfc_zone));
        assertEquals("Z1", appManager().getOfflineZone().getZonaId());
        assertNotNull(appManager().getOfflineZone().getOfflineZonaAccess());
        assertNull(appManager().getZoneActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, a zone tag goes to the server again, and once its zone activity arrives the
        // offline zone is gone.
        tag("ZONE-Z2");
        TestSupport.idleUntil(() -> appManager().getZoneActivity() != null);
        assertNull(appManager().getOfflineZone());
    }

    @Test
    public void userCardLogsInAndOut() throws Exception {
        start(TestSupport.DEVICE_WITH_LOGIN);

        tag("USER-99");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(appManager().isLoggedIn());

        tag("USER-7");
        untilToast(activity.getString(R.string.nfc_user_login, "Ján Novák"));
        assertTrue(appManager().isLoggedIn());
        assertEquals("7", appManager().getUser().getId());

        // A second tap of the card that is logged in logs the user out instead of in again.
        tag("USER-7");
        TestSupport.idleUntil(() -> !appManager().isLoggedIn());

        tag("USER-8");
        TestSupport.idleUntil(() -> appManager().isLoggedIn());
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        TestSupport.idleUntil(() -> !appManager().isLoggedIn());
    }

    @Test
    public void settingsSectionChecksUpdateAndUpgrade() throws Exception {
        start(TestSupport.DEVICE);
        shadowOf(activity).clickMenuItem(R.id.action_section_settings);
        // Lets the section switch run on the main looper before the title and version are read.
        TestSupport.idleFor(100);
        assertEquals(activity.getString(R.string.title_section_settings), activity.getSupportActionBar().getTitle());
        // "1.0" is the package's versionName, added after the label with one space.
        assertEquals(activity.getString(R.string.settings_version_name) + " 1.0", text(R.id.version_name));

        activity.findViewById(R.id.update_version_btn).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.settings_update_version_title)
                        .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // Confirming the update dialog starts an intent whose data is the APK URL from the
        // server's answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        assertEquals("http://127.0.0.1/apk/obchodzka-1.1.apk",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        activity.findViewById(R.id.upgrade_version_btn).performClick();
        TestSupport.idleUntil(() -> activity.getString(R.string.settings_upgrade_version_title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The upgrade dialog's message names the newer version 1.1 offered by the server.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1"));

        // Storing an unregistered id as the device's makes the next update check fail, and the
        // failure reaches the user as a toast starting "status: Error".
        DeviceInfo unknownDevice = appManager().getDeviceInfo();
        unknownDevice.setDeviceId(TestSupport.UNKNOWN_DEVICE);
        appManager().storeDeviceInfo(unknownDevice);
        activity.findViewById(R.id.update_version_btn).performClick();
        TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("status: Error"));
    }

    @Test
    public void upgradeOfSameVersionSaysNoNewVersion() throws Exception {
        start(TestSupport.DEVICE_NONFC);
        assertFalse(activity.findViewById(R.id.nfc_header).isShown());
        shadowOf(activity).clickMenuItem(R.id.action_section_settings);
        TestSupport.idleFor(100);

        activity.findViewById(R.id.upgrade_version_btn).performClick();
        untilToast(activity.getString(R.string.settings_upgrade_version_msg_no_new_version));
    }

    @Test
    public void aPatchReleaseIsOfferedTheServersNewerVersion() throws Exception {
        // Set before start so the launch and the later check both see "1.0.1" in place of "1.0".
        shadowOf(TestSupport.context().getPackageManager())
                .getInternalMutablePackageInfo("dis.ccsi.obchodzka").versionName = "1.0.1";
        start(TestSupport.DEVICE);
        shadowOf(activity).clickMenuItem(R.id.action_section_settings);
        TestSupport.idleFor(100);

        activity.findViewById(R.id.upgrade_version_btn).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.settings_upgrade_version_title)
                        .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertEquals("1.0.1", appManager().getDeviceInfo().getVersionName());
    }

    @Test
    public void historyShowsStoredPhotosNewestFirst() throws Exception {
        // Rows left by other tests would break the count of two below.
        TestSupport.clearPhotos();
        DatabaseHandler db = DatabaseHandler.getInstance(TestSupport.context());
        db.insertPhoto(PhotoBuilder.photo().withName("IMG_1.jpg").withPath("/tmp/IMG_1.jpg").withUdalostName("Iné").build());
        db.insertPhoto(PhotoBuilder.photo().withName("IMG_2.jpg").withPath("/tmp/IMG_2.jpg").withUdalostName("Poškodenie")
                .withPoznamka("rozbité okno").withSeriesPhotoUUID("u2").build());
        db.updatePhotoUploaded("u2", 1);
        start(TestSupport.DEVICE);

        shadowOf(activity).clickMenuItem(R.id.action_history);
        Intent history = shadowOf(activity).getNextStartedActivity();
        ArrayList<Photo> photos = history.getParcelableArrayListExtra(FullScreenViewActivity.TAG_PHOTOS);
        assertEquals("IMG_2.jpg", photos.get(0).getName());
        assertEquals(2, photos.size());

        // The viewer is built from the same intent, so it shows photos.get(0), IMG_2. Its details
        // block stays hidden until the info button is pressed.
        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, history).setup().get();
        assertEquals("Poškodenie", ((TextView) viewer.findViewById(R.id.fullscreen_img_udalost)).getText().toString());
        assertEquals("rozbité okno", ((TextView) viewer.findViewById(R.id.fullscreen_img_poznamka)).getText().toString());
        assertFalse(viewer.findViewById(R.id.fullscreen_img_more_details).isShown());
        viewer.findViewById(R.id.btn_img_full_info).performClick();
        assertTrue(viewer.findViewById(R.id.fullscreen_img_more_details).isShown());
    }
}
