/*
 * Same Jackson settings as JsonRequest, for response types: fields map directly, getters are
 * ignored, nulls are left out and unknown properties are skipped on read.
 */
package dis.ccsi.obchodzka.api.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)
public interface JsonResponse {
}
