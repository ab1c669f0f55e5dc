// Stand-in for the zxing wrapper library's camera (com.yzq.zxinglibrary.camera.CameraManager).
// A camera is a device, which this host lacks: the frame it captures is the image file that the
// system property zxing.frame names (e.g. -Dzxing.frame=/path/to/code.png). With none set, or a
// file that is not a readable image, the camera gives no frame.
package com.yzq.zxinglibrary.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class CameraManager {
    public static final String FRAME_SETTING = "zxing.frame";

    /** The image file the camera looks at, or null. */
    public String getFramePath() {
        return System.getProperty(FRAME_SETTING);
    }

    /** The current frame, or null when the camera gives none. */
    public Bitmap getFrame() {
        String path = getFramePath();
        if (path == null) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
