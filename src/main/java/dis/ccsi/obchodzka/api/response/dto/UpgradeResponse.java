package dis.ccsi.obchodzka.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Aktualizácia aplikácie na novšiu verziu (upgrade)
 */
@Data
@NoArgsConstructor
public class UpgradeResponse implements Parcelable {
    /**
     * Údaje o novšej verzii aplikácie
     */
    @JsonProperty("upgrade")
    private Upgrade upgrade;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A missing upgrade is written as null, and readParcelable then gives null. Callers of
        // getUpgrade must handle that case.
        out.writeParcelable(upgrade, flags);
    }

    public static final Parcelable.Creator<UpgradeResponse> CREATOR = new Parcelable.Creator<UpgradeResponse>() {
        public UpgradeResponse createFromParcel(Parcel in) {
            return new UpgradeResponse(in);
        }

        public UpgradeResponse[] newArray(int size) {
            return new UpgradeResponse[size];
        }
    };

    private UpgradeResponse(Parcel in) {
        // The class loader of Upgrade resolves the class name that writeParcelable stored.
        upgrade = in.readParcelable(Upgrade.class.getClassLoader());
    }
}
