/*
 * Marker interface carrying Jackson settings for request bodies: fields are serialised whatever
 * their visibility, getters are ignored, null fields are omitted and unknown JSON properties are
 * skipped.
 */
package dis.ccsi.obchodzka.api.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)
public interface JsonRequest {
}
