/*
 * Request preset to the GetAreaByNfc function name through ApiRequest's setter in the constructor;
 * Lombok equality skips inherited fields, while toString includes them.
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
public class ApiNfcAreaRequest extends ApiRequest {
    public ApiNfcAreaRequest() {
        super.setApiFunction(ApiFunctions.GetAreaByNfc.toString());
    }
}
