package com.alexbbb.uploadservice;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the upload library's UploadRequest (com.alexbbb.uploadservice): the URL, the files
 * and the text parameters of one multipart upload, keyed by its upload id.
 */
public class UploadRequest {

    static class FileToUpload {
        final File file;
        final String parameterName;
        final String fileName;
        final String contentType;

        FileToUpload(String path, String parameterName, String fileName, String contentType) {
            this.file = new File(path);
            this.parameterName = parameterName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    private final Context context;
    private final String uploadId;
    private final String url;
    private final List<FileToUpload> files = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();

    public UploadRequest(Context context, String uploadId, String url) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.url = url;
    }

    public void addFileToUpload(String path, String parameterName, String fileName, String contentType) {
        files.add(new FileToUpload(path, parameterName, fileName, contentType));
    }

    /** A parameter whose value is null is not sent. */
    public void addParameter(String name, String value) {
        if (value != null) {
            parameters.add(new String[] {name, value});
        }
    }

    /** The stand-in shows no notification, so the texts are not used. */
    public void setNotificationConfig(int iconResourceID, String title, String message, String completed,
            String error, boolean autoClearOnSuccess) {
    }

    Context getContext() {
        return context;
    }

    String getUploadId() {
        return uploadId;
    }

    String getUrl() {
        return url;
    }

    List<FileToUpload> getFiles() {
        return files;
    }

    List<String[]> getParameters() {
        return parameters;
    }
}
