/*
 * Bare API reply with no payload of its own; unknown JSON fields are ignored instead of failing
 * deserialization.
 */
package dis.ccsi.obchodzka.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import dis.ccsi.obchodzka.api.ApiResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiStatus extends ApiResponse {

}
