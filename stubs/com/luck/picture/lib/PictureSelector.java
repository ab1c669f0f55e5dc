/*
 * Stand-in for PictureSelector (com.luck.picture.lib), the gallery/camera picker. The gallery and the
 * camera are devices: forResult starts PictureSelectorActivity, a plain picker that hands back the
 * image files named by the system property "picture.files" (see there).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static final String EXTRA_CAMERA = "picture.camera";
    static final String EXTRA_THEME = "picture.theme";
    static final String EXTRA_MAX = "picture.maxSelectNum";
    static final String EXTRA_RESULT = "picture.result";

    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.intent = new Intent(activity, PictureSelectorActivity.class).putExtra(EXTRA_MAX, 1);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The result goes to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** mimeType: PictureMimeType.ofImage(), the only kind the callers pick. */
    public PictureSelector openGallery(int mimeType) {
        intent.putExtra(EXTRA_CAMERA, false);
        return this;
    }

    public PictureSelector openCamera(int mimeType) {
        intent.putExtra(EXTRA_CAMERA, true);
        return this;
    }

    public PictureSelector theme(int themeStyleId) {
        intent.putExtra(EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        intent.putExtra(EXTRA_MAX, maxSelectNum);
        return this;
    }

    public void forResult(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked images of a picker result; empty when there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths != null) {
            for (String path : paths) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }
}
