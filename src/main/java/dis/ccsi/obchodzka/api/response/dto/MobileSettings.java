/*
 * Holds device settings that Jackson fills from JSON and that an Android Parcel can carry, five
 * fields in all, with Lombok supplying accessors and the no-argument constructor. The parcel
 * layout is positional: writeToParcel and the private constructor walk objectId, objectName,
 * mobilId, appRole and withLogin in one order, and a change to one must be mirrored in the other.
 */
package dis.ccsi.obchodzka.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonResponse;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Detaily o registrovanom zariadení a jeho nastavení
 */
@Data
@NoArgsConstructor
public class MobileSettings implements JsonResponse, Parcelable {
    @JsonProperty("objectId")
    private Integer objectId;

    @JsonProperty("objectName")
    private String objectName;

    @JsonProperty("mobilId")
    private Integer mobilId;

    @JsonProperty("appRole")
    private String appRole;

    @JsonProperty("withLogin")
    private String withLogin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue tags each Integer with its type, so a null objectId or mobilId is read back
        // as null rather than failing.
        out.writeValue(objectId);
        out.writeString(objectName);
        out.writeValue(mobilId);
        out.writeString(appRole);
        out.writeString(withLogin);
    }

    public static final Parcelable.Creator<MobileSettings> CREATOR = new Parcelable.Creator<MobileSettings>() {
        public MobileSettings createFromParcel(Parcel in) {
            return new MobileSettings(in);
        }

        public MobileSettings[] newArray(int size) {
            return new MobileSettings[size];
        }
    };

    private MobileSettings(Parcel in) {
        objectId = (Integer) in.readValue(Integer.class.getClassLoader());
        objectName = in.readString();
        mobilId = (Integer) in.readValue(Integer.class.getClassLoader());
        appRole = in.readString();
        withLogin = in.readString();
    }
}
