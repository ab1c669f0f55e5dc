/* Stand-in for cn.yzapp.imageviewerlib's ImageViewer: opens ImageViewerActivity, a plain paged viewer. */
package cn.yzapp.imageviewerlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ImageViewer {

    /**
     * Shows the images (URLs or file paths), starting at index current. chosen: the images marked
     * as chosen; the plain viewer shows no choice marks.
     */
    public void openWithChoose(Context context, ArrayList<String> chosen, ArrayList<String> images, int current) {
        Intent intent = new Intent(context, ImageViewerActivity.class)
                .putStringArrayListExtra(ImageViewerActivity.IMAGES, images)
                .putExtra(ImageViewerActivity.CURRENT, current);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
