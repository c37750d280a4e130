/*
 * Carries install data that Jackson maps from the JSON keys in each annotation and that an Android
 * Parcel can carry between components; Update and Upgrade extend it. Lombok supplies accessors,
 * equals, hashCode, toString and the empty constructor Jackson needs.
 */
package dis.ccsi.obchodzka.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonResponse;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Install implements JsonResponse, Parcelable {
    @JsonProperty("objectId")
    protected Integer objectId;

    @JsonProperty("mobilId")
    protected Integer mobilId;

    @JsonProperty("appRole")
    protected String appRole;

    @JsonProperty("apkVersion")
    protected String apkVersion;

    @JsonProperty("apkUrl")
    protected String apkUrl;

    @JsonProperty("apkName")
    protected String apkName;

    @JsonProperty("status")
    protected String status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The two Integers use writeValue, which tags the type and keeps null, so readValue below
        // can return null ids instead of failing.
        out.writeValue(objectId);
        out.writeValue(mobilId);
        out.writeString(appRole);
        out.writeString(apkVersion);
        out.writeString(apkUrl);
        out.writeString(apkName);
        out.writeString(status);
    }

    public static final Parcelable.Creator<Install> CREATOR = new Parcelable.Creator<Install>() {
        public Install createFromParcel(Parcel in) {
            return new Install(in);
        }

        public Install[] newArray(int size) {
            return new Install[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a field added, removed or moved
     * in one must change in the other too.
     */
    private Install(Parcel in) {
        objectId = (Integer) in.readValue(Integer.class.getClassLoader());
        mobilId = (Integer) in.readValue(Integer.class.getClassLoader());
        appRole = in.readString();
        apkVersion = in.readString();
        apkUrl = in.readString();
        apkName = in.readString();
        status = in.readString();
    }
}
