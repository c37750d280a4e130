/*
 * Turns NFC tags read while this screen is in front into server requests or offline zone records,
 * and hosts the three sections, the photo history and the install dialogs. onNfcTag sorts each tag
 * in a fixed order: a login card when login mode is on, then a driver card while the driver-card
 * dialog shows, then an area tag, then a zone tag, and otherwise a toast. sendRequest hands each
 * request to ApiRequestTask. The task runs the call on a background thread, then stores the answer
 * in the shared AppManager and refreshes the area and zone text views that the events fragment
 * passed in. vstupkaDialog and vstupkaUdalost carry the driver-card step from the tag read to the
 * server's answer.
 */
package dis.ccsi.obchodzka;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import dis.ccsi.obchodzka.api.ApiRequest;
import dis.ccsi.obchodzka.api.Marshaller;
import dis.ccsi.obchodzka.api.dto.enums.WithLogin;
import dis.ccsi.obchodzka.api.dto.nfc.AreaZoneActivity;
import dis.ccsi.obchodzka.api.dto.nfc.Car;
import dis.ccsi.obchodzka.api.dto.nfc.Vstupka;
import dis.ccsi.obchodzka.api.dto.nfc.Zone;
import dis.ccsi.obchodzka.api.dto.nfc.ZoneActivity;
import dis.ccsi.obchodzka.api.factory.ApiFactoryProducer;
import dis.ccsi.obchodzka.api.factory.enums.ApiFactoryTypes;
import dis.ccsi.obchodzka.api.helper.ApiHelper;
import dis.ccsi.obchodzka.api.json.JsonRequest;
import dis.ccsi.obchodzka.api.request.dto.UserData;
import dis.ccsi.obchodzka.api.request.enums.ApiRequestType;
import dis.ccsi.obchodzka.api.response.ApiNfcAreaResponse;
import dis.ccsi.obchodzka.api.response.ApiNfcVstupkaResponse;
import dis.ccsi.obchodzka.api.response.ApiNfcZoneActivityResponse;
import dis.ccsi.obchodzka.api.response.ApiSettingsResponse;
import dis.ccsi.obchodzka.api.response.ApiStatus;
import dis.ccsi.obchodzka.api.response.ApiUserResponse;
import dis.ccsi.obchodzka.api.response.dto.Udalost;
import dis.ccsi.obchodzka.api.response.dto.Update;
import dis.ccsi.obchodzka.api.response.dto.Upgrade;
import dis.ccsi.obchodzka.api.response.dto.User;
import dis.ccsi.obchodzka.connectivity.utils.network.NetworkUtil;
import dis.ccsi.obchodzka.fragments.RabbitMQFragment;
import dis.ccsi.obchodzka.fragments.SettingsFragment;
import dis.ccsi.obchodzka.fragments.UdalostiFragment;
import dis.ccsi.obchodzka.manager.AppManager;
import dis.ccsi.obchodzka.manager.RequestManager;
import dis.ccsi.obchodzka.service.ServiceHandler;
import dis.ccsi.obchodzka.sqlite.constants.TableColumns;
import dis.ccsi.obchodzka.sqlite.constants.TableOrder;
import dis.ccsi.obchodzka.sqlite.dto.Photo;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Main screen: the events (1), settings (2) and RabbitMQ (3) sections in one container, the photo
 * history, and the NFC tags read while it is in front (login, driver card, area, zone).
 */
public class MainActivity extends ActionBarActivity implements UdalostiFragment.UdalostListener,
        SettingsFragment.SettingsListener {

    private static final String CLASS_TAG = MainActivity.class.getSimpleName();

    /**
     * Stamps the offline zone access time as year-month-day and a 24-hour time to the second, in
     * the device's local time.
     */
    private SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Read once from the launching intent, false when the extra is absent; when true, zone tags
     * are recorded offline even if a network is connected.
     */
    private boolean appOffline;
    /**
     * Its response is handed to the events section each time section 1 is built.
     */
    private ApiSettingsResponse apiSettings;
    private RequestManager requestManager;
    /**
     * AppManager holds login state, stored area and zone activity, the offline zone and the zone
     * list; NFC handling and the task's results both read and change it.
     */
    private AppManager appManager;
    /**
     * Null on a device without NFC; onResume and onPause check for that before touching foreground
     * dispatch.
     */
    private NfcAdapter nfcAdapter;

    /**
     * Owned by the events fragment and set through initNfcAreaZone; they stay null until that
     * call, so the showStored methods need the fragment to have called it first.
     */
    private TextView nfcAreaTextView;
    private TextView nfcZoneTextView;

    /** The driver-card dialog and the event it was opened for. */
    private AlertDialog vstupkaDialog;
    private Udalost vstupkaUdalost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // appManager comes from requestManager, so requestManager has to be built first.
        requestManager = new RequestManager(this);
        appManager = requestManager.getAppManager();
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        Intent intent = getIntent();
        appOffline = intent.getBooleanExtra("appOffline", false);
        apiSettings = intent.getParcelableExtra("apiSettings");

        // Only on first creation; on recreation the fragment manager restores the section that was
        // showing, so it is not replaced again.
        if (savedInstanceState == null) {
            showSection(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // The pending intent targets this same activity with SINGLE_TOP, so a tag read while
            // it is on top arrives in onNewIntent instead of starting a second instance; the null
            // filters send every tag here.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Foreground dispatch may only stay on while the activity is resumed, so it is turned
            // off here to match onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Section 2 is settings, 3 is RabbitMQ, and any other number falls to the events section;
     * replace removes whatever fragment the container held.
     */
    private void showSection(int sectionNumber) {
        Fragment fragment;
        switch (sectionNumber) {
            case 2:
                fragment = SettingsFragment.newInstance(2);
                break;
            case 3:
                fragment = RabbitMQFragment.newInstance(3);
                break;
            default:
                fragment = UdalostiFragment.newInstance(1, apiSettings.getResponse());
                break;
        }
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Uses the same numbering as showSection, so any number other than 2 or 3 gets the events
     * title.
     */
    public void onSectionAttached(int number) {
        int title;
        switch (number) {
            case 2:
                title = R.string.title_section_settings;
                break;
            case 3:
                title = R.string.title_section_rabbitmq;
                break;
            default:
                title = R.string.title_section_udalosti;
                break;
        }
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // invalidateOptionsMenu after a login or logout rebuilds the menu, which runs this line
        // again and shows or hides logout.
        menu.findItem(R.id.action_logout).setVisible(appManager.isLoggedIn());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_section_udalosti:
                showSection(1);
                return true;
            case R.id.action_section_settings:
                showSection(2);
                return true;
            case R.id.action_section_rabbitmq:
                showSection(3);
                return true;
            case R.id.action_history:
                showHistory();
                return true;
            case R.id.action_logout:
                // Only sends the request; the local logout happens in ApiRequestTask once the
                // server answers without an error.
                sendRequest(ApiRequestType.USER_LOGOUT, new UserData(appManager.getUser(), appManager.getMobileSettings()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** All stored photos, newest first. */
    private void showHistory() {
        // Copied into an ArrayList because the intent extra needs one; the viewer opens at
        // position 0, the highest photo id in this descending order.
        ArrayList<Photo> photos = new ArrayList<>(DatabaseHandler.getInstance(this)
                .getAllPhotosOrderBy(TableColumns.KEY_PHOTO_ID, TableOrder.DESC));
        Intent intent = new Intent(this, FullScreenViewActivity.class);
        intent.putParcelableArrayListExtra(FullScreenViewActivity.TAG_PHOTOS, photos);
        intent.putExtra(FullScreenViewActivity.TAG_PHOTO_POSITION, 0);
        startActivity(intent);
    }

    //region UdalostListener

    @Override
    public void initNfcAreaZone(TextView areaView, TextView zoneView) {
        nfcAreaTextView = areaView;
        nfcZoneTextView = zoneView;
    }

    @Override
    public void showStoredAreaZoneActivity() {
        // With nothing stored the view keeps the text it already had.
        if (appManager.hasApiAreaZoneActivity()) {
            nfcAreaTextView.setText(appManager.getAreaZoneActivity().getArea().getNazov());
        }
    }

    @Override
    public void showStoredZoneActivity() {
        // A server zone activity is shown in preference to an offline zone.
        if (appManager.hasApiZoneActivity()) {
            nfcZoneTextView.setText(appManager.getZoneActivity().getZona().getZonaNazov());
        } else if (appManager.hasOfflineZone()) {
            nfcZoneTextView.setText(appManager.getOfflineZone().getZonaNazov());
        }
    }

    @Override
    public void removeZoneActivity() {
        // Both kinds are cleared, so showStoredZoneActivity has nothing to show afterwards.
        appManager.removeApiZoneActivity();
        appManager.removeOfflineZone();
    }

    /**
     * Opens the camera for the event; mobilAction is the driver card's tag text when a card led
     * here, otherwise null.
     */
    @Override
    public void showCamera(Udalost udalost, String mobilAction) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.SETTINGS_TAG, appManager.getMobileSettings());
        intent.putExtra(CameraActivity.UDALOST_TAG, udalost);
        // A null user is passed when nobody is logged in.
        intent.putExtra(CameraActivity.USER_TAG, appManager.isLoggedIn() ? appManager.getUser() : null);
        intent.putExtra(CameraActivity.AREA_ZONA_ACTIVITY_TAG, appManager.getAreaZoneActivity());
        intent.putExtra(CameraActivity.ZONA_ACTIVITY_TAG, appManager.getZoneActivity());
        intent.putExtra(CameraActivity.ZONA_OFFLINE_TAG, appManager.getOfflineZone());
        // The tag text extra is added only for a driver card, so the camera screen can tell the
        // two cases apart by whether it is present.
        if (mobilAction != null) {
            intent.putExtra(CameraActivity.NFC_TAG_TEXT, mobilAction);
        }
        startActivity(intent);
    }

    @Override
    public void showAlertDialog(int title, int message) {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /** Shows the driver-card dialog; the next tag read while it is open is the driver's card. */
    @Override
    public void showAlertDialogWithBackground(Udalost udalost, String func, int titleid, int imagelayout) {
        // Kept so that the NFC_VSTUPKA answer can open the camera for this same event; onNfcTag
        // reads the dialog's showing state, and once cancel closes it, later tags go back to area
        // and zone matching.
        vstupkaUdalost = udalost;
        vstupkaDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(titleid)
                .setMessage(func)
                .setView(getLayoutInflater().inflate(imagelayout, null))
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        vstupkaDialog.show();
    }

    //endregion

    //region SettingsListener

    @Override
    public void showApkUpdateDialog(Update update, String title, String msg) {
        showInstallDialog(update.getApkUrl(), title, msg);
    }

    @Override
    public void showApkUpgradeDialog(Upgrade upgrade, String title, String msg) {
        showInstallDialog(upgrade.getApkUrl(), title, msg);
    }

    private void showInstallDialog(final String apkUrl, String title, String msg) {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.btn_install, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // apkUrl is final so the listener can use it; ACTION_VIEW hands the URL to
                        // whichever app handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    //endregion

    //region NFC

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the first record of the first message is read; an intent with no NDEF messages
        // gives null and is ignored.
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages != null && messages.length > 0) {
            onNfcTag(readText(((NdefMessage) messages[0]).getRecords()[0]));
        }
    }

    /** The text of an NDEF text record: status byte, language code, then the text. */
    private String readText(NdefRecord record) {
        byte[] payload = record.getPayload();
        // The low six bits of the status byte are the language code length, and bit 0x80 picks
        // UTF-16 over UTF-8. For example, payload 0x02 'e' 'n' 'A' 'B' gives length 2 and UTF-8,
        // and the text is the 5 - 1 - 2 = 2 bytes from index 3, "AB".
        int languageLength = payload[0] & 0x3F;
        Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
        return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
    }

    private void onNfcTag(String tagText) {
        Log.i(CLASS_TAG, "NFC tag: " + tagText);
        User user = appManager.getUser();

        // In login mode, while nobody is logged in every tag is tried as a login card and goes no
        // further; once logged in, the user's own card logs out and other tags fall through.
        if (WithLogin.TRUE.equal(requestManager)) {
            if (!appManager.isLoggedIn()) {
                // A new User that carries only the tag text, which the login request matches on.
                User cardUser = new User();
                cardUser.setNfcTagText(tagText);
                sendRequest(ApiRequestType.USER_LOGIN_NFC, new UserData(cardUser, appManager.getMobileSettings()));
                return;
            }
            if (tagText.equals(user.getNfcTagText())) {
                sendRequest(ApiRequestType.USER_LOGOUT_NFC, new UserData(user, appManager.getMobileSettings()));
                return;
            }
        }

        // Checked before zone matching, so while the dialog is open even an area or zone tag is
        // sent as a driver card.
        if (vstupkaDialog != null && vstupkaDialog.isShowing()) {
            Car car = new Car();
            car.setNfcTagText(tagText);
            Vstupka vstupka = new Vstupka();
            vstupka.setCar(car);
            sendRequest(ApiRequestType.NFC_VSTUPKA, vstupka);
            return;
        }

        // Area tags are searched through all zones before any zone tag, and the first match wins;
        // the request carries a fresh Zone holding only the tag text.
        for (Zone zone : appManager.getZony()) {
            if (tagText.equals(zone.getAreaNfcTagText())) {
                Zone zona = new Zone();
                zona.setNfcTagText(tagText);
                sendRequest(ApiRequestType.NFC_AREA, new UserData(user, appManager.getMobileSettings(), zona));
                return;
            }
        }

        for (Zone zone : appManager.getZony()) {
            if (tagText.equals(zone.getZonaNfcTagText())) {
                // Offline when the intent said so or no network is connected: the zone gets a time
                // stamp and the server zone activity is removed, so showStoredZoneActivity falls
                // back to this offline zone.
                if (appOffline || !NetworkUtil.isOnline(this)) {
                    zone.setOfflineZonaAccess(dtf.format(new Date()));
                    appManager.removeApiZoneActivity();
                    appManager.storeOfflineZone(zone);
                    showStoredZoneActivity();
                } else {
                    // Online, the task stores the server's answer and then drops any offline zone.
                    sendRequest(ApiRequestType.NFC_ZONE_ACTIVITY, new ZoneActivity(zone));
                }
                return;
            }
        }

        Toast.makeText(this, getString(R.string.nfc_tag_unknown) + ": " + tagText, Toast.LENGTH_SHORT).show();
    }

    //endregion

    private void sendRequest(ApiRequestType type, JsonRequest data) {
        // A new task is made per call because an AsyncTask instance can run only once.
        ApiRequest apiRequest = ApiFactoryProducer.createApiFactory(ApiFactoryTypes.API_REQUEST).createRequest(type);
        apiRequest.setData(data);
        new ApiRequestTask(type, apiRequest).execute();
    }

    /** Sends a request off the main thread and stores and shows its answer. */
    private class ApiRequestTask extends AsyncTask<Void, Void, String> {

        private final ApiRequestType type;
        private final ApiRequest apiRequest;
        private final RequestManager manager;

        ApiRequestTask(ApiRequestType type, ApiRequest apiRequest) {
            this.type = type;
            this.apiRequest = apiRequest;
            // A separate RequestManager built around this request does the call and reads the
            // answer.
            this.manager = new RequestManager(MainActivity.this, apiRequest);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Runs on a background thread; an IOException becomes null, which onPostExecute
                // turns into the connectivity alert.
                return new ServiceHandler(MainActivity.this).call(manager, apiRequest);
            } catch (IOException e) {
                Log.e(CLASS_TAG, "request " + type + " failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so it may touch views, dialogs and
            // appManager.
            if (result == null) {
                showAlertDialog(R.string.error_conn_common, R.string.default_synchro_connectivity_error);
                return;
            }
            // An error answer is read as an ApiStatus and its message shown as a toast; nothing is
            // stored.
            if (ApiHelper.hasError(result)) {
                ApiStatus status = manager.deserializeApiResponse(result, new Marshaller<>(new ApiStatus()));
                Toast.makeText(MainActivity.this, status.getErrorMsg(), Toast.LENGTH_LONG).show();
                return;
            }
            switch (type) {
                case USER_LOGIN_NFC:
                    User user = manager.deserializeApiResponse(result, new Marshaller<>(new ApiUserResponse())).getResponse().getUser();
                    appManager.doLogIn(user);
                    Toast.makeText(MainActivity.this, getString(R.string.nfc_user_login, user.getName()), Toast.LENGTH_SHORT).show();
                    invalidateOptionsMenu();
                    break;
                case USER_LOGOUT:
                // A menu logout and a logout by card end the same way.
                case USER_LOGOUT_NFC:
                    appManager.doLogOut();
                    Toast.makeText(MainActivity.this, R.string.nfc_user_logout, Toast.LENGTH_SHORT).show();
                    invalidateOptionsMenu();
                    break;
                case NFC_VSTUPKA:
                    Vstupka vstupka = manager.deserializeApiResponse(result, new Marshaller<>(new ApiNfcVstupkaResponse())).getResponse();
                    // The camera opens only when the server returned a car; otherwise the dialog
                    // stays open for another card. The tag text comes from the request that was
                    // sent, not from the answer.
                    if (vstupka.getCar() != null) {
                        vstupkaDialog.dismiss();
                        showCamera(vstupkaUdalost, ((Vstupka) apiRequest.getData()).getCar().getNfcTagText());
                    }
                    break;
                case NFC_AREA:
                    AreaZoneActivity areaZoneActivity = manager.deserializeApiResponse(result, new Marshaller<>(new ApiNfcAreaResponse())).getResponse();
                    // The same area id as the stored one updates that entry; a different area, or
                    // none stored, stores the answer as new.
                    if (appManager.hasApiAreaZoneActivity()
                            && appManager.getAreaZoneActivity().getArea().getId().equals(areaZoneActivity.getArea().getId())) {
                        appManager.updateApiAreaZoneActivity(areaZoneActivity);
                    } else {
                        appManager.storeApiAreaZoneActivity(areaZoneActivity);
                    }
                    showStoredAreaZoneActivity();
                    break;
                case NFC_ZONE_ACTIVITY:
                    appManager.storeApiZoneActivity(manager.deserializeApiResponse(result, new Marshaller<>(new ApiNfcZoneActivityResponse())).getResponse());
                    // The offline zone is removed after the server's answer is stored, so the view
                    // shows the server zone.
                    appManager.removeOfflineZone();
                    showStoredZoneActivity();
                    break;
                default:
                    break;
            }
        }
    }
}
