/*
 * Request preset to SetUserLogout, built for USER_LOGOUT; Lombok equals ignores inherited fields,
 * while toString includes them.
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
public class ApiUserLogoutRequest extends ApiRequest {
    public ApiUserLogoutRequest() {
        super.setApiFunction(ApiFunctions.SetUserLogout.toString());
    }
}
