/*
 * Process-wide application object. It keeps itself in a static so getInstance can reach it from
 * anywhere, and it sets up the Universal Image Loader singleton with a default configuration at
 * startup. It creates one AppManager lazily and holds synchronisation fields plus a static
 * visibility flag that activities switch through activityPaused and activityResumed.
 */
package dis.ccsi.obchodzka;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dis.ccsi.obchodzka.manager.AppManager;
import dis.ccsi.obchodzka.sqlite.dto.Photo;

import java.util.HashMap;
import java.util.Map;

public class MainApplication extends Application {

    public static final String ST_CAM_RES = "camRes";

    private static MainApplication mInstance;
    private String CLASS_TAG = MainApplication.class.getSimpleName();

    public boolean synchroStatus;
    public Map<String, Photo> synchroPhotos = new HashMap<>();

    static Context context;

    private AppManager pref;
    private static boolean activityVisible;


    @Override public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = this;

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        // The image loader must be initialised before any display call, and Application.onCreate
        // runs before any activity.
        ImageLoader.getInstance().init(imageLoaderConfiguration);



    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MainApplication getInstance() { return mInstance; }

    public AppManager getPrefManager() {
        // Created on the first call and reused after that.
        if (pref == null) { pref = new AppManager(this); }
        return pref;
    }

    // region for checking whether app is running in background or no...
    public static void activityPaused() { activityVisible = false;

        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 5000);
    }
    public static void activityResumed() { activityVisible = true; }
    public static boolean isActivityVisible() { return activityVisible; }
    //endregion

}
