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

        // Version names are compared as text, so "1.1" against "1.10" or "1.2.1" differs and the
        // current info replaces the stored one.
        DeviceInfo deviceInfoCurrent = DeviceUtils.getInfo(context);
        DeviceInfo deviceInfoStorred = appManager.getDeviceInfo();

        // different app version or nonexisting deviceInfo
        if (deviceInfoStorred == null ||
                (deviceInfoStorred != null && !String.valueOf(deviceInfoCurrent.getVersionName()).equals(deviceInfoStorred.getVersionName()))) {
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
