/*
 * Request preset to GetUserLoginNfc, built for USER_LOGIN_NFC; the server name is the enum
 * constant's declared name via toString().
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
public class ApiUserLoginNfcRequest extends ApiRequest {
    public ApiUserLoginNfcRequest() {
        super.setApiFunction(ApiFunctions.GetUserLoginNfc.toString());
    }
}
