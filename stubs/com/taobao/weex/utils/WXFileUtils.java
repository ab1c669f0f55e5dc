// Stand-in for the Weex SDK's WXFileUtils (com.taobao.weex, not on Maven Central): reads a page
// bundle as text from the app's assets or a file; null when there is none.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WXFileUtils {
    public static String loadAsset(String path, Context context) {
        if (path == null || context == null) {
            return null;
        }
        try {
            return read(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file at path when there is one, else the asset of that name.
     */
    public static String loadFileOrAsset(String path, Context context) {
        if (path != null && new File(path).isFile()) {
            try {
                return read(new FileInputStream(path));
            } catch (IOException e) {
                return null;
            }
        }
        return loadAsset(path, context);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
