/*
 * API reply whose "response" JSON field holds a ZoneActivity, on top of whatever ApiResponse
 * carries; Lombok supplies the accessors.
 */
package dis.ccsi.obchodzka.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.ApiResponse;
import dis.ccsi.obchodzka.api.dto.nfc.ZoneActivity;
import lombok.Data;

@Data
public class ApiNfcZoneActivityResponse extends ApiResponse {
	@JsonProperty(value = "response")
	private ZoneActivity response;

}
