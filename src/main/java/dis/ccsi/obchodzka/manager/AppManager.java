/*
 * Keeps app session state in a private SharedPreferences file as JSON strings written by a Jackson
 * ObjectMapper, and reads them back as typed objects. Each store method serializes one object
 * under its own key and commits it. Each getter reads its key and passes the string to
 * deserializeApiResponse, which yields null when the key is absent or parsing fails. Login state
 * is a separate boolean flag. Zone and event lists come back as generic maps and are rebuilt field
 * by field. Storing the API settings or reading the mobile settings also sets the static
 * AppConstants.MODULE.
 */
package dis.ccsi.obchodzka.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import dis.ccsi.obchodzka.api.Marshaller;
import dis.ccsi.obchodzka.api.dto.DeviceInfo;
import dis.ccsi.obchodzka.api.dto.nfc.AreaZoneActivity;
import dis.ccsi.obchodzka.api.dto.nfc.Zone;
import dis.ccsi.obchodzka.api.dto.nfc.ZoneActivity;
import dis.ccsi.obchodzka.api.response.ApiSettingsResponse;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;
import dis.ccsi.obchodzka.api.response.dto.Settings;
import dis.ccsi.obchodzka.api.response.dto.Udalost;
import dis.ccsi.obchodzka.api.response.dto.User;
import dis.ccsi.obchodzka.api.response.dto.internal.InternalAppSettings;
import dis.ccsi.obchodzka.config.AppConstants;
import dis.ccsi.obchodzka.settings.enums.MediaDuration;
import dis.ccsi.obchodzka.settings.enums.PhotoResolutionSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AppManager {

    /**
     * Each key holds one JSON document, except IS_LOGIN, which holds a boolean.
     */
    private final static String KEY_DEVICE_INFO = "deviceInfo";

    private final static String KEY_SETTINGS = "settings";
    private final static String KEY_MOBILE_SETTINGS = "mobileSettings";
    private final static String KEY_UDALOSTI = "skupinyUdalosti";
    private final static String KEY_ZONY = "zony";
    private final static String KEY_ONLINE_AREA_ZONE_ACTIVITY = "onlineAreaZoneActivity";
    private final static String KEY_USER = "user";
    private final static String KEY_ONLINE_ZONE_ACTIVITY = "onlineZoneActivity";
    private final static String KEY_OFFLINE_ZONE = "offlineZone";
    private final static String KEY_INTERNAL_APP_SETTINGS = "internalAppSettings";

    private final static String IS_LOGIN = "IsLoggedIn";

    // SharedPref file name
    private final static String PREF_NAME = "CCSISharedPrefObch";

    private static String CLASS_TAG = AppManager.class.getSimpleName();

    /**
     * The same mapper writes and reads, so the stored JSON matches the classes it is read back
     * into.
     */
    ObjectMapper mapper = new ObjectMapper();

    // Shared Pref mode
    int PRIVATE_MODE = 0;

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public AppManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is shared by all writes. Puts left pending by a call that fails before its
        // commit are written by the next commit of any method.
        editor = pref.edit();
    }

    /**
     * Clear Shared Preferences
     */
    public void clearPrefs(){
        Log.i(CLASS_TAG, "clearPrefs");
        // Removes every key, including the login flag, the user and the stored device info.
        editor.clear().commit();
    }

    /**
     * Do log In
     * @param user the user must not be null
     */
    public void doLogIn(User user){
        Log.i(CLASS_TAG, "doLogIn");
        // storeUser commits itself, and that commit also writes this flag. If the user cannot be
        // serialized, only the flag is committed, so isLoggedIn returns true while getUser returns
        // null.
        editor.putBoolean(IS_LOGIN, true);
        storeUser(user);
        editor.commit();
    }

    /**
     * Do log out
     */
    public void doLogOut(){
        Log.i(CLASS_TAG, "doLogOut");
        // Only the flag is removed. The user, settings and activity keys stay in the file.
        editor.remove(IS_LOGIN);
        editor.commit();
    }

    public void storeDeviceInfo(DeviceInfo deviceInfo){

        String json;

        try {
            // On a serialization error nothing is put, and the previously stored value remains.
            json = mapper.writeValueAsString(deviceInfo);
            editor.putString(KEY_DEVICE_INFO, json);
            editor.commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public void storeApiSettings(ApiSettingsResponse apiSettingsResponse){

        String json;

        Settings settings;
        MobileSettings mobileSettings;
        List<Zone> zony;
        List<Udalost> udalosti;

        try {

            // getResponse() must not return null, because only JsonProcessingException is caught
            // here.
            settings = apiSettingsResponse.getResponse();
            mobileSettings = apiSettingsResponse.getResponse().getSettings();
            zony = apiSettingsResponse.getResponse().getZony();
            udalosti = apiSettingsResponse.getResponse().getUdalosti();

            json = mapper.writeValueAsString(settings);
            editor.putString(KEY_SETTINGS, json);

            json = mapper.writeValueAsString(mobileSettings);
            editor.putString(KEY_MOBILE_SETTINGS, json);

            // set application constants MODULE
            AppConstants.MODULE = mobileSettings.getAppRole();

            json = mapper.writeValueAsString(zony);
            editor.putString(KEY_ZONY, json);

            json = mapper.writeValueAsString(udalosti);
            editor.putString(KEY_UDALOSTI, json);

            // One commit writes all four keys together.
            editor.commit();

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public void storeIternalAppSettings(InternalAppSettings internalAppSettings){

        String json;

        try {

            Log.d(CLASS_TAG, "storeIternalAppSettings, internalAppSettings: " + internalAppSettings);

            json = mapper.writeValueAsString(internalAppSettings);
            editor.putString(KEY_INTERNAL_APP_SETTINGS, json);

            editor.commit();

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Store user data
     * @param user
     */
    private void storeUser(User user) {

        String json;

        try {

            json = mapper.writeValueAsString(user);
            editor.putString(KEY_USER, json);
            Log.d(CLASS_TAG, "store user[user] json: " + json);
            editor.commit();

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Store ZoneActivity
     * @param zoneActivity ZoneAvtivity for storing data
     */
    public void storeApiZoneActivity(ZoneActivity zoneActivity){

        String json;

        try {

            json = mapper.writeValueAsString(zoneActivity);
            editor.putString(KEY_ONLINE_ZONE_ACTIVITY, json);
            Log.d(CLASS_TAG, "storeApiZoneActivity ZoneActivity[onlineZoneActivity] json: " + json);
            editor.commit();

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


    }

    /**
     * Store offlineZone
     * @param zone
     */
    public void storeOfflineZone(Zone zone){

        String json;

        try {

            json = mapper.writeValueAsString(zone);
            editor.putString(KEY_OFFLINE_ZONE, json);
            Log.d(CLASS_TAG, "store offline Zone[offlineZone] json: " + json);
            editor.commit();

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Store API AreaZoneActivity
     * @param areaZoneActivity AreaZoneActivity for storing data
     */
    public void storeApiAreaZoneActivity(AreaZoneActivity areaZoneActivity){

        String json;

        try {

            json = mapper.writeValueAsString(areaZoneActivity);
            editor.putString(KEY_ONLINE_AREA_ZONE_ACTIVITY, json);
            Log.d(CLASS_TAG, "store AreZoneActivity[onlineAreaZoneActivity] json: " + json);
            editor.commit();

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


    }

    /**
     * Update API AreaZoneActivity
     * @param response AreaZoneActivity for updating
     */
    public void updateApiAreaZoneActivity(AreaZoneActivity response) {

        // This needs a stored activity. Without one, getAreaZoneActivity returns null and the log
        // line below throws NullPointerException.
        AreaZoneActivity areaZoneActivity = getAreaZoneActivity();
        Log.d(CLASS_TAG, "updateApiAreaZoneActivity " + areaZoneActivity.getAreaZonaActivityId() + " -> " + response.getAreaZonaActivityId());
        // Only the id is taken from the response. The other stored fields are kept and written
        // back under the same key.
        areaZoneActivity.setAreaZonaActivityId(response.getAreaZonaActivityId());
        storeApiAreaZoneActivity(areaZoneActivity);

    }

    /**
     * Remove AreaZonActivity
     */
    public void removeApiAreaZoneActivity(){
        Log.i(CLASS_TAG, "removeApiAreaZoneActivity");
        editor.remove(KEY_ONLINE_AREA_ZONE_ACTIVITY);
        editor.commit();
    }

    /**
     * Remove ZonActivity
     */
    public void removeApiZoneActivity(){
        Log.i(CLASS_TAG, "removeApiZoneActivity");
        editor.remove(KEY_ONLINE_ZONE_ACTIVITY);
        editor.commit();
    }

    /**
     * Remove offline Zone
     */
    public void removeOfflineZone(){
        Log.i(CLASS_TAG, "removeOfflineZone");
        editor.remove(KEY_OFFLINE_ZONE);
        editor.commit();
    }

    /**
     * Check whether any AreaZoneActivity exists
     */
    public boolean hasApiAreaZoneActivity(){
        // This needs both a stored activity and a non-null area. The preference is read and parsed
        // twice.
        return (getAreaZoneActivity() != null && getAreaZoneActivity().getArea() != null);
    }

    /**
     * Check whether any ZoneActivity exists
     */
    public boolean hasApiZoneActivity(){
        return (getZoneActivity() != null);
    }

    /**
     * Check whether any offline Zone exists
     */
    public boolean hasOfflineZone(){
        return (getOfflineZone() != null);
    }

    /**
     * Get stored device info.
     */
    public DeviceInfo getDeviceInfo(){

        DeviceInfo deviceInfo;

        String jsonResponse = pref.getString(KEY_DEVICE_INFO, null);
        deviceInfo = deserializeApiResponse(jsonResponse, new Marshaller<DeviceInfo>(new DeviceInfo()));

        return deviceInfo;


    }

    public InternalAppSettings getInternalAppSettings(){

        InternalAppSettings internalAppSettings;

        String jsonResponse = pref.getString(KEY_INTERNAL_APP_SETTINGS, null);

        // A missing key or bad JSON yields null here.
        internalAppSettings = deserializeApiResponse(jsonResponse, new Marshaller<>(new InternalAppSettings()));

        Log.d(CLASS_TAG, "getInternalAppSettings, B-internalAppSettings: " + internalAppSettings);

        if (internalAppSettings == null) {
            // The defaults (M1 and 1024x768) are returned but not stored, so every read without
            // stored settings builds a new default.
            internalAppSettings = new InternalAppSettings(MediaDuration.M1, PhotoResolutionSize.R1024x768_S786KB);
        }

        Log.d(CLASS_TAG, "getInternalAppSettings, A-internalAppSettings: " + internalAppSettings);
        return internalAppSettings;
    }

    public Settings getSettings(){

        Settings settings;

        String jsonResponse = pref.getString(KEY_SETTINGS, null);
        settings = deserializeApiResponse(jsonResponse, new Marshaller<>(new Settings()));

        return settings;
    }

    public MobileSettings getMobileSettings(){

        MobileSettings mobileSettings;

        String jsonResponse = pref.getString(KEY_MOBILE_SETTINGS, null);
        mobileSettings = deserializeApiResponse(jsonResponse, new Marshaller<>(new MobileSettings()));

        // set application constants MODULE (null: no settings stored yet)
        if (mobileSettings != null) {
            AppConstants.MODULE = mobileSettings.getAppRole();
        }

        return mobileSettings;
    }

    @SuppressWarnings("unchecked")
    public List<Zone> getZony(){

        // This never returns null: a missing key or bad JSON gives an empty list.
        List<Zone> zony = new ArrayList<Zone>();
        String jsonResponse = pref.getString(KEY_ZONY, null);

        // The target is taken from an ArrayList<Object> instance, so Jackson sees only the raw
        // ArrayList class. Each element comes back as a LinkedHashMap keyed by JSON field names,
        // and the loop rebuilds Zones from those maps.
        List<Object> rawMobileSettingsZony = deserializeApiResponse(jsonResponse, new Marshaller<>(new ArrayList<Object>()));

        if (rawMobileSettingsZony != null) {
            for (Object obj : rawMobileSettingsZony) {

                LinkedHashMap rawZone = (LinkedHashMap) obj;

                // Every value is cast to String, so a field stored as a number or boolean throws
                // ClassCastException. A missing field gives null.
                String zonaAreaId = (String) rawZone.get("zonaAreaId");
                String areaId = (String) rawZone.get("areaId");
                String areaObjectId = (String) rawZone.get("areaObjectId");
                String zonaId = (String) rawZone.get("zonaId");
                String zonaNazov = (String) rawZone.get("zonaNazov");
                String zonaNfcTagText = (String) rawZone.get("zonaNfcTagText");
                String areaNazov = (String) rawZone.get("areaNazov");
                String areaNfcTagText = (String) rawZone.get("areaNfcTagText");

                // The argument order differs from the read order: zonaId goes before areaObjectId,
                // and areaId comes after it.
                Zone zone = new Zone(zonaAreaId, zonaId, areaObjectId, areaId, zonaNazov, zonaNfcTagText, areaNazov, areaNfcTagText);
                zony.add(zone);

            }
        	return zony;
        }

        return zony;

    }

    @SuppressWarnings("unchecked")
    public List<Udalost> getUdalosti(){

        List<Udalost> udalosti = new ArrayList<Udalost>();
        String jsonResponse = pref.getString(KEY_UDALOSTI, null);

        List<Object> rawMobileSettingsUdalosti = deserializeApiResponse(jsonResponse, new Marshaller<>(new ArrayList<Object>()));

        if (rawMobileSettingsUdalosti == null) {
            return udalosti;
        }

        for (Object obj : rawMobileSettingsUdalosti) {

            LinkedHashMap rawUdalost = (LinkedHashMap) obj;

            // Jackson maps a JSON integer that fits in int to Integer, so this cast holds for ids
            // in int range. A larger id arrives as Long and fails the cast.
            Integer udalostId = (Integer) rawUdalost.get("id");
            String udalostName = (String) rawUdalost.get("name");
            String uniqueName = (String) rawUdalost.get("uniqueName");
            String colorName = (String) rawUdalost.get("colorName");
            String colorRgb = (String) rawUdalost.get("colorRgb");

            Udalost udalost = new Udalost(udalostId, udalostName, uniqueName, colorName, colorRgb);
            udalosti.add(udalost);
        }

        return udalosti;
    }

    /**
     * Get user data
     * @return User
     */
    public User getUser(){

        User user;

        String jsonResponse = pref.getString(KEY_USER, null);
        user = deserializeApiResponse(jsonResponse, new Marshaller<>(new User()));

        return user;
    }

    /**
     * Get API ZoneActivity
     */
    public ZoneActivity getZoneActivity(){

        ZoneActivity zoneActivity;

        String jsonResponse = pref.getString(KEY_ONLINE_ZONE_ACTIVITY, null);
        zoneActivity = deserializeApiResponse(jsonResponse, new Marshaller<>(new ZoneActivity()));
        Log.i(CLASS_TAG, "zoneActivity: " + zoneActivity);

        return zoneActivity;
    }

    /**
     * Get offline Zone
     */
    public Zone getOfflineZone(){

        Zone zone;

        String jsonResponse = pref.getString(KEY_OFFLINE_ZONE, null);
        zone = deserializeApiResponse(jsonResponse, new Marshaller<>(new Zone()));
        Log.i(CLASS_TAG, "offline zone: " + zone);

        return zone;
    }

    /**
     * Get API AreaZoneActivity
     */
    public AreaZoneActivity getAreaZoneActivity(){

        AreaZoneActivity areaZoneActivity;

        String jsonResponse = pref.getString(KEY_ONLINE_AREA_ZONE_ACTIVITY, null);
        areaZoneActivity = deserializeApiResponse(jsonResponse, new Marshaller<>(new AreaZoneActivity()));
        Log.i(CLASS_TAG, "areaZoneActivity: " + areaZoneActivity);

        return areaZoneActivity;
    }

    /**
     * Check if user is logged in
     * @return true if user is loggedIn otherwise false
     */
    public boolean isLoggedIn(){
        Log.i(CLASS_TAG, "isLogin: " + String.valueOf(pref.getBoolean(IS_LOGIN, false)));
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Wrapper for mapping api response
     * @param jsonResponse
     * @param marshaller
     * @return T object
     */
    public <T> T deserializeApiResponse(String jsonResponse, Marshaller<T> marshaller){
        T tmp = null;

        if (jsonResponse != null) {
            try {
                 // The class comes from the marshaller's sample object at runtime, so generic
                 // arguments are lost, as getZony shows. A parse or mapping error is printed and
                 // null is returned, the same result as a missing key.
                 tmp = (T) mapper.readValue(jsonResponse, marshaller.getMarshallingInstance().getClass());
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return tmp;
    }

    public <T> String serializeApiResponse(T object){
        String tmp = null;

        try {
            // On a serialization error tmp stays null.
            tmp = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Log.i("serialize", tmp.toString());

        return tmp;
    }

}
