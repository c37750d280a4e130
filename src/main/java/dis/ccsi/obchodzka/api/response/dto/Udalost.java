/*
 * Describes one event type with id, names and colour data, filled by Jackson from JSON and carried
 * across components as a Parcelable. Settings reads lists of these through CREATOR, so the field
 * order shared by writeToParcel and the private constructor is the wire format.
 */
package dis.ccsi.obchodzka.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonResponse;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Udalost implements JsonResponse, Parcelable {
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("uniqueName")
    private String uniqueName;

    @JsonProperty("colorName")
    private String colorName;

    @JsonProperty("colorRgb")
    private String colorRgb;

    /**
     * Only a null uniqueName counts as missing; an empty string still gives true.
     */
    public boolean hasUniqueName() {
        return this.uniqueName != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The id goes through writeValue so a null id is kept; the strings may also be null.
        out.writeValue(id);
        out.writeString(name);
        out.writeString(uniqueName);
        out.writeString(colorName);
        out.writeString(colorRgb);
    }

    public static final Parcelable.Creator<Udalost> CREATOR = new Parcelable.Creator<Udalost>() {
        public Udalost createFromParcel(Parcel in) {
            return new Udalost(in);
        }

        public Udalost[] newArray(int size) {
            return new Udalost[size];
        }
    };

    private Udalost(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        uniqueName = in.readString();
        colorName = in.readString();
        colorRgb = in.readString();
    }
}
