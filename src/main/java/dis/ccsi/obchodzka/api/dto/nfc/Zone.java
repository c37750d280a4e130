/*
 * Describes a zone and its area through ids, names, NFC tag texts and an offline access value,
 * each a string bound to a JSON key. Jackson can fill all twelve fields through the no-argument
 * constructor. The eight-argument constructor sets the zone and area fields and leaves
 * offlineZonaAccess, id, nazov and nfcTagText null. For parceling, writeToParcel writes the twelve
 * strings in declaration order and the Parcel constructor reads them in that same order, so a new
 * field must go at the same position in both.
 */
package dis.ccsi.obchodzka.api.dto.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonResponse;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode
@Data
@ToString
@NoArgsConstructor
public class Zone implements Parcelable, JsonResponse {
    @JsonProperty("zonaAreaId")
    private String zonaAreaId;
    @JsonProperty("zonaId")
    private String zonaId;
    @JsonProperty("areaObjectId")
    private String areaObjectId;
    @JsonProperty("areaId")
    private String areaId;
    @JsonProperty("zonaNazov")
    private String zonaNazov;
    @JsonProperty("zonaNfcTagText")
    private String zonaNfcTagText;
    @JsonProperty("areaNazov")
    private String areaNazov;
    @JsonProperty("areaNfcTagText")
    private String areaNfcTagText;
    @JsonProperty("offlineZonaAccess")
    private String offlineZonaAccess;
    @JsonProperty("id")
    private String id;
    @JsonProperty("nazov")
    private String nazov;
    @JsonProperty("nfcTagText")
    private String nfcTagText;

    /**
     * Builds a zone from values known locally. The four remaining fields stay null and are
     * parceled as null.
     */
    public Zone(String zonaAreaId, String zonaId, String areaObjectId, String areaId, String zonaNazov,
            String zonaNfcTagText, String areaNazov, String areaNfcTagText) {
        this.zonaAreaId = zonaAreaId;
        this.zonaId = zonaId;
        this.areaObjectId = areaObjectId;
        this.areaId = areaId;
        this.zonaNazov = zonaNazov;
        this.zonaNfcTagText = zonaNfcTagText;
        this.areaNazov = areaNazov;
        this.areaNfcTagText = areaNfcTagText;
    }

    /**
     * The order must match writeToParcel exactly, because Parcel strings carry no names. Reading
     * areaId before areaObjectId, for example, would swap their values.
     */
    private Zone(Parcel in) {
        zonaAreaId = in.readString();
        zonaId = in.readString();
        areaObjectId = in.readString();
        areaId = in.readString();
        zonaNazov = in.readString();
        zonaNfcTagText = in.readString();
        areaNazov = in.readString();
        areaNfcTagText = in.readString();
        offlineZonaAccess = in.readString();
        id = in.readString();
        nazov = in.readString();
        nfcTagText = in.readString();
    }

    public static final Creator<Zone> CREATOR = new Creator<Zone>() {
        @Override
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(zonaAreaId);
        out.writeString(zonaId);
        out.writeString(areaObjectId);
        out.writeString(areaId);
        out.writeString(zonaNazov);
        out.writeString(zonaNfcTagText);
        out.writeString(areaNazov);
        out.writeString(areaNfcTagText);
        out.writeString(offlineZonaAccess);
        out.writeString(id);
        out.writeString(nazov);
        out.writeString(nfcTagText);
    }
}
