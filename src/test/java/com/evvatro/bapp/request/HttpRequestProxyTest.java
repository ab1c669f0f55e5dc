/*
 * Tests of HttpRequestProxy.uploadFiles against the upload URL. upload() sends one file, stores
 * whatever reaches the callback in the shared result, and waits for it. The first test fetches the
 * stored file back by the returned URL, then makes StandInServer refuse the upload through a clock
 * skew and checks the message. The second test sends one upload with a null callback and one typed
 * as String[], and checks that neither crashes the test thread.
 */
package com.evvatro.bapp.request;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.superapi.http.JsonCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Uploads: the file is stored and answered by URL; a refusal (non-zero code) reaches onFailure. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestProxyTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Both callbacks write into this reference; it holds either the list of URLs or the exception,
     * and the test reads it after the wait.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private void upload(File file) {
        // The reference is cleared first so that the wait cannot be satisfied by the answer to an
        // earlier upload.
        result.set(null);
        new HttpRequestProxy("upload").uploadFiles(HttpUrl.INSTANCE.getUploadUrl("content/uploadMultiFileV2"),
                MediaType.parse("multipart/form-data"), new JsonCallback<List<String>>() {
                    @Override
                    public void onFailure(Exception e) {
                        result.set(e);
                    }

                    @Override
                    public void onResponse(List<String> urls) {
                        result.set(urls);
                    }
                }, Collections.singletonList(file));
        StandIn.await(() -> result.get() != null);
    }

    @Test
    public void uploadIsStoredAndARefusalReachesOnFailure() throws Exception {
        File file = File.createTempFile("note", ".txt");
        Files.write(file.toPath(), "工单备注".getBytes("UTF-8"));

        upload(file);
        String url = ((List<?>) result.get()).get(0).toString();
        // A separate OkHttpClient downloads the first returned URL, and its body must be the bytes
        // that were uploaded.
        try (Response stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("工单备注", stored.body().string());
        }

        // A skew of 600_000 ms, ten minutes, makes the server refuse the upload. The server's
        // message arrives as the cause of the exception passed to onFailure.
        StandInServer.setClockSkew(600_000);
        upload(file);
        assertEquals("上传时间已过期，请检查系统时间", ((Exception) result.get()).getCause().getMessage());
    }

    @Test
    public void uploadAnswersInTheCallbacksTypeAndTakesANullCallback() throws Exception {
        File file = File.createTempFile("note", ".txt");
        Files.write(file.toPath(), "工单备注".getBytes("UTF-8"));
        String url = HttpUrl.INSTANCE.getUploadUrl("content/uploadMultiFileV2");
        MediaType type = MediaType.parse("multipart/form-data");
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e)); // where the app would die
        try {
            new HttpRequestProxy("upload").uploadFiles(url, type, null, Collections.singletonList(file));
            new HttpRequestProxy("upload").uploadFiles(url, type, new JsonCallback<String[]>() {
                @Override
                public void onFailure(Exception e) {
                    result.set(e);
                }

                @Override
                public void onResponse(String[] urls) {
                    result.set(urls);
                }
            }, Collections.singletonList(file));
            // Two recorded uploads mean both requests reached the server, but only the typed
            // callback can set the result.
            StandIn.await(() -> result.get() != null && StandInServer.recorded("uploads").size() == 2);
            // An extra 500 ms gives the answer to the callback-less upload time to be handled
            // before the crash check.
            long settled = System.currentTimeMillis() + 500; // the answer without a callback is in too
            StandIn.await(() -> System.currentTimeMillis() > settled);
        } finally {
            // The handler is cleared in finally, so the crash capture does not outlive this test.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNull(String.valueOf(crash.get()), crash.get());
        assertTrue(result.get().toString(), result.get() instanceof String[]);
        // One file was uploaded, so the answer holds exactly one URL.
        assertEquals(1, ((String[]) result.get()).length);
    }
}
