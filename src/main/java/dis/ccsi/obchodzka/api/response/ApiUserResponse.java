/*
 * API reply carrying a UserResponse under the "response" JSON key. toString includes the parent's
 * output, but equals and hashCode compare only this class's payload and ignore ApiResponse fields.
 */
package dis.ccsi.obchodzka.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.ApiResponse;
import dis.ccsi.obchodzka.api.response.dto.UserResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ApiUserResponse extends ApiResponse {

	@JsonProperty(value = "response")
	private UserResponse response;
}
