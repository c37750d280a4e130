/*
 * API reply whose "response" JSON field holds an AreaZoneActivity, the same payload type as the
 * area reply; Lombok supplies the accessors.
 */
package dis.ccsi.obchodzka.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.ApiResponse;
import dis.ccsi.obchodzka.api.dto.nfc.AreaZoneActivity;
import lombok.Data;

@Data
public class ApiNfcZoneResponse extends ApiResponse {

	@JsonProperty(value = "response")
	private AreaZoneActivity response;

}
