/*
 * Carries a car's spz and NFC tag text, mapped to JSON keys and parceled as two strings.
 */
package dis.ccsi.obchodzka.api.dto.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode
@Data
@NoArgsConstructor
public class Car implements Parcelable {
    @JsonProperty("spz")
    private String spz;
    @JsonProperty("nfcTagText")
    private String nfcTagText;

    /**
     * Reads spz and then nfcTagText, matching the write order in writeToParcel. Changing the order
     * on either side would swap the two values.
     */
    private Car(Parcel in) {
        spz = in.readString();
        nfcTagText = in.readString();
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(spz);
        out.writeString(nfcTagText);
    }
}
