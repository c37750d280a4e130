/*
 * Builds the request object for a given ApiRequestType by walking an if-else chain of enum
 * comparisons, returning a fresh instance each time. Each request subclass sets its own
 * ApiFunctions name in its constructor, so the caller gets a request already tagged with the
 * server function to call. A type with no branch gets null plus an error log line, so callers must
 * check the result.
 */
package dis.ccsi.obchodzka.api.factory.core;

import android.util.Log;

import dis.ccsi.obchodzka.api.ApiRequest;
import dis.ccsi.obchodzka.api.factory.ApiAbstractFactory;
import dis.ccsi.obchodzka.api.request.ApiNfcAreaRequest;
import dis.ccsi.obchodzka.api.request.ApiNfcObchodzkaRequest;
import dis.ccsi.obchodzka.api.request.ApiNfcVstupkaRequest;
import dis.ccsi.obchodzka.api.request.ApiNfcZoneActivityRequest;
import dis.ccsi.obchodzka.api.request.ApiNfcZoneRequest;
import dis.ccsi.obchodzka.api.request.ApiSettingsRequest;
import dis.ccsi.obchodzka.api.request.ApiUpdateApkRequest;
import dis.ccsi.obchodzka.api.request.ApiUpgradeApkRequest;
import dis.ccsi.obchodzka.api.request.ApiUserLoginNfcRequest;
import dis.ccsi.obchodzka.api.request.ApiUserLogoutNfcRequest;
import dis.ccsi.obchodzka.api.request.ApiUserLogoutRequest;
import dis.ccsi.obchodzka.api.request.enums.ApiRequestType;

public class ApiRequestFactory extends ApiAbstractFactory {
    /**
     * Log tag taken from the class name, so it follows renames.
     */
    private final String CLASS_TAG = ApiRequestFactory.class.getSimpleName();

    @Override
    public ApiRequest createRequest(ApiRequestType apiRequestType) {
        ApiRequest apiRequest;
        // A null apiRequestType throws NullPointerException at this first call. UPGRADE_APK builds
        // ApiUpgradeApkRequest, whose function is GetApkVersion, while UPDATE_APK maps to
        // GetUpdateApk.
        if (apiRequestType.equals(ApiRequestType.SETTINGS)) {
            apiRequest = new ApiSettingsRequest();
        } else if (apiRequestType.equals(ApiRequestType.UPGRADE_APK)) {
            apiRequest = new ApiUpgradeApkRequest();
        } else if (apiRequestType.equals(ApiRequestType.UPDATE_APK)) {
            apiRequest = new ApiUpdateApkRequest();
        } else if (apiRequestType.equals(ApiRequestType.USER_LOGIN_NFC)) {
            apiRequest = new ApiUserLoginNfcRequest();
        } else if (apiRequestType.equals(ApiRequestType.USER_LOGOUT)) {
            apiRequest = new ApiUserLogoutRequest();
        } else if (apiRequestType.equals(ApiRequestType.USER_LOGOUT_NFC)) {
            apiRequest = new ApiUserLogoutNfcRequest();
        } else if (apiRequestType.equals(ApiRequestType.NFC_AREA)) {
            apiRequest = new ApiNfcAreaRequest();
        } else if (apiRequestType.equals(ApiRequestType.NFC_ZONE)) {
            apiRequest = new ApiNfcZoneRequest();
        } else if (apiRequestType.equals(ApiRequestType.NFC_ZONE_ACTIVITY)) {
            apiRequest = new ApiNfcZoneActivityRequest();
        } else if (apiRequestType.equals(ApiRequestType.NFC_VSTUPKA)) {
            apiRequest = new ApiNfcVstupkaRequest();
        } else if (apiRequestType.equals(ApiRequestType.NFC_OBCHODZKA)) {
            apiRequest = new ApiNfcObchodzkaRequest();
        } else {
            apiRequest = null;
            Log.e(CLASS_TAG, "apiRequestType: " + apiRequestType + " NOT implemented");
        }
        return apiRequest;
    }
}
