/*
 * Settings screen that stores photo options, deletes old photos on demand and asks the server for
 * an app update or upgrade. Two spinners map their positions onto MediaDuration and
 * PhotoResolutionSize ordinals and write the choice into InternalAppSettings through the
 * RequestManager's app manager. The update and upgrade buttons build an API request, swap in a
 * RequestManager built around it and run ApiRequestTask, which calls ServiceHandler off the main
 * thread and passes the parsed answer to the activity through SettingsListener. Network failures
 * go out as a broadcast that a GlobalExceptionReceiver, registered between onResume and onPause,
 * can pick up.
 */
package dis.ccsi.obchodzka.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.net.MediaType;

import dis.ccsi.obchodzka.MainActivity;
import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.api.ApiRequest;
import dis.ccsi.obchodzka.api.ApiResponse;
import dis.ccsi.obchodzka.api.Marshaller;
import dis.ccsi.obchodzka.api.dto.DeviceInfo;
import dis.ccsi.obchodzka.api.factory.ApiAbstractFactory;
import dis.ccsi.obchodzka.api.factory.ApiFactoryProducer;
import dis.ccsi.obchodzka.api.factory.enums.ApiFactoryTypes;
import dis.ccsi.obchodzka.api.helper.ApiHelper;
import dis.ccsi.obchodzka.api.request.ApiUpdateApkRequest;
import dis.ccsi.obchodzka.api.request.ApiUpgradeApkRequest;
import dis.ccsi.obchodzka.api.request.dto.UserData;
import dis.ccsi.obchodzka.api.request.enums.ApiRequestType;
import dis.ccsi.obchodzka.api.response.ApiStatus;
import dis.ccsi.obchodzka.api.response.ApiUpdateApkResponse;
import dis.ccsi.obchodzka.api.response.ApiUpgradeApkResponse;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;
import dis.ccsi.obchodzka.api.response.dto.Update;
import dis.ccsi.obchodzka.api.response.dto.Upgrade;
import dis.ccsi.obchodzka.api.response.dto.User;
import dis.ccsi.obchodzka.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.obchodzka.manager.RequestManager;
import dis.ccsi.obchodzka.receivers.GlobalExceptionReceiver;
import dis.ccsi.obchodzka.service.ServiceHandler;
import dis.ccsi.obchodzka.settings.enums.MediaDuration;
import dis.ccsi.obchodzka.settings.enums.PhotoResolutionSize;
import dis.ccsi.obchodzka.sqlite.handler.DatabaseHandler;
import dis.ccsi.obchodzka.utils.DeviceUtils;
import dis.ccsi.obchodzka.utils.MediaUtils;

import java.io.IOException;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    // Store instance variables
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String CLASS_TAG = SettingsFragment.class.getSimpleName();

    // declare fragments variables
    private View rootView;
    // declare fragments inner field variables
    @Bind(R.id.photos_delete_old)
    Button photosDeleteOld;
    @Bind(R.id.settings_photos_resulotion_size)
    Spinner photosResolutionSize;
    @Bind(R.id.update_version_btn)
    Button updateVersion;
    @Bind(R.id.version_code)
    TextView versionCode;
    @Bind(R.id.upgrade_version_btn)
    Button upgradeVersion;
    @Bind(R.id.version_name)
    TextView versionName;
    @Bind(R.id.settings_photos_delete_period)
    Spinner photosDeletePeriod;

    private String[] settingPhotosAutoDeletePeriods;

    // declare instance managers
    private DatabaseHandler dbHandler;
    private RequestManager requestManager;

    // Global exception receiver
    private GlobalExceptionReceiver receiverExceptions;

    // Stored additional referencies
    private Context context;

    // Api request/response
    private ApiRequest apiRequest;
    /**
     * Created once in onCreate and used by onClick to build the update and upgrade requests.
     */
    private ApiAbstractFactory apiAbstractFactory;
    private ApiResponse apiResponse;

    /**
     * Created in onPreExecute and dismissed in onPostExecute; it cannot be cancelled, so the
     * screen stays blocked until the task finishes.
     */
    private ProgressDialog progressDialog;

    /**
     * Activity/Fragment listener interface
     */
    private SettingsListener mCallback;



    /**
     * The section number stored here is read in onAttach and passed to
     * MainActivity.onSectionAttached, so the fragment must be created through this method.
     */
    public static SettingsFragment newInstance(int sectionNumber) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(CLASS_TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so this replaces the activity stored there with the
        // application context, which the receiver, toasts and ServiceHandler then use.
        context = getActivity().getApplicationContext();
        // init DB manager
        dbHandler = DatabaseHandler.getInstance(context);
        // init request manager
        requestManager = new RequestManager(context);

        // instance of Api factory
        apiAbstractFactory = ApiFactoryProducer
                .createApiFactory(ApiFactoryTypes.API_REQUEST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(CLASS_TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Must run before any bound field is touched, since it fills the @Bind fields from
        // rootView.
        ButterKnife.bind(this, rootView);

        // load photo auto delete period items
        settingPhotosAutoDeletePeriods = getResources().getStringArray(R.array.settings_photo_auto_delete_period);
        // init spinner selections from stored InternalAppSettings
        this.initInternalAppSettings();

        // Each pick reads the current InternalAppSettings, changes one field and stores the whole
        // object back, so the other stored setting is kept.
        photosDeletePeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(CLASS_TAG, "photosDeletePeriod-onItemSelected");
                // Positions are taken as enum ordinals, so the spinner items must be in
                // MediaDuration's declaration order; a position past the last constant throws
                // ArrayIndexOutOfBoundsException.
                MediaDuration period = MediaDuration.values()[position];

                InternalAppSettings internalAppSettings = requestManager.getAppManager().getInternalAppSettings();
                internalAppSettings.setPhotoAutoDeletePeriod(period);
                requestManager.getAppManager().storeIternalAppSettings(internalAppSettings);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(CLASS_TAG, "photosDeletePeriod-onNothingSelected");
            }
        });


        // Same read, change and store cycle as the period spinner, with positions mapped onto
        // PhotoResolutionSize ordinals.
        photosResolutionSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(CLASS_TAG, "photosResolutionSize-onCheckedChanged");
                PhotoResolutionSize resolutionSize = PhotoResolutionSize.values()[position];

                InternalAppSettings internalAppSettings = requestManager.getAppManager().getInternalAppSettings();
                internalAppSettings.setPhotoResolutionAndSize(resolutionSize);
                requestManager.getAppManager().storeIternalAppSettings(internalAppSettings);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(CLASS_TAG, "photosResolutionSize-onNothingSelected");
            }
        });

        // The fragment itself handles these three clicks; onClick tells them apart by view id.
        photosDeleteOld.setOnClickListener(this);
        upgradeVersion.setOnClickListener(this);
        updateVersion.setOnClickListener(this);

        // init app/device info
        versionCode.append(" " + DeviceUtils.getInfo(context).getVersionCode());
        // append keeps the label already in each view and adds the value after a space.
        versionName.append(" " + DeviceUtils.getInfo(context).getVersionName());

        return rootView;
    }

    /***
     * Init fragments internal app settings
     */
    private void initInternalAppSettings() {

        // The reverse of the spinner listeners: a stored enum's ordinal becomes the selected
        // position. It runs before the listeners are attached in onCreateView.
        InternalAppSettings internalAppSettings = requestManager.getAppManager().getInternalAppSettings();

        int indexDeletePeriod = internalAppSettings.getPhotoAutoDeletePeriod().ordinal();
        photosDeletePeriod.setSelection(indexDeletePeriod);

        int indexResolutionAndSize = internalAppSettings.getPhotoResolutionAndSize().ordinal();
        photosResolutionSize.setSelection(indexResolutionAndSize);

    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(CLASS_TAG, "onAttach");
        super.onAttach(activity);
        context = activity;
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(
                ARG_SECTION_NUMBER));

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (SettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SettingsListener");
        }
    }

    @Override
    public void onResume() {
        Log.i(CLASS_TAG, "onResume");
        super.onResume();
        // register receiver for Service exceptions
        receiverExceptions = new GlobalExceptionReceiver();
        // A new receiver is created on each resume and unregistered in onPause; the two calls must
        // stay paired, because unregistering a receiver that is not registered throws
        // IllegalArgumentException. The action and category match the broadcast doInBackground
        // sends on failure.
        IntentFilter globalExpFilter = new IntentFilter(
                "dis.global.exception.intent.action.EXP_UPDATE");
        globalExpFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(receiverExceptions, globalExpFilter);
    }

    @Override
    public void onPause() {
        Log.i(CLASS_TAG, "onPause");
        // Unregistered before super.onPause, mirroring the registration after super.onResume.
        context.unregisterReceiver(receiverExceptions);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // User and mobile settings are read on every click, photo deletion included, and packed
        // into the request data for both API calls.
        MobileSettings mobileSttings = requestManager.getAppManager().getMobileSettings();
        User user = requestManager.getAppManager().getUser();
        UserData data = new UserData(user, mobileSttings);
        int id = v.getId();
        Log.d(CLASS_TAG, "onClick, id: " + id);

        switch (id) {
            case R.id.update_version_btn:
                // apiRequest is kept on the fragment because ApiRequestTask reads it in
                // doInBackground to send it and in onPostExecute to choose the response type.
                apiRequest = apiAbstractFactory.createRequest(ApiRequestType.UPDATE_APK);
                apiRequest.setData(data);
                // Replacing the field gives the task a manager built around this request; the
                // spinner listeners and later clicks then use this new manager too.
                this.requestManager = new RequestManager(context, apiRequest);
                // create/execute asynnc task
                new ApiRequestTask().execute();
                break;

            case R.id.upgrade_version_btn:
                apiRequest = apiAbstractFactory.createRequest(ApiRequestType.UPGRADE_APK);
                apiRequest.setData(data);
                this.requestManager = new RequestManager(context, apiRequest);
                // create/execute asynnc task
                new ApiRequestTask().execute();
                break;

            case R.id.photos_delete_old:
                // delete old photos
                InternalAppSettings internalAppSettings = requestManager.getAppManager().getInternalAppSettings();
                // Uses the period currently stored, which each spinner pick writes, not a value
                // read from the spinner itself.
                MediaUtils.deleteOldPhotos(internalAppSettings.getPhotoAutoDeletePeriod(), context, Boolean.TRUE);

                break;
        }

    }

    /**
     * Async task class to get json by making HTTP call
     * */
    private class ApiRequestTask extends AsyncTask<Void, Void, String> {

        private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        private ObjectMapper mapper = new ObjectMapper();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(CLASS_TAG, "onPreExecute ApiRequestTask");
            // Built from getActivity() rather than context, because a dialog needs an activity
            // window and context holds the application context.
            progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setIcon(R.drawable.ic_launcher);
            progressDialog.setTitle(getString(R.string.progress_title));
            progressDialog.setMessage(getString(R.string.progress_data_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            Log.d(CLASS_TAG, "doInBackground");

            String jsonStr = null;
            try {
                // Runs on a worker thread; call sends apiRequest through the manager swapped in by
                // onClick and returns the raw JSON reply.
                ServiceHandler serviceHandler = new ServiceHandler(context);
                jsonStr = serviceHandler.call(requestManager, apiRequest);
            } catch (IOException e) {
                // send broadcast to catch exception and do update on global exception reveiver
                Intent broadcastIntent = new Intent();
                // On IOException jsonStr stays null, and this broadcast carries the mobile
                // settings, the message, the cause (empty when there is none) and the stack trace
                // to whatever receiver listens for the action.
                broadcastIntent.setAction("dis.global.exception.intent.action.EXP_UPDATE");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // set parameters
                broadcastIntent.putExtra("mobileSettings", requestManager.getAppManager().getMobileSettings());
                broadcastIntent.putExtra("exceptionMessage", e.getMessage());
                broadcastIntent.putExtra("exceptionCause", e.getCause() != null ? e.getCause().toString() : "");
                broadcastIntent.putExtra("exceptionStack", GlobalExceptionReceiver.getStackTraceArray(e));

                // Make the rethrown exception with specific message
                Throwable exception = new RuntimeException("Exception - dis.global.exception.intent.action.EXP_UPDATE");
                // Now populate the Intent with the Throwable
                Bundle extras = new Bundle();
                // A RuntimeException with a fixed message goes along as a Serializable extra under
                // the key "exception", next to the original error's details.
                extras.putSerializable("exception", exception);
                broadcastIntent.putExtras(extras);

                // Sent from the worker thread; the fragment's own receiver gets it only while the
                // fragment is resumed.
                context.sendBroadcast(broadcastIntent);

                e.printStackTrace();
            }

            Log.i(CLASS_TAG, "Response> " + jsonStr);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {

            Log.i(CLASS_TAG, "onPostExecute - result: " + result);
            super.onPostExecute(result);

            // Dismissed before the early return below, so the dialog also closes when the call
            // failed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Nothing to show without an answer (the failure went out as EXP_UPDATE), or once the
            // fragment has left its activity, e.g. after a rotation.
            if (result == null || !isAdded()) {
                return;
            }
            if (apiRequest instanceof ApiUpdateApkRequest) {
                // hasError decides which shape to parse: an ApiStatus shown as a toast for a
                // failure, otherwise the full update response.
                if (ApiHelper.hasError(result)) {
                    ApiStatus status = requestManager.deserializeApiResponse(result, new Marshaller<>(new ApiStatus()));
                    Toast.makeText(context, "status: " + status.getStatus() + ", errorMsg: " + status.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    apiResponse = requestManager.deserializeApiResponse(result, new Marshaller<>(new ApiUpdateApkResponse()));
                    Update update = ((ApiUpdateApkResponse) apiResponse).getResponse().getUpdate();
                    Log.d(CLASS_TAG, update.toString());

                    // The activity shows the dialog; onAttach has already checked that it
                    // implements SettingsListener.
                    mCallback.showApkUpdateDialog(update, getString(R.string.settings_update_version_title), getString(R.string.settings_update_version_msg_install));
                }
            } else if (apiRequest instanceof ApiUpgradeApkRequest) {
                if (ApiHelper.hasError(result)) {
                    ApiStatus status = requestManager.deserializeApiResponse(result, new Marshaller<>(new ApiStatus()));
                    Toast.makeText(context, "status: " + status.getStatus() + ", errorMsg: " + status.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    apiResponse = requestManager.deserializeApiResponse(result, new Marshaller<>(new ApiUpgradeApkResponse()));
                    Upgrade upgrade = ((ApiUpgradeApkResponse) apiResponse).getResponse().getUpgrade();
                    Log.d(CLASS_TAG, upgrade.toString());

                    // Example: device "1.4" against server "1.4.1" compares 1 with 1, 4 with 4,
                    // then 0 with 1, giving a negative result and the dialog; "1.4" against
                    // "1.4.0" gives 0 and the no-new-version toast.
                    DeviceInfo deviceInfo = DeviceUtils.getInfo(context);
                    // Only a newer version on the server opens the upgrade dialog. A name part
                    // that is not numeric throws NumberFormatException.
                    if (compareVersions(deviceInfo.getVersionName(), upgrade.getApkVersion()) < 0) {
                        Log.i(CLASS_TAG, "device version: " + deviceInfo.getVersionName() + " != db apkVersion: " + upgrade.getApkVersion());
                        Log.i(CLASS_TAG, "device version: " + deviceInfo.getVersionName() + " < db apkVersion: " + upgrade.getApkVersion());

                        // The message has three lines: the new version, the installed version,
                        // then the install prompt.
                        String msg = getString(R.string.settings_upgrade_version_msg_new_version).concat(" " + upgrade.getApkVersion()).concat("\n")
                                .concat(getString(R.string.settings_upgrade_version_msg_old_version)).concat(" " + deviceInfo.getVersionName()).concat("\n")
                                .concat(getString(R.string.settings_upgrade_version_msg_install));
                        mCallback.showApkUpgradeDialog(upgrade, getString(R.string.settings_upgrade_version_title), msg);
                    } else {
                        Toast.makeText(context, R.string.settings_upgrade_version_msg_no_new_version, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }

    }

    /**
     * Compares dotted version names part by part as numbers, so "1.10" is above "1.9" and "1.0"
     * equals "1.0.0".
     */
    private static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        // The shorter name is padded with zeros and the first unequal part decides. For "2.3"
        // against "2.3.1" the third round compares 0 with 1 and returns -1, so a negative result
        // means a is older.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int difference = Integer.compare(i < partsA.length ? Integer.parseInt(partsA[i]) : 0,
                    i < partsB.length ? Integer.parseInt(partsB[i]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    /**
     * Implemented by the host activity, as onAttach checks; onPostExecute calls one method per
     * request type with a ready title and message.
     */
    public interface SettingsListener {
        public void showApkUpdateDialog(Update update, String title, String msg);
        public void showApkUpgradeDialog(Upgrade upgrade, String title, String msg);
    }



}
