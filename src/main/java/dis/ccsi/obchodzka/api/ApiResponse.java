/*
 * Abstract base for JSON responses, where Jackson maps the status, error_msg and time keys onto
 * private fields and Lombok generates the accessors, toString and equals/hashCode. Subclasses
 * inherit these three common fields.
 */
package dis.ccsi.obchodzka.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonResponse;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Abstract `ApiResponse` base class implementation of {@link JsonResponse}
 * interface for JSON unmarshalling.
 *
 */
@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
public abstract class ApiResponse implements JsonResponse {

    ///////////////////////////////////////////////////////////////////////////
    // JSON properties
    ///////////////////////////////////////////////////////////////////////////

    @JsonProperty("status")
    private String status;

    /**
     * Jackson reads the snake_case key error_msg into this camelCase field.
     */
    @JsonProperty("error_msg")
    private String errorMsg;

    /**
     * The time value is kept as the raw JSON string and is not parsed into a date type.
     */
    @JsonProperty("time")
    private String time;

}
