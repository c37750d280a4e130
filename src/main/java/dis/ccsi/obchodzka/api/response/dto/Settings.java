/*
 * Bundles the device settings with its zone and event lists as one JSON response and parcels them
 * as a unit. The nested MobileSettings goes through its own Parcelable code, and each list is
 * written and read with the element type's CREATOR, so Zone and Udalost must keep their own write
 * and read orders in step.
 */
package dis.ccsi.obchodzka.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.dto.nfc.Zone;
import dis.ccsi.obchodzka.api.json.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Detaily o registrovanom zariadení a jeho nastavení
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Settings implements JsonResponse, Parcelable {
    @JsonProperty("settings")
    private MobileSettings settings;

    @JsonProperty("zony")
    private List<Zone> zony;

    @JsonProperty("udalosti")
    private List<Udalost> udalosti;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(settings, flags);
        out.writeTypedList(zony);
        out.writeTypedList(udalosti);
    }

    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    private Settings(Parcel in) {
        settings = in.readParcelable(MobileSettings.class.getClassLoader());
        // The fields are still null when this constructor runs, so fresh lists are made here;
        // readTypedList fills an existing list and cannot take null.
        if (zony == null) {
            zony = new ArrayList<>();
        }
        in.readTypedList(zony, Zone.CREATOR);

        if (udalosti == null) {
            udalosti = new ArrayList<>();
        }
        in.readTypedList(udalosti, Udalost.CREATOR);
    }
}
