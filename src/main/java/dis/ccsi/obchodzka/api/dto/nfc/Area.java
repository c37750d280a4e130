/*
 * Holds an area with its id, nazov and list of zones. Jackson binds each field to a JSON key, and
 * the class can also be passed between Android components as a Parcel. Lombok supplies the
 * accessors, equality and the no-argument constructor used for JSON. The private constructor and
 * CREATOR rebuild an instance from a Parcel written by writeToParcel.
 */
package dis.ccsi.obchodzka.api.dto.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode
@Data
@NoArgsConstructor
public class Area implements JsonResponse, Parcelable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("nazov")
    private String nazov;
    @JsonProperty("zony")
    private List<Zone> zony;

    private Area(Parcel in) {
        id = in.readString();
        nazov = in.readString();
        // The field has no initializer, so it is still null here. readTypedList fills a list that
        // already exists, so one is created first.
        if (zony == null) {
            zony = new ArrayList<>();
        }
        in.readTypedList(zony, Zone.CREATOR);
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(nazov);
        out.writeTypedList(zony);
    }
}
