/*
 * Device identity and version data written to JSON through annotated fields only, because getter
 * auto-detection is off. versionCode is listed in @JsonIgnoreProperties and never appears in JSON.
 * NON_EMPTY drops null or empty strings from the output. setVendor normalises the vendor name
 * before it is stored.
 */
package dis.ccsi.obchodzka.api.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Device related information.
 *
 * @see DeviceInfo#vendor
 * @see DeviceInfo#model
 * @see DeviceInfo#versionOS
 * @see DeviceInfo#versionName
 * @see DeviceInfo#deviceId
 * @see DeviceInfo#versionCode
 */
@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties("versionCode")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class DeviceInfo {

    ///////////////////////////////////////////////////////////////////////////
    // JSON properties
    ///////////////////////////////////////////////////////////////////////////

    @JsonProperty("vendor") private String vendor;
    @JsonProperty("model") private String model;
    /**
     * The JSON key is deviceID, with an upper-case ID.
     */
    @JsonProperty("deviceID") private String deviceId;
    /**
     * The JSON key is version_os.
     */
    @JsonProperty("version_os") private String versionOS;
    /**
     * The app version name uses the JSON key version_app.
     */
    @JsonProperty("version_app") private String versionName;
    private String versionCode; // should be ignored

    ///////////////////////////////////////////////////////////////////////////
    // Custom getter and setter methods
    ///////////////////////////////////////////////////////////////////////////


    public void setVendor(String vendor) {
        // Capitalize first letter of vendor name
        char firstChar = vendor.charAt(0);
        // Only the first character changes, so "samsung" becomes "Samsung" and "ACME" stays as it
        // is. vendor must be non-null and non-empty, because charAt(0) throws otherwise.
        this.vendor = !Character.isUpperCase(firstChar)
                ? Character.toUpperCase(firstChar) + vendor.substring(1)
                : vendor;
    }
}
