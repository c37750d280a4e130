package dis.ccsi.obchodzka.manager;

import android.content.Context;

import dis.ccsi.obchodzka.api.ApiRequest;
import dis.ccsi.obchodzka.api.Marshaller;
import dis.ccsi.obchodzka.api.dto.DeviceInfo;
import dis.ccsi.obchodzka.utils.DeviceUtils;

/**
 * Manager for API Request.
 * When created with an ApiRequest, adds DeviceInfo data to the outgoing ApiRequest.
 */
public class RequestManager {

    private final Context context;
    private AppManager appManager;

    /**
     * Constructor for RequestManager without ApiRequest
     * @param context The current Context
     */
    public RequestManager(Context context){
        this.context = context;
        this.appManager = new AppManager(context);
    }

    /**
     * Constructor for RequestManager
     * Setting DeviceInfo to requesting ApiRequest
     * @param context
     * @param apiRequest
     */
    public RequestManager(Context context, ApiRequest apiRequest){

        this.context = context;
        this.appManager = new AppManager(context);

        // Version names are compared as decimal numbers and must parse with Float.valueOf,
        // otherwise NumberFormatException is thrown. For example, "1.2" against "1.3" differs, so
        // the current info replaces the stored one.
        DeviceInfo deviceInfoCurrent = DeviceUtils.getInfo(context);
        DeviceInfo deviceInfoStorred = appManager.getDeviceInfo();

        // different app version or nonexisting deviceInfo
        if (deviceInfoStorred == null ||
                (deviceInfoStorred != null && Float.valueOf(deviceInfoCurrent.getVersionName()) .compareTo(Float.valueOf(deviceInfoStorred.getVersionName())) != 0)) {
            appManager.storeDeviceInfo(deviceInfoCurrent);
        }

        // The request carries the stored copy, which matches the current device after the refresh
        // above.
        apiRequest.setDeviceInfo(appManager.getDeviceInfo());
    }

    public <T> T deserializeApiResponse(String jsonResponse, Marshaller<T> marshaller){
        return appManager.deserializeApiResponse(jsonResponse, marshaller);
    }

    public AppManager getAppManager() {
        return appManager;
    }

    public void setAppManager(AppManager appManager) {
        this.appManager = appManager;
    }

}
