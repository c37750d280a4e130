/*
 * Wraps one Car for JSON requests and Android parceling, nesting the car inside its own Parcel.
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
public class Vstupka implements JsonRequest, Parcelable {
    @JsonProperty("car")
    private Car car;

    private Vstupka(Parcel in) {
        // Car's class loader lets the Parcel locate Car.CREATOR to rebuild the nested car.
        car = in.readParcelable(Car.class.getClassLoader());
    }

    public static final Creator<Vstupka> CREATOR = new Creator<Vstupka>() {
        @Override
        public Vstupka createFromParcel(Parcel in) {
            return new Vstupka(in);
        }

        @Override
        public Vstupka[] newArray(int size) {
            return new Vstupka[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags are passed through so the nested Car is written under the same parcel flags as
        // this object.
        out.writeParcelable(car, flags);
    }
}
