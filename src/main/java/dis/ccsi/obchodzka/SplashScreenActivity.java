/*
 * Startup screen that decides how the app enters MainActivity: offline, with stored settings, or
 * after fetching settings from the server. onCreate first removes aged photos. When offline it
 * shows a dialog; when online it runs doInit, or the timer variant. doInit sends a logged-in user
 * straight on with stored settings; otherwise it logs out and starts the logo animation, and the
 * start of that animation launches ApiRequestTask. The animation end and the task result can
 * arrive in either order, so each calls showMainActivity once the other has finished and settings
 * are present.
 */
package dis.ccsi.obchodzka;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dis.ccsi.obchodzka.api.ApiRequest;
import dis.ccsi.obchodzka.api.Marshaller;
import dis.ccsi.obchodzka.api.factory.ApiAbstractFactory;
import dis.ccsi.obchodzka.api.factory.ApiFactoryProducer;
import dis.ccsi.obchodzka.api.factory.enums.ApiFactoryTypes;
import dis.ccsi.obchodzka.api.helper.ApiHelper;
import dis.ccsi.obchodzka.api.request.ApiSettingsRequest;
import dis.ccsi.obchodzka.api.request.enums.ApiRequestType;
import dis.ccsi.obchodzka.api.response.ApiSettingsResponse;
import dis.ccsi.obchodzka.api.response.ApiStatus;
import dis.ccsi.obchodzka.api.response.dto.Settings;
import dis.ccsi.obchodzka.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.obchodzka.connectivity.utils.network.NetworkUtil;
import dis.ccsi.obchodzka.manager.RequestManager;
import dis.ccsi.obchodzka.receivers.GlobalExceptionReceiver;
import dis.ccsi.obchodzka.service.ServiceHandler;
import dis.ccsi.obchodzka.splash.SplashType;
import dis.ccsi.obchodzka.utils.MediaUtils;

import java.io.IOException;

public class SplashScreenActivity extends Activity implements Animation.AnimationListener {

    private RequestManager requestManager;
    private String CLASS_TAG = SplashScreenActivity.class.getSimpleName();

    private Context context;
    private Animation animation;
    /**
     * INIT runs doInit. TIMER only waits SPLASH_TIME_OUT milliseconds before opening MainActivity.
     */
    private static SplashType SPLASH_TYPE = SplashType.INIT;
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 4000;
    private ApiRequest apiRequest;
    /**
     * Filled from stored values in doInit or from the server in onPostExecute, and replaced in
     * offline mode. It stays null until then and gates navigation when the animation ends.
     */
    private ApiSettingsResponse apiSettings;
    private ApiAbstractFactory apiAbstractFactory;
    private GlobalExceptionReceiver receiverExceptions;
    /**
     * Holds the dialog shown last. The connectivity receiver uses it to dismiss the offline
     * dialog, and the end-app button uses it to cancel itself.
     */
    private AlertDialog alertDialog;

    @Bind(R.id.splash_logo) ImageView splashLogo;
    @Bind(R.id.splash_progress_bar) ProgressBar splashProgressBar;
    @Bind(R.id.splash_info) TextView splashInfo;

    private ProgressBar progressBar;
    /**
     * True from an offline start until the receiver sees the network; passed on to MainActivity.
     */
    private boolean appOfflineMode = false;


    /**
     * Active only between onResume and onPause. Coming back online after an offline start closes
     * the offline dialog and restarts doInit; the connectivity state delivered at registration
     * while already online does nothing.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        /**
         * Connection change
         * - now online -> call doInit()
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BuildConfig.DEBUG) Log.i(CLASS_TAG, "connectionReceiver - onReceive intent: "+intent.getAction());
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Acts only after an offline start. The flag is cleared first, so a later
                // connectivity broadcast does not run doInit again.
                if(appOfflineMode && NetworkUtil.isOnline(context)) {
                    appOfflineMode = false;
                    if (alertDialog != null && alertDialog.isShowing()) { alertDialog.dismiss(); }
                    doInit();
                }
            }
        }

    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        //Inflate the SplashScreenFragment layout
        context = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //Initialize using ButterKnife library
        ButterKnife.bind(this);
        // This manager, built on the activity context, only reads the internal settings below. It
        // is replaced at once by one built on the application context, and again in doInit.
        requestManager = new RequestManager(context);
        // Load the animation for splash logo ZoomInOut
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_out);
        animation.setAnimationListener(this);

        //clean cached Photo's by age
        InternalAppSettings appInternalSettings = requestManager.getAppManager().getInternalAppSettings();
        MediaUtils.deleteOldPhotos(appInternalSettings.getPhotoAutoDeletePeriod(),context,false);

        //Initialize RequestManager
        requestManager = new RequestManager(getApplicationContext());

        //If not ONLINE, show AlertDialog with information
        if(!NetworkUtil.isOnline(getApplicationContext())) {

            // Loading indicators are hidden because nothing loads while the offline dialog waits.
            splashProgressBar.setVisibility(View.GONE);
            splashInfo.setVisibility(View.GONE);

            appOfflineMode = true;

            String title = getString(R.string.error_conn_common);
            String msg = getString(R.string.error_conn_detail);

            showAlertDialog(title,msg);

        }else {

            // INIT and any other value both run doInit.
            switch (SPLASH_TYPE) {
                case TIMER:
                    doTimer();
                    break;
                case INIT:
                    doInit();
                    break;
                default:
                    doInit();
                    break;
            }
        }
    }

    @Override protected void onResume() {
        // Registered here and unregistered in onPause. The calls must stay paired, because
        // unregistering a receiver that is not registered throws.
        context.registerReceiver(connectionReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverExceptions = new GlobalExceptionReceiver();
        // Same action and category that ApiRequestTask broadcasts when the settings call throws an
        // IOException.
        IntentFilter globalExpFilter = new IntentFilter("dis.global.exception.intent.action.EXP_SERVICE");
        globalExpFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receiverExceptions, globalExpFilter);
        super.onResume();
    }

    @Override protected void onPause() {
        context.unregisterReceiver(connectionReceiver);
        unregisterReceiver(receiverExceptions);
        super.onPause();
    }

    private void doTimer(){
        // Start the ZoomInOut animation
        splashLogo.startAnimation(animation);
        // After 4000 ms on the main thread this opens MainActivity without the appOffline or
        // apiSettings extras, then finishes.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    private void doInit(){

        //Create and set ApiRequestTypes
        apiAbstractFactory = ApiFactoryProducer.createApiFactory(ApiFactoryTypes.API_REQUEST);
        // onPostExecute processes the result only while apiRequest is an ApiSettingsRequest.
        apiRequest = apiAbstractFactory.createRequest(ApiRequestType.SETTINGS);
        //Create RequestManager
        requestManager = new RequestManager(getApplicationContext(),apiRequest);

        //If register, set apiSettings from SharedPreference
        if(requestManager.getAppManager().isLoggedIn()){
            // Built from three values stored through AppManager, so no network call is made for a
            // logged-in user.
            apiSettings = new ApiSettingsResponse(
                    new Settings(
                            requestManager.getAppManager().getMobileSettings(),
                            requestManager.getAppManager().getZony(),
                            requestManager.getAppManager().getUdalosti()));
            showMainActivity();
        }
        //If not logged in... clear SharedPreferences
        else {
            requestManager.getAppManager().doLogOut();
            //Starting the animation also starts the remote settings request
            splashLogo.startAnimation(animation);
        }

    }

    @Override public void onAnimationStart(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationStart");
        // Each start of the logo animation launches a new request, which then runs alongside the
        // animation.
        new ApiRequestTask().execute();
    }

    @Override public void onAnimationEnd(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationEnd");

        //If animation has end
        if (this.animation == animation) {
            if (SPLASH_TYPE.equals(SplashType.INIT)) {
                //If SESSION apiSettings is loaded from remote API or internal SharedPreferences
                if (apiSettings != null) {
                    Log.i("SETTINGS", apiSettings.toString());
                    showMainActivity();
                }

            }
        }
    }

    @Override public void onAnimationRepeat(Animation animation) {
        Log.d(CLASS_TAG, "onAnimationRepeat");
     }

    /**
     * Async call for API request Send, and receive JSON string with API settings
     */
    private class ApiRequestTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "onPreExecute");
        }

        @Override
        protected String doInBackground(Void... params) {
            if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "doInBackground");

            // Stays null when the call throws, and onPostExecute then receives null.
            String jsonStr = null;
            try {
                ServiceHandler serviceHandler = new ServiceHandler(context);
                jsonStr = serviceHandler.call(requestManager,apiRequest);
            }catch (IOException e){

                if(BuildConfig.DEBUG) Log.e(CLASS_TAG, e.getMessage());

                // The failure is reported by broadcast to GlobalExceptionReceiver. It carries the
                // stored mobile settings, the message, the cause text ("" when there is no cause)
                // and the stack array. Under "exception" it holds a separate RuntimeException, not
                // the IOException.
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("dis.global.exception.intent.action.EXP_SERVICE");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                broadcastIntent.putExtra("mobileSettings",requestManager.getAppManager().getMobileSettings());

                broadcastIntent.putExtra("exceptionMessage",e.getMessage());
                broadcastIntent.putExtra("exceptionCause",e.getCause()!= null ? e.getCause().toString(): "");
                broadcastIntent.putExtra("exceptionStack", GlobalExceptionReceiver.getStackTraceArray(e));

                Throwable throwable= new RuntimeException("Exception - dis.global.exception.intent.action.EXP_SERVICE");

                Bundle exceptionBundle = new Bundle();
                exceptionBundle.putSerializable("exception", throwable);
                broadcastIntent.putExtras(exceptionBundle);

                sendBroadcast(broadcastIntent);

            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //If requested apiRequest is from type ApiSettingsRequest
            if(apiRequest instanceof ApiSettingsRequest) {

                //If api call is not OK
                if (ApiHelper.hasError(result)) {

                    ApiStatus apiResponse =
                            requestManager.deserializeApiResponse(result, new Marshaller<ApiStatus>(new ApiStatus()));

                    String title = getString(R.string.title_system_mobil_not_registered);
                    String msg = getString(R.string.title_system_mobil_not_registered_detail);

                    showAlertDialogWithEnd(title, msg);

                }
                //Else if is API call OK
                else {
                    apiSettings =
                            requestManager.deserializeApiResponse(result, new Marshaller<ApiSettingsResponse>(new ApiSettingsResponse()));
                    // The settings are stored through AppManager before any navigation uses them.
                    requestManager.getAppManager().storeApiSettings(apiSettings);
                }

                //As this is async...
                //Remote request and animation end ASYNC code section, times are different
                //is need do call show activity in both... API or Animation onEnd
                //(not after an error: the end-app dialog stays)
                if(animation.hasEnded() && apiSettings != null){
                    showMainActivity();
                }
            }
        }
    }

//region AlertDialogs

    public void showAlertDialogWithEnd(String title, String msg) {
        // Not cancelable, so only the button closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);

        alertDialogBuilder.setIcon(R.drawable.ic_launcher);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false);

        alertDialogBuilder.setNeutralButton(R.string.btn_app_end, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(BuildConfig.DEBUG) Log.d(CLASS_TAG, "END APP click");
                // Cancels the dialog, finishes the activity and then ends the whole process with
                // status 0.
                alertDialog.cancel();
                finish();
                System.exit(0);
            }
        });
        // create alert dialog
        alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    public void showAlertDialog(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);

        alertDialogBuilder.setIcon(R.drawable.ic_launcher);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg)
                .setCancelable(false);

        // Continue offline: navigates while appOfflineMode is still true, so showMainActivity
        // loads the stored settings.
        alertDialogBuilder.setPositiveButton(R.string.error_conn_offline_continue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                //Go to the MainActivity
                showMainActivity();
            }
        });
        // Wait only closes the dialog. appOfflineMode stays true, so the connectivity receiver can
        // run doInit once the network returns.
        alertDialogBuilder.setNeutralButton(R.string.error_conn_online_wait, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create alert dialog
        alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    // Start the second activity from SplashScreen
    private void showMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("appOffline",appOfflineMode);
        if(BuildConfig.DEBUG) Log.i(CLASS_TAG, "showMainActivity - appOfflineMode: "+appOfflineMode);

        //When appOfflineMode apiSettings is null
        if(appOfflineMode){
            apiSettings = new ApiSettingsResponse(
                    requestManager.getAppManager().getSettings());

        }
        intent.putExtra("apiSettings", apiSettings);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back in MainActivity does
        // not return here.
        finish();
    }
    //endregion
}
