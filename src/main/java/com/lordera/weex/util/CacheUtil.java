/*
 * Keeps a copy of each Weex page in the app's files directory and refreshes it in the background.
 * getWeexPage gives the listener the cached path, or null, at once, then sends a HEAD request.
 * Unless that returns 404, or 304 with the file present, it compares the Last-Modified header with
 * the version saved in shared preferences. When no version is saved or the two differ, downFile
 * fetches the page, saves it and its version, and calls the listener a second time. The preference
 * keys are the file names that cleanWeexPageCache deletes.
 */
package com.lordera.weex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evvatro.superapi.utils.SuperUtils;
import com.lordera.weex.InitWeex;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CacheUtil {

    public static final String TYPE_HEAD = "TYPE_HEAD";
    public static final String TYPE_DOWN = "TYPE_DOWN";

    public final static String TAG = "WeexCache";

    public static void getWeexPage(final Context context, final String url, final CacheUtil.OnWeexCacheListener listener) throws MalformedURLException {
        URL sourceUrl = new URL(url);
        int lastIndex = sourceUrl.getPath().lastIndexOf("/");
        final String name = sourceUrl.getPath().substring(lastIndex + 1);
        final String fileName = context.getFilesDir().getAbsolutePath() + "/" + name;
        if (CacheUtil.fileIsExists(fileName)) {
            // Runs synchronously before any network work, so the page can show from cache; null
            // means nothing is cached yet.
            listener.onFinish(fileName);
        } else {
            listener.onFinish(null);
        }
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .head()
                .build();
        // Runs asynchronously, so both callbacks, and any later listener call, arrive on an OkHttp
        // worker thread, not the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (InitWeex.DEBUG) {
                    Log.e(TAG, e + "");
                }
                // Reported whether or not DEBUG is set, while downFile reports only outside DEBUG.
                MobclickAgent.reportError(context, TAG + "_" + name + "_" + TYPE_HEAD + "_error:" + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // Nothing to fetch when the page is missing or the cached copy is still current
                if (code == 404 || (code == 304 && CacheUtil.fileIsExists(fileName))) {
                    return;
                } else {
                    boolean isDown = false;
                    // Mode 0 is MODE_PRIVATE. The name "weexVer" plus the app type must match the
                    // one in downFile and cleanWeexPageCache, since all three share the saved
                    // versions.
                    SharedPreferences sPreferences = context.getApplicationContext().getSharedPreferences("weexVer" + SuperUtils.getAppType(), 0);
                    String lastModified = sPreferences.getString(name, null);
                    if (TextUtils.isEmpty(lastModified)) {
                        isDown = true;
                    } else {
                        if (!TextUtils.isEmpty(lastModified)) {
                            // A missing Last-Modified header never equals the stored text, so it
                            // also triggers a download.
                            if (!lastModified.equals(response.header("Last-Modified"))) {
                                isDown = true;
                            }
                        }
                    }
                    if (isDown) {
                        downFile(context, client, url, name, fileName, listener);
                    }
                }
            }
        });
    }


    /**
     * fileName is the bare name that openFileOutput needs, because it rejects path separators;
     * pathName is the absolute path that is checked and passed to the listener.
     */
    private static void downFile(final Context context, OkHttpClient client, String url, final String fileName, final String pathName, final CacheUtil.OnWeexCacheListener listener) {
        final long start = System.currentTimeMillis();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (InitWeex.DEBUG) {
                    Log.e(TAG, e + "");
                } else {
                    MobclickAgent.reportError(context, TAG + "_" + fileName + "_" + TYPE_DOWN + "_error:" + e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A failed status or an empty body writes nothing and falls through to the
                // existence check below.
                if (response.isSuccessful() && response.body() != null) {
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                        outputStream.write(response.body().bytes());
                        SharedPreferences sPreferences = context.getApplicationContext().getSharedPreferences("weexVer" + SuperUtils.getAppType(), 0);
                        // Saved only after the write succeeds. When the response has no
                        // Last-Modified, putString with null removes the key, so the next check
                        // downloads again.
                        sPreferences.edit().putString(fileName, response.header("Last-Modified")).apply();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial file is no page: it goes, with its version, so the next open
                        // fetches it again
                        context.deleteFile(fileName);
                        context.getApplicationContext().getSharedPreferences("weexVer" + SuperUtils.getAppType(), 0).edit().remove(fileName).apply();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The result depends on the file on disk, not on this response, so a failed
                // download that leaves an older copy still reports that copy.
                if (CacheUtil.fileIsExists(pathName)) {
                    listener.onFinish(pathName);
                } else {
                    listener.onFailure();
                }
                long elapsed = System.currentTimeMillis() - start;
                // Downloads longer than 3000 ms, timed from before the request to after the write,
                // are reported with the network type: 4500 ms is reported, 3000 ms is not.
                if (elapsed>3000){
                    MobclickAgent.reportError(context, TAG + "_" + fileName + "_" + TYPE_DOWN + "_time:" + elapsed + "_netType:" + SuperUtils.getNetType());
                }
            }
        });
    }


    /**
     * Deletes only files whose names are saved as keys. Clearing the preferences after the loop
     * keeps the keys available to it, and an exception on one file is swallowed so the rest are
     * still tried.
     */
    public static void cleanWeexPageCache(Context context) {
        SharedPreferences sPreferences = context.getApplicationContext().getSharedPreferences("weexVer" + SuperUtils.getAppType(), 0);
        for (String key : sPreferences.getAll().keySet()) {
            try {
                File f = new File(context.getFilesDir().getAbsolutePath() + "/" + key);
                if (f.exists()) {
                    f.delete();
                }
            } catch (Exception e) {
            }
        }
        sPreferences.edit().clear().apply();
    }

    /**
     * Any exception, such as new File(null) throwing NullPointerException, gives false; a
     * directory at the path counts as existing.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (f.exists()) {
                return true;
            }else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * onFinish gets the absolute path, or null on the first call; onFailure follows a download
     * attempt that left no file.
     */
    public interface OnWeexCacheListener {
        void onFinish(String path);

        void onFailure();
    }

}
