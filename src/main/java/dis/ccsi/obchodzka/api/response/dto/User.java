/*
 * User as sent by the server, readable from JSON through the Jackson names and passable between
 * screens as a Parcelable. Lombok gives the accessors and the no-arg constructor used by Jackson
 * and by MainActivity when it builds a card user.
 */
package dis.ccsi.obchodzka.api.response.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import dis.ccsi.obchodzka.api.json.JsonResponse;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Používateľ prihlásený NFC kartou
 */
@Data
@NoArgsConstructor
public class User implements JsonResponse, Parcelable {
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * MainActivity compares a scanned tag with this text to decide on a card logout.
     */
    @JsonProperty("nfcTagText")
    private String nfcTagText;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The private constructor reads the fields back in this same order, so the two must change
        // together.
        out.writeString(id);
        out.writeString(name);
        out.writeString(nfcTagText);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Reads id, name and nfcTagText in the order writeToParcel wrote them.
     */
    private User(Parcel in) {
        id = in.readString();
        name = in.readString();
        nfcTagText = in.readString();
    }
}
