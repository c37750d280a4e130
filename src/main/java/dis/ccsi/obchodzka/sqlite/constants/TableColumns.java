/*
 * Names of the columns of the photo table. TableCreate concatenates these into the CREATE TABLE
 * statement, so changing a value here renames that column in the statement too. Each corresponds
 * to one with method of PhotoBuilderBase.
 */
package dis.ccsi.obchodzka.sqlite.constants;

public class TableColumns {

    /**
     * The id column, declared INTEGER PRIMARY KEY in TableCreate.
     */
    public static final String KEY_PHOTO_ID = "id";
    public static final String KEY_PHOTO_NAME = "name";
    public static final String KEY_PHOTO_PATH = "path";
    public static final String KEY_PHOTO_POZNAMKA = "poznamka";
    public static final String KEY_PHOTO_DIMENSION = "dimension";
    public static final String KEY_PHOTO_ORIENTATION = "orientation";
    /**
     * The only column besides id declared with an integer type.
     */
    public static final String KEY_PHOTO_UPLOAD_STATUS = "uploadStatus";
    public static final String KEY_SERIES_UUID = "seriesUuid";
    public static final String KEY_SERIES_CREATED = "seriesCreated";
    public static final String KEY_SERIES_COUNT_SENT = "seriesCountSent";
    public static final String KEY_SERIES_COUNT_TOTAL = "seriesCountTotal";
    public static final String KEY_SERIES_PHOTO_UUID = "seriesPhotoUuid";
    public static final String KEY_SERIES_PHOTO_UPLOADED = "seriesPhotoUploaded";
    public static final String KEY_MODULE_NAME = "moduleName";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_MOBIL_ID = "mobilId";
    public static final String KEY_OBJECT_ID = "objectId";
    public static final String KEY_UDALOST_ID = "udalostId";
    public static final String KEY_UDALOST_NAME = "udalostName";
    public static final String KEY_ONLINE_AREA_ZONA_ACTIVITY_ID = "onlineAreaZonaActivityId";
    public static final String KEY_ONLINE_ZONA_ACTIVITY_ID = "onlineZonaActivityId";
    public static final String KEY_OFFLINE_ZONA_ID = "offlineZonaId";
    public static final String KEY_OFFLINE_ZONA_AREA_ID = "offlineZonaAreaId";
    /**
     * The stored name is spelled offlineZonaNfctagText, with a lower-case t, so queries should use
     * this constant rather than a retyped name.
     */
    public static final String KEY_OFFLINE_ZONA_NFC_TAG_TEXT = "offlineZonaNfctagText";
    public static final String KEY_OFFLINE_ZONA_ACCESS = "offlineZonaAccess";
    public static final String KEY_NFC_TAG_TEXT = "nfcTagText";
    public static final String KEY_ACTION = "action";

}
