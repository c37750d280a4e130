/*
 * Request preset to SetZoneActivityByNfc, built for NFC_ZONE_ACTIVITY; Lombok's toString calls the
 * parent's, so inherited fields show in logs.
 */
package dis.ccsi.obchodzka.api.request;

import dis.ccsi.obchodzka.api.ApiRequest;
import dis.ccsi.obchodzka.api.functions.ApiFunctions;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ApiNfcZoneActivityRequest extends ApiRequest {
    public ApiNfcZoneActivityRequest() {
        super.setApiFunction(ApiFunctions.SetZoneActivityByNfc.toString());
    }
}
