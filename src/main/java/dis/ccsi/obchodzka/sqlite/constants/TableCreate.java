/*
 * Holds the SQL that creates the photo table, built by concatenating the table name from Tables
 * and the column names from TableColumns. All parts are compile-time constants, so the statement
 * is one constant string.
 */
package dis.ccsi.obchodzka.sqlite.constants;

public class TableCreate {

    /**
     * The result starts CREATE TABLE offlinePhotos(id INTEGER PRIMARY KEY,name TEXT,... and in
     * SQLite an INTEGER PRIMARY KEY aliases the rowid, so an insert without id gets one assigned.
     * A new column needs a comma before the closing parenthesis.
     */
    public static final String PHOTOS = "CREATE TABLE " + Tables.PHOTOS +
            "(" + TableColumns.KEY_PHOTO_ID + " INTEGER PRIMARY KEY," +
            TableColumns.KEY_PHOTO_NAME + " TEXT," +
            TableColumns.KEY_PHOTO_PATH + " TEXT," +
            TableColumns.KEY_PHOTO_POZNAMKA + " TEXT," +
            TableColumns.KEY_PHOTO_DIMENSION + " TEXT," +
            TableColumns.KEY_PHOTO_ORIENTATION + " TEXT," +
            TableColumns.KEY_PHOTO_UPLOAD_STATUS + " INT," +
            TableColumns.KEY_SERIES_UUID + " TEXT," +
            TableColumns.KEY_SERIES_CREATED + " TEXT," +
            TableColumns.KEY_SERIES_COUNT_SENT + " TEXT," +
            TableColumns.KEY_SERIES_COUNT_TOTAL + " TEXT," +
            TableColumns.KEY_SERIES_PHOTO_UUID + " TEXT," +
            TableColumns.KEY_SERIES_PHOTO_UPLOADED + " TEXT," +
            TableColumns.KEY_MODULE_NAME + " TEXT," +
            TableColumns.KEY_USER_ID + " TEXT," +
            TableColumns.KEY_MOBIL_ID + " TEXT," +
            TableColumns.KEY_OBJECT_ID + " TEXT," +
            TableColumns.KEY_UDALOST_ID + " TEXT," +
            TableColumns.KEY_UDALOST_NAME + " TEXT," +
            TableColumns.KEY_ONLINE_AREA_ZONA_ACTIVITY_ID + " TEXT," +
            TableColumns.KEY_ONLINE_ZONA_ACTIVITY_ID + " TEXT," +
            TableColumns.KEY_OFFLINE_ZONA_ID + " TEXT," +
            TableColumns.KEY_OFFLINE_ZONA_AREA_ID + " TEXT," +
            TableColumns.KEY_OFFLINE_ZONA_NFC_TAG_TEXT+ " TEXT," +
            TableColumns.KEY_OFFLINE_ZONA_ACCESS + " TEXT," +
            TableColumns.KEY_NFC_TAG_TEXT + " TEXT," +
            TableColumns.KEY_ACTION + " TEXT" + ")";

}
