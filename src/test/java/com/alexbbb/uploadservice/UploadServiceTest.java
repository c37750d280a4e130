package com.alexbbb.uploadservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import dis.ccsi.obchodzka.TestSupport;
import dis.ccsi.obchodzka.config.AppConstants;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private final Context context = TestSupport.context();
    private String completed;
    private int progress;
    private Exception error;

    private final AbstractUploadServiceReceiver receiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, int value) {
            progress = value;
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            error = exception;
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            completed = uploadId + " " + serverResponseCode + " " + serverResponseMessage;
        }
    };

    private File photo;

    @Before
    public void setUp() throws IOException {
        receiver.register(context);
        photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        receiver.unregister(context);
    }

    private UploadRequest request(String uploadId, String url) {
        UploadRequest request = new UploadRequest(context, uploadId, url);
        request.addFileToUpload(photo.getPath(), "file", photo.getName(), "application/octet-stream");
        request.addParameter("seriesPhotoUUID", uploadId);
        request.addParameter("poznamka", "Poškodená brána");
        request.addParameter("userId", null);
        return request;
    }

    @Test
    public void uploadReachesTheServerWithItsParametersAndReportsCompletion() throws Exception {
        UploadService.startUpload(request("photo-1", AppConstants.SERVER_URL));
        TestSupport.idleUntil(() -> completed != null);
        assertEquals("photo-1 200 OK", completed);
        assertEquals(100, progress);

        Map<String, String> stored = TestSupport.upload("photo-1");
        assertEquals("Poškodená brána", stored.get("poznamka"));
        assertFalse(stored.containsKey("userId"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(
                new File(System.getProperty("obchodzka.server.uploads"), stored.get("file")).toPath()));
    }

    @Test
    public void unreachableServerIsReportedAsErrorAndMalformedRequestThrows() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        UploadService.startUpload(request("photo-2", "http://127.0.0.1:" + closedPort + "/upload.php"));
        TestSupport.idleUntil(() -> error != null);
        assertTrue(error instanceof IOException);
        assertEquals(null, completed);

        assertThrows(MalformedURLException.class, () -> UploadService.startUpload(request("photo-3", "upload.php")));
    }
}
