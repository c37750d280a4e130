/*
 * Holds the User under the JSON key "user"; Lombok supplies the accessors and the no-arg
 * constructor Jackson needs.
 */
package dis.ccsi.obchodzka.api.response.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonResponse;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Používateľ z odpovede na prihlásenie alebo odhlásenie
 */
@Data
@NoArgsConstructor
public class UserResponse implements JsonResponse {
    @JsonProperty("user")
    private User user;
}
