/*
 * Request body that wraps mobile settings under the JSON key "settings"; Lombok generates
 * accessors plus an empty and a one-argument constructor, and UserData calls the one-argument
 * constructor through super.
 */
package dis.ccsi.obchodzka.api.request.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonRequest;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SettingsData implements JsonRequest {

	@JsonProperty("settings")
	private MobileSettings mobileSttings;

}
