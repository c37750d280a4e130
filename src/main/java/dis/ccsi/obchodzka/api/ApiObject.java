package dis.ccsi.obchodzka.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonRequest;
import dis.ccsi.obchodzka.api.json.JsonResponse;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * ApiObject for JSON unmarshalling. Default implementation of
 * {@link JsonRequest} mapping JSON "function", "param" and "device" objects.
 *
 * @see ApiRequest
 * @see ApiResponse
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true, includeFieldNames = true)
public class ApiObject implements JsonRequest {

    ///////////////////////////////////////////////////////////////////////////
    // JSON properties
    ///////////////////////////////////////////////////////////////////////////

    @JsonProperty("function")
    private JsonRequest function;
    /**
     * Equality and hash code use only these three fields, because callSuper is false.
     */
    @JsonProperty("param")
    private JsonResponse param;
    @JsonProperty("device")
    private JsonResponse device;

}
