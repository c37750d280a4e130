/*
 * Shows a list of Udalost items for the current section and opens either the camera or an NFC
 * popup for a tapped item. It also uploads waiting photos from the local database to
 * AppConstants.SERVER_URL through UploadService. A tap on the synchro button uploads one waiting
 * photo. Each finished upload, reported to uploadReceiver's onCompleted or as a SYNCHRO_CONTINUE
 * broadcast to SynchronizationReceiver, can start the next one, so photos go out one at a time
 * until the database reports none waiting. The on-screen counters and the button colour follow
 * synchroCountWaiting, and connectivity broadcasts recolour the button. The host must be a
 * MainActivity implementing UdalostListener, which handles NFC area and zone display, the camera
 * and dialogs.
 */
package dis.ccsi.obchodzka.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;

import dis.ccsi.obchodzka.MainActivity;
import dis.ccsi.obchodzka.MainApplication;
import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.api.response.dto.Settings;
import dis.ccsi.obchodzka.api.response.dto.Udalost;
import dis.ccsi.obchodzka.config.AppConstants;
import dis.ccsi.obchodzka.connectivity.utils.network.NetworkUtil;
import dis.ccsi.obchodzka.fragments.ui.adapters.UdalostListAdapter;
import dis.ccsi.obchodzka.sqlite.dto.Photo;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;
import dis.ccsi.obchodzka.sqlite.status.Uploaded;

import java.io.IOException;
import java.util.List;

public class UdalostiFragment extends Fragment implements View.OnClickListener{

    /**
     * Keys for the arguments Bundle built in newInstance; onAttach reads the section number back
     * and passes it to MainActivity.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SUB_SECTION_NUMBER = "sub_section_number";

    public static final int SUB_SECTION_NUMBER = 1;

    private View rootView;
    private TextView mNfcText;
    private String CLASS_TAG = UdalostiFragment.class.getSimpleName();

    private ProgressDialog progressDialog;
    /**
     * Static rather than in the arguments Bundle, so every instance lists whatever the most recent
     * newInstance call stored; initUdalostiListView builds its adapter from it.
     */
    private static List<Udalost> udalosti;
    private UdalostListener mCallback;
    private ListView udalostiListView;

    @Bind(R.id.nfc_header) LinearLayout nfcHeader;
    private TextView nfcAreaTextView;
    private TextView nfcZoneTextView;
    @Bind(R.id.zone_delete_btn) Button zoneDeleteBtn;

    private LinearLayout synchroWatingBox;
    private Button synchroButton;
    private TextView synchroWaiting;
    private TextView synchroOk;
    /**
     * Last waiting count read from the database; onResume and onCompleted refresh it, and
     * setSynchroColor does nothing while it is zero.
     */
    int synchroCountWaiting;
    /**
     * Photos finished in the current run, derived in onCompleted from the waiting count still on
     * screen.
     */
    int synchroCountOk;

    // connection changes update the synchro button color
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(CLASS_TAG, "connectionReceiver - onReceive intent: " + intent.getAction());
            if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
                // Only recolours anything when photos are waiting; see setSynchroColor.
                setSynchroColor(NetworkUtil.isOnline(context));
            }
        }
    };

    private DatabaseHandler dbHandler;
    private Context context;
    private SynchronizationReceiver synchronizationReceiver;

    /**
     * Puts the section number and SUB_SECTION_NUMBER into the arguments and stores the settings'
     * Udalost list statically; settings must not be null.
     */
    public static UdalostiFragment newInstance(int sectionNumber, Settings settings) {
        UdalostiFragment fragment = new UdalostiFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putInt(ARG_SUB_SECTION_NUMBER, SUB_SECTION_NUMBER);
        fragment.setArguments(args);
        udalosti = settings.getUdalosti();

        return fragment;
    }

    public UdalostiFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(CLASS_TAG, "onAttach");
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
        // The activity is already cast to MainActivity above, so a host that is not one fails at
        // that cast first; this catch only rethrows with a clearer message when UdalostListener is
        // missing.
        try{
            mCallback = (UdalostListener) activity;

        } catch (ClassCastException ccee){
            throw new ClassCastException(activity.toString() + " must implement UdalostListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(CLASS_TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Receivers registered on this application context in onCreate must be unregistered on the
        // same object, which onDestroy does.
        context = getActivity().getApplicationContext();
        dbHandler = DatabaseHandler.getInstance(context);

        // The camera is in front when its uploads of other series end, so the receiver lives as
        // long as the fragment, not only while it is resumed.
        synchronizationReceiver = new SynchronizationReceiver();
        IntentFilter synchroFilter = new IntentFilter(SynchronizationReceiver.SYNCHRO_CONTINUE);
        synchroFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(synchronizationReceiver, synchroFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate on the same application context.
        context.unregisterReceiver(synchronizationReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(CLASS_TAG, "onCreateView");

        rootView = inflater.inflate(R.layout.fragment_nfc_udalosti, container, false);
        // Fills the @Bind fields nfcHeader and zoneDeleteBtn from rootView, so both ids must exist
        // in fragment_nfc_udalosti.
        ButterKnife.bind(this, rootView);

        // hide NFC header for the second module
        if(AppConstants.MODULE != null && AppConstants.MODULE.equals(AppConstants.MODULES.get(1))){
            nfcHeader.setVisibility(View.GONE);
        }

        //synchro boxes
        synchroWatingBox = (LinearLayout) rootView.findViewById(R.id.photos_synchro_waiting_box);
        synchroWaiting = (TextView) rootView.findViewById(R.id.photos_synchro_waiting);
        synchroOk = (TextView) rootView.findViewById(R.id.photos_synchro_ok);
        synchroButton = (Button) rootView.findViewById(R.id.photos_synchro_btn);
        // Both buttons share this fragment's onClick, which switches on the view id.
        synchroButton.setOnClickListener(this);

        // AREA + ZONA
        nfcAreaTextView = (TextView) rootView.findViewById(R.id.nfc_area);
        nfcZoneTextView = (TextView) rootView.findViewById(R.id.nfc_zone);
        zoneDeleteBtn = (Button) rootView.findViewById(R.id.zone_delete_btn);
        zoneDeleteBtn.setOnClickListener(this);

        // NFC: let the activity fill the area and zone text views
        mCallback.initNfcAreaZone(nfcAreaTextView, nfcZoneTextView);

        // Must run after rootView is set, because the list view is looked up inside it.
        initUdalostiListView();

        return rootView;
    }

    @Override
    public void onResume() {
        Log.d(CLASS_TAG, "onResume");
        super.onResume();

        // Registered only while resumed and unregistered in onPause, so upload results that arrive
        // while paused are not handled by this receiver; both calls use the same context.
        uploadReceiver.register(context);

        //REGISTER CONNECTION
        getActivity().registerReceiver(connectionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        // Reads the waiting count fresh on every resume, so photos added meanwhile appear; zero
        // clears the OK counter and disables the button, otherwise the box turns red and the
        // button colour reflects connectivity.
        synchroCountWaiting = dbHandler.getPhotosCountSynchroWaiting();
        synchroWaiting.setText(String.valueOf(synchroCountWaiting));
        if(synchroCountWaiting == 0){
            synchroOk.setText("");
            synchroButton.setEnabled(Boolean.FALSE);
        } else {
            synchroWatingBox.setBackgroundColor(getResources().getColor(R.color.red_dark));
            synchroButton.setEnabled(Boolean.TRUE);
            // set connection, isOnline = setBackGroundColor
            if(NetworkUtil.isOnline(context)){
                synchroButton.setBackgroundColor(getResources().getColor(R.color.green));
            } else {
                synchroButton.setBackgroundColor(getResources().getColor(R.color.red));
            }
        }
        // NFC
        mCallback.showStoredAreaZoneActivity();
        mCallback.showStoredZoneActivity();
    }

    @Override
    public void onPause() {
        Log.d(CLASS_TAG, "onPause");
        super.onPause();

        uploadReceiver.unregister(context);

        // UNREGISTER connection
        getActivity().unregisterReceiver(this.connectionReceiver);

    }

    private void initUdalostiListView(){
        Log.i(CLASS_TAG, "initUdalostListView");
        udalostiListView = (ListView) rootView.findViewById(R.id.udalost_list);

        udalostiListView.setAdapter(new UdalostListAdapter(context, udalosti));

        udalostiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Each row view must carry its Udalost as its tag.
                Udalost udalost = (Udalost) v.getTag();
                // hasUniqueName is checked first, so getUniqueName is compared only when present;
                // the two named items open the popup with the nfc_red_vodica layout, and every
                // other item goes straight to the camera with a null mobilAction.
                if(udalost.hasUniqueName() && (udalost.getUniqueName().equals("sklad_nfc_vodica") || udalost.getUniqueName().equals("vratne_obaly_nfc_vodica"))){
                    // show popUp for red vodica
                    mCallback.showAlertDialogWithBackground(udalost, udalost.getName(), R.string.nfc_vodica, R.layout.nfc_red_vodica);
                } else  {
                    mCallback.showCamera(udalost, null);
                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        Log.d(CLASS_TAG, "click id: " + v.getId());
        switch (v.getId()){
            case R.id.photos_synchro_btn:
                // Counts again from the database instead of using synchroCountWaiting; with
                // nothing waiting the click does nothing, and offline it only shows an error
                // dialog.
                if(dbHandler.getPhotosCountSynchroWaiting() > 0){
                    if(NetworkUtil.isOnline(context)){
                        // The first upload starts before the dialog is shown, and later ones are
                        // started from onCompleted or SynchronizationReceiver; the dialog is kept
                        // in progressDialog so onCompleted can cancel it after the last photo.
                        synchronizePhotos();

                        progressDialog = new ProgressDialog(getActivity(),android.app.AlertDialog.THEME_HOLO_DARK);
                        progressDialog.setIcon(R.drawable.ic_launcher);
                        progressDialog.setTitle(getString(R.string.progress_title));
                        progressDialog.setMessage(getString(R.string.progress_data_synchro_start));
                        // Back and outside touches cannot close it; the negative button only
                        // dismisses the dialog and leaves the upload already started running.
                        progressDialog.setCancelable(false);
                        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.progress_data_synchro_cancel), new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        progressDialog.show();
                    } else {
                        mCallback.showAlertDialog(R.string.error_conn_common, R.string.default_synchro_connectivity_error);
                    }
                }
                break;
            case R.id.zone_delete_btn:
                Log.d(CLASS_TAG, "clearing zone");
                // Clears the shown zone and asks the activity to drop its stored zone; the area
                // text is not touched.
                nfcZoneTextView.setText("");
                mCallback.removeZoneActivity();
                break;
        }
    }

    /*
    *  new synchronization foreground Service based on AndroidUploadService library
    * */

    /**************************************************************************/

    private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {

                @Override
                public void onProgress(String uploadId, int progress) {
                    // Only values above 95 are logged; all lower progress reports are ignored.
                    if (progress > 95) {
                        Log.i(CLASS_TAG,"The progress of the upload with ID "
                                + uploadId + " is: " + progress);
                    }
                }

                @Override
                public void onError(String seriesPhotoUUID, Exception exception) {
                    // The upload id is the photo's seriesPhotoUUID, set in synchronizePhotos, so
                    // it names the database row to reset. The photo goes back to not uploaded, and
                    // nothing here starts another upload.
                    String message = "Error in upload, seriesPhotoUUID: " + seriesPhotoUUID + ". Excp: " + exception.getLocalizedMessage();
                    Log.e(CLASS_TAG, message, exception);
                    mCallback.showAlertDialog(R.string.error_conn_common, R.string.default_synchro_connectivity_error);

                    // update uploadStatus to False
                    dbHandler.updatePhotoUploaded(seriesPhotoUUID, Uploaded.FALSE.getInt());

                    dbHandler.getAllPhotos();

                }

                /***********
                 * S Y N C H R O N I Z A T I O N    P R O C E S S
                 * mark the photo as uploaded, update the counters and continue with the next
                 * waiting photo, otherwise cancel the progress dialog
                 */

                @Override
                public void onCompleted(String seriesPhotoUUID, int serverResponseCode, String serverResponseMessage) {
                    String message = "Upload with seriesPhotoUUID " + seriesPhotoUUID + " is completed: " + serverResponseCode + ", " + serverResponseMessage;
                    Log.i(CLASS_TAG, message);
                    // An error status means the server did not take the photo: it keeps waiting.
                    if (serverResponseCode / 100 != 2) {
                        onError(seriesPhotoUUID, new IOException(message));
                        return;
                    }

                    //update uploadStatus
                    dbHandler.updatePhotoUploaded(seriesPhotoUUID, Uploaded.TRUE.getInt());

                    // update screen counters.
                    synchroCountWaiting = dbHandler.getPhotosCountSynchroWaiting();
                    // On the first completion of a run the OK text is empty, so the count is the
                    // waiting number still on screen minus the new database count, e.g. 5 shown
                    // and 4 left gives 1; after that each completion adds one. Both branches parse
                    // the TextView text, which must hold a plain integer.
                    if(synchroOk.getText().length() == 0){
                        synchroCountOk = Integer.valueOf(synchroWaiting.getText().toString()) - synchroCountWaiting;
                        synchroOk.setText(String.valueOf(synchroCountOk));
                    } else {
                        synchroOk.setText(String.valueOf(Integer.valueOf(synchroOk.getText().toString()) + 1));
                    }
                    synchroWaiting.setText(String.valueOf(synchroCountWaiting));

                    // synchronize new photo
                    if(synchroCountWaiting > 0 ){
                        // Chains the next photo, so uploads run one at a time until the database
                        // reports none waiting.
                        synchronizePhotos();
                    }else {

                        // progressDialog is null when no run was started from the button in this
                        // fragment; the OK counter is then left as it is.
                        if (progressDialog != null) {
                            progressDialog.cancel();

                            // Holds here unless the count is negative; clearing the OK text makes
                            // the next run start from the subtraction case above.
                            if (synchroCountWaiting == 0) {
                                synchroOk.setText("");
                            }
                        }
                    }
                }

            };

    /**************************************************************************/

    /**
     * Metoda na synchronizaciu s pouzitim AndroidUploadService
     */
    private void synchronizePhotos(){

        // Expects at least one waiting photo; every caller in this class checks
        // getPhotosCountSynchroWaiting() > 0 before calling.
        Photo photo = dbHandler.getPhotoToSynchronize();

        // The photo's seriesPhotoUUID serves as the upload id, which the receiver callbacks get
        // back and use to update the photo's uploaded status.
        UploadRequest request = new UploadRequest(context, photo.getSeriesPhotoUUID(), AppConstants.SERVER_URL);
        request.addFileToUpload(photo.getPath(), "file", photo.getName(), "application/octet-stream");
        request.addParameter("poznamka",photo.getPoznamka());
        request.addParameter("dimensions",photo.getDimension());
        // Orientation is sent only when set, while every other parameter is added whatever its
        // value.
        if(photo.getOrientation() != null){
            request.addParameter("orientation",photo.getOrientation());
        }
        // controlSize is always sent as the string true.
        request.addParameter("controlSize", Boolean.TRUE.toString());
        request.addParameter("seriesUUID", photo.getSeriesUUID());
        request.addParameter("seriesCreated", photo.getSeriesCreated());
        request.addParameter("seriesCountSent", photo.getSeriesCountSent());
        request.addParameter("seriesCountTotal", photo.getSeriesCountTotal());
        request.addParameter("seriesPhotoUUID", photo.getSeriesPhotoUUID());
        request.addParameter("seriesPhotoUploaded", photo.getSeriesPhotoUploaded());
        request.addParameter("module", photo.getModuleName());
        request.addParameter("userId", photo.getUserId());
        request.addParameter("mobilId", photo.getMobilId());
        request.addParameter("objectId", photo.getObjectId());
        request.addParameter("udalostId", photo.getUdalostId());
        request.addParameter("udalostName", photo.getUdalostName());
        request.addParameter("areaZonaActivityId", photo.getOnlineAreaZonaActivityId());
        request.addParameter("zonaActivityId", photo.getOnlineZonaActivityId());

        request.addParameter("offlineZonaId", photo.getOfflineZonaId());
        request.addParameter("offlineZonaAreaId", photo.getOfflineZonaAreaId());
        request.addParameter("offlineZonaNfcTagText", photo.getOfflineZonaNfcTagText());
        request.addParameter("offlineZonaAccess", photo.getOfflineZonaAccess());
        request.addParameter("nfcTagText", photo.getNfcTagText());
        request.addParameter("action", photo.getAction());

        // Sets the icon and the strings the upload service shows in its notification while
        // uploading, on success and on error.
        request.setNotificationConfig(R.drawable.ic_launcher,
                getString(R.string.app_name),
                getString(R.string.uploading),
                getString(R.string.upload_success),
                getString(R.string.upload_error),
                false);


        try {
            // If the service rejects the request, the code only shows a toast and writes a log
            // entry; the photo's status is not changed, and nothing here starts another upload.
            UploadService.startUpload(request);
        } catch (Exception exc) {
            Toast.makeText(context, "Malformed upload request. " + exc.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            Log.e("AndroidUploadService", exc.getLocalizedMessage(), exc);
        }
    }

    /**
     * method for updating synchro button color
     * @param isOnline
     */
    public void setSynchroColor(boolean isOnline){
        Log.i(CLASS_TAG, "setSynchroColor isOnline: " + isOnline);
        // Does nothing while no photos are waiting, so the button keeps its onResume colour.
        // Otherwise the button turns green online and red offline, and on API 21 and up so does
        // the status bar.
        if(synchroCountWaiting != 0){
        if(isOnline){
            synchroButton.setBackgroundColor(getResources().getColor(R.color.green));
            // setStatusBarColor exists only from Lollipop (API 21). The window also needs
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the colour to take effect.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.GREEN);
            }
        } else {
            synchroButton.setBackgroundColor(getResources().getColor(R.color.red));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.RED);
            }
        }}

        Log.i(CLASS_TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
    }

    /********* Interface Callback UDALOST for MAIN **********/

    public interface UdalostListener {

        /**
         * Called from onCreateView with the area and zone text views for the activity to fill.
         */
        public void initNfcAreaZone(TextView areaView, TextView zoneView);

        /**
         * Called from onResume, after the counters are set, to show the stored NFC state again.
         */
        public void showStoredAreaZoneActivity();

        public void showStoredZoneActivity();

        /**
         * Called after zone_delete_btn has cleared the zone text.
         */
        public void removeZoneActivity();

        /**
         * The list click passes null for mobilAction.
         */
        public void showCamera(Udalost udalost, String mobilAction);

        public void showAlertDialog(int title, int message);

        /**
         * func receives the Udalost's name; titleid and imagelayout are resource ids.
         */
        public void showAlertDialogWithBackground(Udalost udalost, String func ,int titleid, int imagelayout);

    }

    /**
     * Continues photo synchronization on SYNCHRO_CONTINUE while online,
     * otherwise stops it and enables the synchro button.
     */
    public class SynchronizationReceiver extends BroadcastReceiver {

        private final String TAG = SynchronizationReceiver.class.getSimpleName();
        /**
         * The filter built in onCreate listens for this exact action string.
         */
        public static final String SYNCHRO_CONTINUE = "dis.ccsi.obchodzka.intent.action.SYNCHRO_CONTINUE";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.i(TAG, "onReceive-action: " + action);

            // get photo from broadcast
            Photo photo = intent.getParcelableExtra("photo");
            // update the known photo in the synchroPhotos map

            if(photo != null){
                // Replaces only entries already keyed by the photo's name; a photo that is not in
                // the map is not added.
                if(MainApplication.getInstance().synchroPhotos.containsKey(photo.getName())){
                    MainApplication.getInstance().synchroPhotos.put(photo.getName(),photo);
                    Log.w(TAG, "!UPDATE synchroPhotos: " + MainApplication.getInstance().synchroPhotos );
                }
            }

            // Continues only when online and the reported photo is either absent or marked
            // uploaded, so a broadcast without a photo counts as success.
            if(action.equals(SYNCHRO_CONTINUE)){
                Log.i(TAG, "Receiver -SYNCHRO_CONTINUE, OK photo: " + photo);
                // A photo whose upload failed is still waiting: it stops the chain like a lost
                // connection, else the next round would send it again at once.
                if(NetworkUtil.isOnline(context) && (photo == null || photo.getUploadStatus() == Uploaded.TRUE.getInt())){
                    // the photo that ended may have been the last one waiting
                    if(dbHandler.getPhotosCountSynchroWaiting() > 0){
                        // Same chaining as onCompleted; with nothing left waiting the run simply
                        // ends and the button is not touched.
                        synchronizePhotos();
                    }
                } else {
                    // NOT synchronize if no connection, Button on mainScreen - isEnabled
                    Log.i(TAG, "onReceive-offline, STOP synchronization");
                    // Offline or a failure stops the chain: the status flag is cleared and the
                    // button is enabled for a manual retry.
                    MainApplication.getInstance().synchroStatus = Boolean.FALSE;
                    // Uses the enclosing fragment's synchroButton, which is set only once
                    // onCreateView has run.
                    synchroButton.setEnabled(Boolean.TRUE);
                }
            } else {
                // Any other action only shows a toast and leaves the synchronization state
                // unchanged.
                Toast.makeText(context, "SynchronizationReceiver - no action", Toast.LENGTH_SHORT).show();
            }


        }
    }

}
