/*
 * Stand-in for PictureSelector's picker screen (gallery or camera). The device is not there, so the
 * picker picks the image files it is given: the system property "picture.files" names them, paths
 * separated by File.pathSeparator (':' here). The gallery returns them in that order, at most
 * maxSelectNum; the camera returns the first (one photo). With none given it ends like a cancelled
 * pick (RESULT_CANCELED). Result: RESULT_OK, read with PictureSelector.obtainMultipleResult.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {

    public static final String FILES = "picture.files";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(PictureSelector.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        int max = intent.getBooleanExtra(PictureSelector.EXTRA_CAMERA, false)
                ? 1 : intent.getIntExtra(PictureSelector.EXTRA_MAX, 1);
        ArrayList<String> paths = new ArrayList<>();
        for (String path : System.getProperty(FILES, "").split(File.pathSeparator)) {
            if (!path.isEmpty() && paths.size() < max) {
                paths.add(path);
            }
        }
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT, paths));
        finish();
    }
}
