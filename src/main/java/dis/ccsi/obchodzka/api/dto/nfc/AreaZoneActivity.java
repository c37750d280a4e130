/*
 * Pairs an activity id with its Area for JSON requests and Android parceling. writeToParcel writes
 * the id and then the nested area, and the Parcel constructor reads them back in that same order.
 * Any other order would put values into the wrong fields.
 */
package dis.ccsi.obchodzka.api.dto.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode
@Data
@NoArgsConstructor
public class AreaZoneActivity implements JsonRequest, Parcelable {
    @JsonProperty("areaZonaActivityId")
    private String areaZonaActivityId;
    @JsonProperty("area")
    private Area area;

    private AreaZoneActivity(Parcel in) {
        areaZonaActivityId = in.readString();
        // Area's class loader lets the Parcel find Area.CREATOR so it can rebuild the nested
        // object.
        area = in.readParcelable(Area.class.getClassLoader());
    }

    public static final Creator<AreaZoneActivity> CREATOR = new Creator<AreaZoneActivity>() {
        @Override
        public AreaZoneActivity createFromParcel(Parcel in) {
            return new AreaZoneActivity(in);
        }

        @Override
        public AreaZoneActivity[] newArray(int size) {
            return new AreaZoneActivity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(areaZonaActivityId);
        out.writeParcelable(area, flags);
    }
}
