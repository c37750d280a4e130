/*
 * Extends the settings request with a user and a zone, serialised as "user" and "zona" next to the
 * inherited "settings" key. Lombok's equality and toString also take in the inherited settings
 * field.
 */
package dis.ccsi.obchodzka.api.request.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.dto.nfc.Zone;
import dis.ccsi.obchodzka.api.json.JsonRequest;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;
import dis.ccsi.obchodzka.api.response.dto.User;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UserData extends SettingsData implements JsonRequest {

	@JsonProperty(value = "user")
	private User user;
	@JsonProperty(value = "zona")
	private Zone zona;

	/**
	 * Leaves settings and zone null.
	 */
	public UserData(User user) {
		this.user = user;
	}

	public UserData(User user, MobileSettings mobileSttings) {
		super(mobileSttings);
		this.user = user;
	}

	/**
	 * Sets all three fields; settings goes through the parent constructor because that field is
	 * private to SettingsData.
	 */
	public UserData(User user, MobileSettings mobileSttings, Zone zona) {
		super(mobileSttings);
		this.user = user;
		this.zona = zona;
	}

}
