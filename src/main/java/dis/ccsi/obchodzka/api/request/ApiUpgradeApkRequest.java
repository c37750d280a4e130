/*
 * Request preset to GetApkVersion rather than a name matching its class; ApiRequestFactory builds
 * it for UPGRADE_APK.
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
public class ApiUpgradeApkRequest extends ApiRequest {
    public ApiUpgradeApkRequest() {
        super.setApiFunction(ApiFunctions.GetApkVersion.toString());
    }
}
