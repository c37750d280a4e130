package dis.ccsi.obchodzka.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.dto.DeviceInfo;
import dis.ccsi.obchodzka.api.json.JsonRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Abstract `ApiRequest` base class implementation of
 * {@link JsonRequest} interface for JSON marshalling.
 *
 * @see DeviceInfo
 * @see ApiObject
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true, includeFieldNames = true)
public abstract class ApiRequest implements JsonRequest {

    ///////////////////////////////////////////////////////////////////////////
    // JSON properties
    ///////////////////////////////////////////////////////////////////////////

    @JsonProperty("function")
    private String apiFunction;
    /**
     * DeviceInfo writes no null or empty fields and never writes versionCode.
     */
    @JsonProperty("device")
    private DeviceInfo deviceInfo;
    /**
     * Any JsonRequest fits here. The value's runtime type decides the shape of the nested "data"
     * JSON.
     */
    @JsonProperty("data")
    private JsonRequest data;

}
