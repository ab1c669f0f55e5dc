// Stand-in for the YunMai VIN OCR sample's camera manager (com.ym.cc.vin.controler.CameraManager).
// A camera is a device, which this host lacks: the stand-in opens and closes, has a torch that
// lights nothing, and hands the handler (what = 200) a blank 1280x720 NV21 frame, as a camera
// looking at nothing would, when it opens and on each preview request. The OCR engine reads
// nothing from it.
package com.ym.cc.vin.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

public class CameraManager {
    private final Handler handler;
    private boolean opened;
    private final int previewWidth = 1280;
    private final int previewHeight = 720;

    public CameraManager(Context context, Handler handler) {
        this.handler = handler;
    }

    public void openCamera() {
        opened = true;
        autoFocusAndPreviewCallback();
    }

    public boolean cameraOpened() {
        return opened;
    }

    public void closeCamera() {
        opened = false;
    }

    public void setCameraFlashModel(String mode) {
    }

    /** Turns the torch on; false when the camera is closed. */
    public boolean openFlashlight() {
        return opened;
    }

    /** Turns the torch off; false when the camera is closed. */
    public boolean closeFlashlight() {
        return opened;
    }

    /** Picks the preview size; this camera has one. */
    public void setPreviewSize() {
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
    }

    public void initDisplay() {
    }

    /** Focuses and asks for one preview frame, which arrives as message 200. */
    public void autoFocusAndPreviewCallback() {
        if (opened) {
            handler.obtainMessage(200, new byte[previewWidth * previewHeight * 3 / 2]).sendToTarget();
        }
    }

    public void autoFoucs() {
    }

    /** Maps a rectangle on the screen to the preview frame, which here has the view's own coordinates. */
    public Rect getViewfinder(Rect rect) {
        return new Rect(rect);
    }
}
