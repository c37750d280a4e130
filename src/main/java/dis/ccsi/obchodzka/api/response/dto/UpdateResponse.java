/*
 * Wraps one Update under the JSON key update and parcels it as a nested Parcelable.
 */
package dis.ccsi.obchodzka.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Aktualizácia aplikácie
 */
@Data
@NoArgsConstructor
public class UpdateResponse implements Parcelable {
    /**
     * Údaje o aktualizácii aplikácie
     */
    @JsonProperty("update")
    private Update update;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable stores the class name before the fields, and a null marker when update
        // is null, which readParcelable turns back into null.
        out.writeParcelable(update, flags);
    }

    public static final Parcelable.Creator<UpdateResponse> CREATOR = new Parcelable.Creator<UpdateResponse>() {
        public UpdateResponse createFromParcel(Parcel in) {
            return new UpdateResponse(in);
        }

        public UpdateResponse[] newArray(int size) {
            return new UpdateResponse[size];
        }
    };

    private UpdateResponse(Parcel in) {
        // The Update class loader lets the stored class name be resolved on read.
        update = in.readParcelable(Update.class.getClassLoader());
    }
}
