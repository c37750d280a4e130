/*
 * Sends each API request type through the path the app uses. The factory builds the request,
 * ServiceHandler sends it to the test server, and RequestManager turns the JSON into the response
 * class that is passed in. The first test chains answers: settings supply the mobile settings and
 * zones, the NFC login supplies the user, and both feed the later requests. The remaining tests
 * cover error detection on a non-JSON body, parcelling settings and update objects with null ids,
 * and the error an unregistered device gets.
 */
package dis.ccsi.obchodzka.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import dis.ccsi.obchodzka.TestSupport;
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
import dis.ccsi.obchodzka.api.response.ApiNfcObchodzkaResponse;
import dis.ccsi.obchodzka.api.response.ApiNfcVstupkaResponse;
import dis.ccsi.obchodzka.api.response.ApiNfcZoneActivityResponse;
import dis.ccsi.obchodzka.api.response.ApiNfcZoneResponse;
import dis.ccsi.obchodzka.api.response.ApiSettingsResponse;
import dis.ccsi.obchodzka.api.response.ApiUpdateApkResponse;
import dis.ccsi.obchodzka.api.response.ApiUpgradeApkResponse;
import dis.ccsi.obchodzka.api.response.ApiUserResponse;
import dis.ccsi.obchodzka.api.response.dto.Install;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;
import dis.ccsi.obchodzka.api.response.dto.Settings;
import dis.ccsi.obchodzka.api.response.dto.Udalost;
import dis.ccsi.obchodzka.api.response.dto.Update;
import dis.ccsi.obchodzka.api.response.dto.User;
import dis.ccsi.obchodzka.manager.RequestManager;
import dis.ccsi.obchodzka.service.ServiceHandler;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    private final Context context = TestSupport.context();
    /**
     * The manager for the latest request, set by send and used by call, so each answer is
     * deserialised by the manager that sent its request.
     */
    private RequestManager manager;

    /** Builds the request of the type, sends it through ServiceHandler and returns the raw answer. */
    private String send(ApiRequestType type, JsonRequest data) throws IOException {
        ApiRequest request = ApiFactoryProducer.createApiFactory(ApiFactoryTypes.API_REQUEST).createRequest(type);
        request.setData(data);
        manager = new RequestManager(context, request);
        // Returns the raw body, with no error check or deserialising.
        return new ServiceHandler(context).call(manager, request);
    }

    /**
     * The response argument is an empty instance that gives Marshaller its target type. A body
     * reporting an error fails the assertion, with the body as its message.
     */
    private <T> T call(ApiRequestType type, JsonRequest data, T response) throws IOException {
        String json = send(type, data);
        assertFalse(json, ApiHelper.hasError(json));
        return manager.deserializeApiResponse(json, new Marshaller<>(response));
    }

    /**
     * Either argument may be null; the logout-by-id request sets only the id, and the NFC requests
     * set only the tag text.
     */
    private static User user(String id, String nfcTagText) {
        User user = new User();
        user.setId(id);
        user.setNfcTagText(nfcTagText);
        return user;
    }

    /**
     * Serves only to carry tag text: area, zone and obchodzka requests all send their tag as a
     * Zone.
     */
    private static Zone tag(String nfcTagText) {
        Zone zone = new Zone();
        zone.setNfcTagText(nfcTagText);
        return zone;
    }

    @Test
    public void everyRequestTypeComesBackIntoItsResponseClass() throws Exception {
        // Requests carry the device id from the telephony service, so a registered id must be set
        // before the first call.
        TestSupport.setDeviceId(TestSupport.DEVICE);

        Settings settings = call(ApiRequestType.SETTINGS, null, new ApiSettingsResponse()).getResponse();
        MobileSettings mobile = settings.getSettings();
        assertEquals(Integer.valueOf(10), mobile.getMobilId());
        assertEquals(4, settings.getUdalosti().size());
        // Index 1 is the zone whose tag is ZONE-Z2 and whose area tag is AREA-A1, the link the
        // NFC_ZONE answer below returns as area A1.
        Zone rampa = settings.getZony().get(1);
        assertEquals("ZONE-Z2", rampa.getZonaNfcTagText());
        assertEquals("AREA-A1", rampa.getAreaNfcTagText());

        User login = call(ApiRequestType.USER_LOGIN_NFC, new UserData(user(null, "USER-7"), mobile),
                new ApiUserResponse()).getResponse().getUser();
        assertEquals("7", login.getId());
        assertEquals("Ján Novák", login.getName());
        // Logging user 8 out by id returns that user's card text, USER-8.
        assertEquals("USER-8", call(ApiRequestType.USER_LOGOUT, new UserData(user("8", null), mobile),
                new ApiUserResponse()).getResponse().getUser().getNfcTagText());
        assertEquals("7", call(ApiRequestType.USER_LOGOUT_NFC, new UserData(user(null, "USER-7"), mobile),
                new ApiUserResponse()).getResponse().getUser().getId());

        AreaZoneActivity area = call(ApiRequestType.NFC_AREA, new UserData(login, mobile, tag("AREA-A1")),
                new ApiNfcAreaResponse()).getResponse();
        assertEquals("Hala A", area.getArea().getNazov());
        // The area answer lists the same zones as the settings; the comparison relies on the
        // zones' equals.
        assertEquals(settings.getZony(), area.getArea().getZony());
        AreaZoneActivity zoneArea = call(ApiRequestType.NFC_ZONE, new UserData(login, mobile, tag("ZONE-Z2")),
                new ApiNfcZoneResponse()).getResponse();
        assertEquals("A1", zoneArea.getArea().getId());
        // A zone tag returns the area holding it, under a different activity id from the area
        // visit above.
        assertNotEquals(area.getAreaZonaActivityId(), zoneArea.getAreaZonaActivityId());

        ZoneActivity zoneActivity = call(ApiRequestType.NFC_ZONE_ACTIVITY, new ZoneActivity(rampa),
                new ApiNfcZoneActivityResponse()).getResponse();
        assertEquals(rampa, zoneActivity.getZona());
        assertNotNull(zoneActivity.getZonaActivityId());

        Vstupka vstupka = new Vstupka();
        vstupka.setCar(new Car());
        vstupka.getCar().setNfcTagText("CAR-BA123XY");
        // The car's spz is its tag text without the "CAR-" prefix: "CAR-BA123XY" gives "BA123XY".
        assertEquals("BA123XY", call(ApiRequestType.NFC_VSTUPKA, vstupka,
                new ApiNfcVstupkaResponse()).getResponse().getCar().getSpz());

        assertNotNull(call(ApiRequestType.NFC_OBCHODZKA, new UserData(login, mobile, tag("ZONE-Z1")),
                new ApiNfcObchodzkaResponse()).getResponse().getRowId());

        assertEquals("1.1", call(ApiRequestType.UPDATE_APK, new UserData(login, mobile),
                new ApiUpdateApkResponse()).getResponse().getUpdate().getApkVersion());
        assertEquals("obchodzka-1.1.apk", call(ApiRequestType.UPGRADE_APK, new UserData(login, mobile),
                new ApiUpgradeApkResponse()).getResponse().getUpgrade().getApkName());
    }

    @Test
    public void anAnswerThatIsNotJsonIsAnError() {
        // An HTML error page counts as an error even though it holds no JSON.
        assertTrue(ApiHelper.hasError("<html>502 Bad Gateway</html>"));
    }

    @Test
    public void answersWithoutIdsCanBeParcelled() {
        // The single event has a null id, so both writing and reading the parcel must handle the
        // missing id.
        Settings settings = new Settings(new MobileSettings(), Collections.<Zone>emptyList(),
                Collections.singletonList(new Udalost(null, "Iné", null, "grey", "#616161")));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new ApiSettingsResponse(settings), 0);
        // Written raw right after the parcelable and read back below with Install's CREATOR, so at
        // least the version read must sit where Install expects it.
        new Update("http://127.0.0.1/apk/obchodzka-1.1.apk", "1.1", "obchodzka-1.1.apk").writeToParcel(parcel, 0);
        // Rewinds so reading starts at the first written byte.
        parcel.setDataPosition(0);
        ApiSettingsResponse read = parcel.readParcelable(ApiSettingsResponse.class.getClassLoader());
        assertEquals(settings, read.getResponse());
        assertEquals("1.1", Install.CREATOR.createFromParcel(parcel).getApkVersion());
    }

    @Test
    public void unknownDeviceGetsError() throws Exception {
        // A separate test: RequestManager keeps the device info stored by the first request.
        TestSupport.setDeviceId(TestSupport.UNKNOWN_DEVICE);
        // Only the raw body is checked, since an error answer is not deserialised.
        assertTrue(ApiHelper.hasError(send(ApiRequestType.SETTINGS, null)));
    }
}
