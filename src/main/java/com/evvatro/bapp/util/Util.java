package com.evvatro.bapp.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * The bitmap as PNG bytes (thumbnails for WeChat and WeCom messages). needRecycle frees the
     * bitmap afterwards. PNG stays lossless at any quality, which only sets how tightly it is packed:
     * at 100 a 150x150 thumbnail is stored unpacked (90 KB), past the 64 KB WeChat accepts.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 0, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
