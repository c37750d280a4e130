/*
 * Holds one stored photo row, with Lombok generating the getters, setters, equals, hashCode,
 * toString and a public no-argument constructor, and carries it between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor move the same 27 fields in the same
 * order, and CREATOR is what Android calls to rebuild a Photo from a parcel. A parcel holds values
 * without names, so adding, removing or reordering a field means changing both lists identically;
 * otherwise every later field is read into the wrong place.
 */
package dis.ccsi.obchodzka.sqlite.dto;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of the offlinePhotos table: the saved photo file and the parameters of its upload.
 */
@Data
@NoArgsConstructor
public class Photo implements Parcelable {
    /**
     * id and uploadStatus are the only numeric fields; all the others travel as strings, and a
     * null string survives the trip because writeString accepts null and readString returns it.
     */
    private int id;
    private String name;
    private String path;
    private String poznamka;
    private String dimension;
    private String orientation;
    /**
     * Uploaded.TRUE or Uploaded.FALSE; every Photo the app builds has it set.
     */
    private Integer uploadStatus;
    private String seriesUUID;
    private String seriesCreated;
    private String seriesCountSent;
    private String seriesCountTotal;
    private String seriesPhotoUUID;
    private String seriesPhotoUploaded;
    private String moduleName;
    private String userId;
    private String mobilId;
    private String objectId;
    private String udalostId;
    private String udalostName;
    private String onlineAreaZonaActivityId;
    private String onlineZonaActivityId;
    private String offlineZonaId;
    private String offlineZonaAreaId;
    private String offlineZonaNfcTagText;
    private String offlineZonaAccess;
    private String nfcTagText;
    private String action;

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(path);
        out.writeString(poznamka);
        out.writeString(dimension);
        out.writeString(orientation);
        // writeInt takes a primitive int, so uploadStatus is unboxed here and must not be null
        // when a Photo is parceled.
        out.writeInt(uploadStatus);
        out.writeString(seriesUUID);
        out.writeString(seriesCreated);
        out.writeString(seriesCountSent);
        out.writeString(seriesCountTotal);
        out.writeString(seriesPhotoUUID);
        out.writeString(seriesPhotoUploaded);
        out.writeString(moduleName);
        out.writeString(userId);
        out.writeString(mobilId);
        out.writeString(objectId);
        out.writeString(udalostId);
        out.writeString(udalostName);
        out.writeString(onlineAreaZonaActivityId);
        out.writeString(onlineZonaActivityId);
        out.writeString(offlineZonaId);
        out.writeString(offlineZonaAreaId);
        out.writeString(offlineZonaNfcTagText);
        out.writeString(offlineZonaAccess);
        out.writeString(nfcTagText);
        out.writeString(action);
    }

    /**
     * Android looks up this public static field by name when it unparcels a Photo, for example
     * from an intent extra or a saved instance state.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        // Used when a Photo[] is unparceled, so Android gets an array of the right element type.
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    private Photo(Parcel in) {
        // Reading starts at the parcel's current position, so the first read must be the int id,
        // just as the first write was.
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        poznamka = in.readString();
        dimension = in.readString();
        orientation = in.readString();
        // The int read back is boxed, so every unparceled Photo has a non-null uploadStatus.
        uploadStatus = in.readInt();
        seriesUUID = in.readString();
        seriesCreated = in.readString();
        seriesCountSent = in.readString();
        seriesCountTotal = in.readString();
        seriesPhotoUUID = in.readString();
        seriesPhotoUploaded = in.readString();
        moduleName = in.readString();
        userId = in.readString();
        mobilId = in.readString();
        objectId = in.readString();
        udalostId = in.readString();
        udalostName = in.readString();
        onlineAreaZonaActivityId = in.readString();
        onlineZonaActivityId = in.readString();
        offlineZonaId = in.readString();
        offlineZonaAreaId = in.readString();
        offlineZonaNfcTagText = in.readString();
        offlineZonaAccess = in.readString();
        nfcTagText = in.readString();
        action = in.readString();
    }
}
