// Stand-in for the zxing wrapper library's scanner screen (com.yzq.zxinglibrary.android.CaptureActivity).
// Its camera is camera.CameraManager (the frame is the image file the setting zxing.frame names),
// and the frame is decoded for real by com.google.zxing's MultiFormatReader (QR, Data Matrix,
// Aztec, PDF417, Code 128/39/93, Codabar, EAN, UPC, ITF). A code ends the screen with RESULT_OK
// and the extra "codedContent"; with no frame nothing is found, and the user can go back.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.yzq.zxinglibrary.camera.CameraManager;

import java.util.Collections;

public class CaptureActivity extends Activity {
    public static final String CODED_CONTENT = "codedContent";

    protected final CameraManager cameraManager = new CameraManager();
    protected LinearLayout layout;
    protected TextView hint;
    private ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        hint = new TextView(this);
        hint.setText("将二维码/条码放入框内，即可自动扫描");
        layout.addView(hint);
        preview = new ImageView(this);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addButton("取消", v -> finish());
        setContentView(layout);
    }

    protected void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scan();
    }

    /** Decodes the camera's frame: what it finds goes to handleDecode, a frame with nothing to scanFailed. */
    protected void scan() {
        Bitmap frame = cameraManager.getFrame();
        if (frame == null) {
            return;
        }
        preview.setImageBitmap(frame);
        String result = decode(frame);
        if (result != null) {
            handleDecode(result);
        } else {
            scanFailed();
        }
    }

    /** The text of the code in the frame, or null when it holds none. */
    protected String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(bitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    public void handleDecode(String result) {
        setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, result));
        finish();
    }

    /** The frame holds nothing to read; a live scanner keeps looking, so this only says so. */
    protected void scanFailed() {
        hint.setText("未识别到，请对准后重试");
    }
}
