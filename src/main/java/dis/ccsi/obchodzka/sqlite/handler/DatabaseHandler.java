/*
 * Stores photo records in one SQLite table, offlinePhotos, and reads them back as Photo objects
 * for an upload queue. Callers get one shared helper through getInstance; each public method opens
 * the database, runs a single insert, query, update or delete, closes it and returns the result.
 * Every read goes through buildPhoto, which reads columns by position, so PHOTO_COLUMNS_ARRAY, the
 * CREATE TABLE column order and buildPhoto's indexes must stay aligned. The uploadStatus column is
 * set to Uploaded.FALSE on insert and changed only by updatePhotoUploaded; it drives the next
 * photo to synchronize, the waiting count and the delete check in isPhotoUploaded.
 */
package dis.ccsi.obchodzka.sqlite.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dis.ccsi.obchodzka.sqlite.builders.PhotoBuilder;
import dis.ccsi.obchodzka.sqlite.dto.Photo;
import dis.ccsi.obchodzka.sqlite.status.Uploaded;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and every
     * stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "disObchodzka";
    /**
     * Created lazily by the first getInstance call and returned to every later caller.
     */
    private static DatabaseHandler mInstance = null;
    private final String CLASS_TAG = DatabaseHandler.class.getSimpleName();
    private SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The 27 names, in table order, that the query() calls select; buildPhoto reads index 0 as id
     * through index 26 as action, so inserting or reordering a name shifts every later field.
     */
    private static final String[] PHOTO_COLUMNS_ARRAY = { "id", "name", "path",
            "poznamka", "dimension",
            "orientation", "uploadStatus",
            "seriesUuid", "seriesCreated",
            "seriesCountSent", "seriesCountTotal",
            "seriesPhotoUuid", "seriesPhotoUploaded",
            "moduleName", "userId",
            "mobilId", "objectId",
            "udalostId", "udalostName",
            "onlineAreaZonaActivityId", "onlineZonaActivityId",
            "offlineZonaId", "offlineZonaAreaId", "offlineZonaNfctagText", "offlineZonaAccess",
            "nfcTagText",
            "action" };

    //konstruktor
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(CLASS_TAG, "DatabaseHandler constructor");
        // Opening the database here makes onCreate run during construction on a fresh install,
        // rather than on the first query.
        getReadableDatabase();
    }

    public static DatabaseHandler getInstance(Context ctx) {
        if (mInstance == null) {
            // The instance keeps the application context, not the caller's, so it can outlive any
            // Activity passed in.
            mInstance = new DatabaseHandler(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(CLASS_TAG, "onCreate - vytvaranie tabuli");
        // id INTEGER PRIMARY KEY is SQLite's rowid alias, so the database assigns it on insert;
        // insertPhoto never supplies it. Only uploadStatus is numeric; the series counts are
        // stored as TEXT.
        String CREATE_OFFLINE_PHOTOS_TABLE = "CREATE TABLE offlinePhotos("
                + "id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "path TEXT,"
                + "poznamka TEXT,"
                + "dimension TEXT,"
                + "orientation TEXT,"
                + "uploadStatus INT,"
                + "seriesUuid TEXT,"
                + "seriesCreated TEXT,"
                + "seriesCountSent TEXT,"
                + "seriesCountTotal TEXT,"
                + "seriesPhotoUuid TEXT,"
                + "seriesPhotoUploaded TEXT,"
                + "moduleName TEXT,"
                + "userId TEXT,"
                + "mobilId TEXT,"
                + "objectId TEXT,"
                + "udalostId TEXT,"
                + "udalostName TEXT,"
                + "onlineAreaZonaActivityId TEXT,"
                + "onlineZonaActivityId TEXT,"
                + "offlineZonaId TEXT,"
                + "offlineZonaAreaId TEXT,"
                + "offlineZonaNfctagText TEXT,"
                + "offlineZonaAccess TEXT,"
                + "nfcTagText TEXT,"
                + "action TEXT"
                + ")";
        db.execSQL(CREATE_OFFLINE_PHOTOS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(CLASS_TAG, "onUpgrade - DROP TABLE offlinePhotos");
        // Any version change discards all queued photos and rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS offlinePhotos");
        onCreate(db);
    }

    public void insertPhoto(Photo photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", photo.getName());
        values.put("path", photo.getPath());
        values.put("poznamka", photo.getPoznamka());
        values.put("dimension", photo.getDimension());
        values.put("orientation", photo.getOrientation());
        // The photo's own upload status is ignored; each new row starts as Uploaded.FALSE, so
        // getPhotoToSynchronize can pick it up.
        values.put("uploadStatus", Uploaded.FALSE.getInt());
        values.put("seriesUuid", photo.getSeriesUUID());
        values.put("seriesCreated", photo.getSeriesCreated());
        values.put("seriesCountSent", photo.getSeriesCountSent());
        values.put("seriesCountTotal", photo.getSeriesCountTotal());
        values.put("seriesPhotoUuid", photo.getSeriesPhotoUUID());
        values.put("seriesPhotoUploaded", photo.getSeriesPhotoUploaded());
        values.put("moduleName", photo.getModuleName());
        values.put("userId", photo.getUserId());
        values.put("mobilId", photo.getMobilId());
        values.put("objectId", photo.getObjectId());
        values.put("udalostId", photo.getUdalostId());
        values.put("udalostName", photo.getUdalostName());
        values.put("onlineAreaZonaActivityId", photo.getOnlineAreaZonaActivityId());
        values.put("onlineZonaActivityId", photo.getOnlineZonaActivityId());
        values.put("offlineZonaId", photo.getOfflineZonaId());
        values.put("offlineZonaAreaId", photo.getOfflineZonaAreaId());
        values.put("offlineZonaNfctagText", photo.getOfflineZonaNfcTagText());
        values.put("offlineZonaAccess", photo.getOfflineZonaAccess());
        values.put("nfcTagText", photo.getNfcTagText());
        values.put("action", photo.getAction());
        // insert returns the new rowid, or -1 if the row could not be written; the id is only
        // logged, not returned or set on the photo.
        long photo_id = db.insert("offlinePhotos", null, values);
        db.close();

        Log.d(CLASS_TAG, "insertPhoto, id: " + photo_id + " | " + photo);
    }

    public Photo getPhotoById(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns null when no row has this id; a Photo otherwise.
        Cursor cursor = db.query("offlinePhotos", PHOTO_COLUMNS_ARRAY, "id = ?", new String[] { String.valueOf(id)},null, null, null,null);
        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }
        cursor.close();
        db.close();
        return photo;
    }

    public Photo getPhotoBySeriesPhotoUUID(String seriesPhotoUUID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Without ORDER BY, if several rows share this seriesPhotoUuid, which one comes first is
        // not fixed; findPhotoBySeriesPhotoUUID orders by id and always returns the lowest.
        Cursor cursor = db.query("offlinePhotos", PHOTO_COLUMNS_ARRAY, "seriesPhotoUuid = ?", new String[] { seriesPhotoUUID },null, null, null,null);
        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }
        cursor.close();
        db.close();
        return photo;
    }

    public List<Photo> getAllPhotos() {
        List<Photo> photoList = new ArrayList<Photo>();
        // SELECT * returns columns in CREATE TABLE order, which must match the positions
        // buildPhoto reads.
        String selectQuery = "SELECT  * FROM offlinePhotos" ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst is false and an empty list is returned, never null.
        if (cursor.moveToFirst()) {
            do {
                Photo photo = buildPhoto(cursor);
                photoList.add(photo);
                Log.d(CLASS_TAG, "photo: " + photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return photoList;
    }

    public List<Photo> getAllPhotosOrderBy(String column, String order) {
        List<Photo> photoList = new ArrayList<Photo>();
        // Both arguments are placed in the SQL text as given, so column must be a column name and
        // order ASC, DESC or empty; for example ("id", "DESC") yields "... ORDER BY id DESC".
        String selectQuery = "SELECT  * FROM offlinePhotos ORDER BY " + column + " " + order;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Photo photo = buildPhoto(cursor);
                photoList.add(photo);
                Log.d(CLASS_TAG, "photo: " + photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return photoList;
    }

    public List<Photo> getAllPhotos(final String seriesUUID) {
        List<Photo> photoList = new ArrayList<Photo>();
        Log.d(CLASS_TAG, "seriesUUID: " + seriesUUID);
        String selectQuery = "SELECT  * FROM offlinePhotos WHERE seriesUuid = ?;";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null seriesUUID gives the text "null", so such a call matches rows
        // whose seriesUuid is that text, not rows holding SQL NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(seriesUUID) });

        if (cursor.moveToFirst()) {
            do {
                Photo photo = buildPhoto(cursor);
                photoList.add(photo);
                Log.d(CLASS_TAG, "photo: " + photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return photoList;
    }

    public Photo getPhotoToSynchronize() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters to not-uploaded rows, orders by id and limits to 1, so of pending rows with ids
        // 3, 7 and 9 the row with id 3 is returned; null when nothing waits.
        Cursor cursor = db.query("offlinePhotos", PHOTO_COLUMNS_ARRAY,"uploadStatus = ?",new String[] { String.valueOf( Uploaded.FALSE.getInt() )  },null, null,"id ASC", "1" );
        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }
        cursor.close();
        db.close();
        Log.i(CLASS_TAG,"Synchro photo: " + photo);
        return photo;
    }

    public String findPhotoBySeriesUUID(String seriesPhotoUUID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Looks only at a row already marked Uploaded.TRUE and returns the seriesUuid of that row,
        // not the photo; null when there is no such row.
        Cursor cursor = db.query("offlinePhotos", PHOTO_COLUMNS_ARRAY,"uploadStatus = ? AND seriesPhotoUuid = ?",new String[] { String.valueOf( Uploaded.TRUE.getInt() ),seriesPhotoUUID },null, null,"id ASC", "1" );
        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }
        cursor.close();
        db.close();
        Log.i(CLASS_TAG,"findPhotoBySeriesUUID, photo: " + photo);
        return photo != null ? photo.getSeriesUUID() : null;
    }

    public Photo findPhotoBySeriesPhotoUUID(String seriesPhotoUUID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Unlike getPhotoBySeriesPhotoUUID, the id ASC order and limit 1 make the lowest-id match
        // the result.
        Cursor cursor = db.query("offlinePhotos",PHOTO_COLUMNS_ARRAY,"seriesPhotoUuid = ?",new String[] { seriesPhotoUUID },null, null,"id ASC", "1" );
        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()) {
            photo = buildPhoto(cursor);
        }
        cursor.close();
        db.close();
        Log.i(CLASS_TAG,"findPhotoBySeriesPhotoUUID, photo: " + photo);
        return photo;
    }

    /**
     * Returns the number of rows changed. Every row sharing this seriesPhotoUuid gets
     * the new value.
     */
    public int updatePhotoUploaded(String seriesPhotoUUID, int value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uploadStatus", value);
        Log.i(CLASS_TAG,"Update photo seriesPhotoUUID: " + seriesPhotoUUID +", uploaded: "+ value);
        // value is stored unchanged; passing Uploaded.TRUE.getInt() removes the row from
        // getPhotoToSynchronize and the waiting count. Returns 0 when no row has this
        // seriesPhotoUuid.
        int count = db.update("offlinePhotos", values, "seriesPhotoUuid = ?", new String[] { seriesPhotoUUID } );
        db.close();
        return count;
    }

    /**
     * Answers whether the image file with this name may be deleted: true when it is uploaded or
     * unknown to the table, false while its row is still pending.
     */
    public boolean isPhotoUploaded(final String imgName) {
        boolean canDelete = true;
        Photo photo = null;
        Log.d(CLASS_TAG, "isPhotoUploaded, imgName: " + imgName);
        String selectQuery = "SELECT  * FROM offlinePhotos WHERE name = ?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(imgName) });
        // Each row overwrites photo, so when several rows share the name, the last row the cursor
        // yields decides the answer.
        if (cursor.moveToFirst()) {
            do {
                photo = buildPhoto(cursor);
                Log.d(CLASS_TAG, "photo: " + photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        if (photo != null) {
            // Any status other than Uploaded.TRUE, not just Uploaded.FALSE, blocks deletion.
            if (photo.getUploadStatus().equals(Uploaded.TRUE.getInt())) {
                Log.i(CLASS_TAG, "TRUE -> can delete");
                canDelete = true;
            } else {
                Log.i(CLASS_TAG, "FALSE -> can NOT autodelete, UPLOAD STATUS: " + photo.getUploadStatus());
                canDelete = false;
            }
        } else {
            // A name with no row is treated as deletable, because nothing waits to upload it.
            Log.w(CLASS_TAG, "IMG not found in table: offlinePhotos, TRUE -> can be deleted");
            canDelete = true;
        }

        return canDelete;
    }

    public void deletePhoto(Photo photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the photo's id is used; a Photo built without its row id matches nothing and
        // deletes no row.
        db.delete("offlinePhotos", "id = ?", new String[] { String.valueOf(photo.getId()) });
        db.close();
    }

    public void deleteOldPhoto(File file) {
        Log.d(CLASS_TAG, "deleteOldPhoto, file.getPath(): " + file.getPath());
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the stored path text exactly as File.getPath returns it, so a relative and an
        // absolute form of the same file do not match; count is the number of rows removed.
        int count = db.delete("offlinePhotos", "path = ?", new String[] { String.valueOf(file.getPath()) });
        db.close();
        Log.d(CLASS_TAG, "deleteOldPhoto, count: " + count);
    }

    public int getPhotosCount() {
        String countQuery = "SELECT  * FROM offlinePhotos";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count comes from the cursor's row count over a full SELECT, so every row is queried,
        // not a COUNT(*) result.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        Log.d(CLASS_TAG, "count: " + count);
        return count;
    }

    public int getPhotosCount(final String seriesUUID) {
        String countQuery = "SELECT  * FROM offlinePhotos WHERE seriesUuid = ?;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(seriesUUID) });
        int count = cursor.getCount();
        cursor.close();
        db.close();

        Log.d(CLASS_TAG, "count: " + count + ", seriesUUID: " + seriesUUID);
        return count;
    }

    public int getPhotosCountSynchroWaiting() {
        // The status is inlined as a quoted literal; SQLite applies the INT column's numeric
        // affinity to it, so it matches the same rows as the bound argument in
        // getPhotoToSynchronize.
        String countQuery = "SELECT  * FROM offlinePhotos WHERE uploadStatus = '" + Uploaded.FALSE.getInt() + "';";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

        Log.d(CLASS_TAG, "synchro waiting count: " + count);
        return count;
    }

    /**
     * Reads by column index, so the cursor must come from PHOTO_COLUMNS_ARRAY or SELECT * on this
     * table. id is read as text and parsed, so a null id would throw NumberFormatException;
     * uploadStatus is read with getInt and the other columns as strings.
     */
    private Photo buildPhoto(Cursor cursor) {
        final Photo photo = PhotoBuilder.photo()
                .withId(Integer.parseInt(cursor.getString(0)))
                .withName(cursor.getString(1))
                .withPath(cursor.getString(2))
                .withPoznamka(cursor.getString(3))
                .withDimension(cursor.getString(4))
                .withOrientation(cursor.getString(5))
                .withUploadStatus(cursor.getInt(6))
                .withSeriesUUID(cursor.getString(7))
                .withSeriesCreated(cursor.getString(8))
                .withSeriesCountSent(cursor.getString(9))
                .withSeriesCountTotal(cursor.getString(10))
                .withSeriesPhotoUUID(cursor.getString(11))
                .withSeriesPhotoUploaded(cursor.getString(12))
                .withModuleName(cursor.getString(13))
                .withUserId(cursor.getString(14))
                .withMobilId(cursor.getString(15))
                .withObjectId(cursor.getString(16))
                .withUdalostId(cursor.getString(17))
                .withUdalostName(cursor.getString(18))
                .withOnlineAreaZonaActivityId(cursor.getString(19))
                .withOnlineZonaActivityId(cursor.getString(20))
                .withOfflineZonaId(cursor.getString(21))
                .withOfflineZonaAreaId(cursor.getString(22))
                .withOfflineZonaNfcTagText(cursor.getString(23))
                .withOfflineZonaAccess(cursor.getString(24))
                .withNfcTagText(cursor.getString(25))
                .withAction(cursor.getString(26))
                .build();
        return photo;
    }
}
