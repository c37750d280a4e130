/*
 * Request preset to GetUpdateApk, built by ApiRequestFactory for UPDATE_APK, unlike
 * ApiUpgradeApkRequest, which asks for GetApkVersion.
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
public class ApiUpdateApkRequest extends ApiRequest {
    public ApiUpdateApkRequest() {
        super.setApiFunction(ApiFunctions.GetUpdateApk.toString());
    }
}
