/*
 * Holds a zone activity id and its Zone, serialised to JSON by field through JsonRequest and
 * passed between Android components as a Parcelable. writeToParcel writes the id and then the
 * zone, and CREATOR rebuilds the object through the private Parcel constructor.
 */
package dis.ccsi.obchodzka.api.dto.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonRequest;
import lombok.Data;

@Data
public class ZoneActivity implements JsonRequest, Parcelable {

    @JsonProperty("zonaActivityId")
    private String zonaActivityId;

    @JsonProperty("zona")
    private Zone zona;

    public ZoneActivity() {
    }

    public ZoneActivity(Zone foundZone) {
        this.zona = foundZone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.zonaActivityId);
        out.writeParcelable(this.zona, flags);
    }

    /**
     * Reads in the same order writeToParcel writes, id first, so any change to one side must be
     * made in the other too.
     */
    private ZoneActivity(Parcel in) {
        this.zonaActivityId = in.readString();
        this.zona = in.readParcelable(Zone.class.getClassLoader());
    }

    public static final Creator<ZoneActivity> CREATOR =
            new Creator<ZoneActivity>() {
                @Override
                public ZoneActivity createFromParcel(Parcel in) {
                    return new ZoneActivity(in);
                }

                @Override
                public ZoneActivity[] newArray(int size) {
                    return new ZoneActivity[size];
                }
            };
}
