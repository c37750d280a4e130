package com.alexbbb.uploadservice;

import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the upload library's UploadService (com.alexbbb.uploadservice, not served by any
 * registry here): only what the app calls. Uploads run one after another on a background thread as
 * multipart POSTs; progress, completion (any HTTP answer) and errors go to the registered
 * {@link AbstractUploadServiceReceiver}s as broadcasts under {@link #NAMESPACE}.
 */
public class UploadService {

    private static final String CLASS_TAG = UploadService.class.getSimpleName();

    /** The app sets its own namespace; receivers register for the one set at their registration. */
    public static String NAMESPACE = "com.alexbbb";

    static final String BROADCAST_ACTION_SUFFIX = ".uploadservice.broadcast.status";
    static final String UPLOAD_ID = "id";
    static final String STATUS = "status";
    static final int STATUS_IN_PROGRESS = 1;
    static final int STATUS_COMPLETED = 2;
    static final int STATUS_ERROR = 3;
    static final String PROGRESS = "progress";
    static final String ERROR_EXCEPTION = "errorException";
    static final String SERVER_RESPONSE_CODE = "serverResponseCode";
    static final String SERVER_RESPONSE_MESSAGE = "serverResponseMessage";

    /**
     * Uploads run on this single daemon thread inside the calling process, unlike the library,
     * where the upload is done by an Android service started with an intent.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "UploadService");
        thread.setDaemon(true);
        return thread;
    });

    static String getActionBroadcast() {
        return NAMESPACE + BROADCAST_ACTION_SUFFIX;
    }

    /**
     * Queues the upload.
     *
     * @throws MalformedURLException if the request's URL is not an http(s) URL
     * @throws IllegalArgumentException if the request has no file
     */
    public static void startUpload(final UploadRequest request) throws MalformedURLException {
        final URL url = new URL(request.getUrl());
        if (!url.getProtocol().startsWith("http")) {
            throw new MalformedURLException("not an http(s) URL: " + request.getUrl());
        }
        if (request.getFiles().isEmpty()) {
            throw new IllegalArgumentException("no file to upload");
        }
        final String action = getActionBroadcast();
        EXECUTOR.execute(() -> {
            try {
                upload(request, url, action);
            } catch (IOException e) {
                Log.e(CLASS_TAG, "upload " + request.getUploadId() + " failed", e);
                Intent intent = status(request, action, STATUS_ERROR);
                intent.putExtra(ERROR_EXCEPTION, e);
                request.getContext().sendBroadcast(intent);
            }
        });
    }

    private static void upload(UploadRequest request, URL url, String action) throws IOException {
        String boundary = "-------UploadService" + UUID.randomUUID();
        // Everything but the files' contents is built first, so the length is known in advance.
        ByteArrayOutputStream parameters = new ByteArrayOutputStream();
        for (String[] parameter : request.getParameters()) {
            parameters.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                    + parameter[0] + "\"\r\n\r\n" + parameter[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        List<byte[]> fileHeaders = new ArrayList<>();
        long total = parameters.size();
        long fileBytes = 0;
        for (UploadRequest.FileToUpload file : request.getFiles()) {
            byte[] header = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.parameterName
                    + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: " + file.contentType
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            fileHeaders.add(header);
            total += header.length + file.file.length() + 2;
            fileBytes += file.file.length();
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        total += end.length;

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setFixedLengthStreamingMode((int) total);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Progress is the share of the files' bytes sent.
            long sent = 0;
            int lastProgress = -1;
            try (OutputStream out = connection.getOutputStream()) {
                parameters.writeTo(out);
                for (int i = 0; i < fileHeaders.size(); i++) {
                    out.write(fileHeaders.get(i));
                    try (InputStream in = new FileInputStream(request.getFiles().get(i).file)) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            sent += n;
                            int progress = (int) (sent * 100 / fileBytes);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                Intent intent = status(request, action, STATUS_IN_PROGRESS);
                                intent.putExtra(PROGRESS, progress);
                                request.getContext().sendBroadcast(intent);
                            }
                        }
                    }
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                out.write(end);
            }
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (body != null) {
                body.close();
            }
            Intent intent = status(request, action, STATUS_COMPLETED);
            intent.putExtra(SERVER_RESPONSE_CODE, code);
            intent.putExtra(SERVER_RESPONSE_MESSAGE, message);
            request.getContext().sendBroadcast(intent);
        } finally {
            connection.disconnect();
        }
    }

    private static Intent status(UploadRequest request, String action, int status) {
        Intent intent = new Intent(action);
        intent.putExtra(UPLOAD_ID, request.getUploadId());
        intent.putExtra(STATUS, status);
        return intent;
    }
}
