/*
 * Collects values for a single Photo through chained calls. The subclass hands a Photo to the
 * constructor. Each with method passes its argument straight to the matching setter on that same
 * object and returns this cast to T. The subclass reads the filled object back through
 * getInstance. T is the concrete builder type, so a chain started on PhotoBuilder keeps returning
 * PhotoBuilder. Nothing is validated, defaulted or copied; each with method overwrites one field
 * and may be called again to replace it.
 */
package dis.ccsi.obchodzka.sqlite.builders;

import dis.ccsi.obchodzka.sqlite.dto.Photo;

public class PhotoBuilderBase<T extends PhotoBuilderBase<T>> {

    /**
     * The one Photo every with method mutates; it is shared by reference with whoever called
     * getInstance, so later with calls still change an object already handed out.
     */
    private Photo instance;

    protected PhotoBuilderBase (Photo photo) {
        this.instance = photo;
    }

    /**
     * Returns the live object, not a snapshot.
     */
    protected Photo getInstance () {
        return this.instance;
    }

    /**
     * The unchecked cast holds only when the subclass passes itself as T, as PhotoBuilder does;
     * because of erasure a mismatched T fails with ClassCastException at the caller, not here. The
     * id fills the INTEGER PRIMARY KEY column of the photo table.
     */
    @SuppressWarnings("unchecked")
    public T withId (int id) {
        this.instance.setId(id);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withName (String name) {
        this.instance.setName(name);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withPath (String path) {
        this.instance.setPath(path);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withOrientation (String orientation) {
        this.instance.setOrientation(orientation);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withDimension (String dimension) {
        this.instance.setDimension(dimension);

        return (T) this;
    }

    /**
     * Takes a boxed Integer, unlike withId's int, so null can be forwarded to setUploadStatus; it
     * matches the uploadStatus INT column, the only integer column besides id.
     */
    @SuppressWarnings("unchecked")
    public T withUploadStatus (Integer uploadStatus) {
        this.instance.setUploadStatus(uploadStatus);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withPoznamka (String poznamka) {
        this.instance.setPoznamka(poznamka);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withSeriesUUID (String seriesUuid) {
        this.instance.setSeriesUUID(seriesUuid);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withSeriesCreated (String seriesCreated) {
        this.instance.setSeriesCreated(seriesCreated);

        return (T) this;
    }

    /**
     * The series counts are Strings here and TEXT in the table, so numeric comparison or
     * arithmetic on them needs parsing by the caller.
     */
    @SuppressWarnings("unchecked")
    public T withSeriesCountSent (String seriesCountSent) {
        this.instance.setSeriesCountSent(seriesCountSent);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withSeriesCountTotal (String seriesCountTotal) {
        this.instance.setSeriesCountTotal(seriesCountTotal);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withSeriesPhotoUUID (String seriesPhotoUuid) {
        this.instance.setSeriesPhotoUUID(seriesPhotoUuid);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withSeriesPhotoUploaded (String seriesPhotoUploaded) {
        this.instance.setSeriesPhotoUploaded(seriesPhotoUploaded);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withModuleName (String moduleName) {
        this.instance.setModuleName(moduleName);

        return (T) this;
    }

    /**
     * userId, mobilId and objectId are taken as Strings, so leading zeros or non-numeric values
     * pass through unchanged.
     */
    @SuppressWarnings("unchecked")
    public T withUserId (String userId) {
        this.instance.setUserId(userId);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withMobilId (String mobilId) {
        this.instance.setMobilId(mobilId);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withObjectId (String objectId) {
        this.instance.setObjectId(objectId);

        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T withUdalostId (String udalostId) {
        this.instance.setUdalostId(udalostId);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withUdalostName (String udalostName) {
        this.instance.setUdalostName(udalostName);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withOnlineAreaZonaActivityId (String onlineAreaZonaActivityId) {
        this.instance.setOnlineAreaZonaActivityId(onlineAreaZonaActivityId);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withOnlineZonaActivityId (String onlineZonaActivityId) {
        this.instance.setOnlineZonaActivityId(onlineZonaActivityId);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withOfflineZonaId (String offlineZonaId) {
        this.instance.setOfflineZonaId(offlineZonaId);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withOfflineZonaAreaId (String offlineZonaAreaId) {
        this.instance.setOfflineZonaAreaId(offlineZonaAreaId);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withOfflineZonaNfcTagText (String offlineZonaNfcTagText) {
        this.instance.setOfflineZonaNfcTagText(offlineZonaNfcTagText);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withOfflineZonaAccess (String offlineZonaAccess) {
        this.instance.setOfflineZonaAccess(offlineZonaAccess);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withNfcTagText (String nfcTagText) {
        this.instance.setNfcTagText(nfcTagText);

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withAction (String action) {
        this.instance.setAction(action);

        return (T) this;
    }

}
