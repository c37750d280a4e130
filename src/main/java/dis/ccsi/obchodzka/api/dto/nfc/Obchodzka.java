/*
 * Wraps a single rowId string for JSON requests and for passing between Android components as a
 * Parcel. The private constructor reads back the one string that writeToParcel writes.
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
public class Obchodzka implements JsonRequest, Parcelable {
    @JsonProperty("rowId")
    private String rowId;
    
    private Obchodzka(Parcel in) {
        rowId = in.readString();
    }

    public static final Creator<Obchodzka> CREATOR = new Creator<Obchodzka>() {
        @Override
        public Obchodzka createFromParcel(Parcel in) {
            return new Obchodzka(in);
        }

        @Override
        public Obchodzka[] newArray(int size) {
            return new Obchodzka[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(rowId);
    }
}
