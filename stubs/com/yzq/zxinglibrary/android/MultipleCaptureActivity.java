// Stand-in for the app's two-mode scanner in the zxing wrapper library
// (com.yzq.zxinglibrary.android.MultipleCaptureActivity). It reads the ZxingConfig extra
// "zxingConfig" and scans in its defaultScanType: 547 decodes codes as CaptureActivity does, 291
// hands the frame to the plate engine (com.etop.plate.PlateAPI, whose stand-in finds no plate).
// A result is RESULT_OK with the Integer extra "INTENT_ZXING_TYPE" (the type) plus "codedContent"
// (547), or "KEY_PLATENO" and "KEY_YITU_PIC_URL" (291: the plate and its picture). The manual-entry
// button ends with result code -999 and "INTENT_ZXING_TYPE" alone.
package com.yzq.zxinglibrary.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.etop.plate.PlateAPI;
import com.yzq.zxinglibrary.bean.ZxingConfig;

public class MultipleCaptureActivity extends CaptureActivity {
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
    public static final String INTENT_ZXING_TYPE = "INTENT_ZXING_TYPE";
    public static final String KEY_PLATENO = "KEY_PLATENO";
    public static final String KEY_YITU_PIC_URL = "KEY_YITU_PIC_URL";
    public static final int TYPE_PLATE = 291;
    public static final int TYPE_CODE = 547;
    public static final int RESULT_MANUAL = -999;

    private final PlateAPI plateAPI = new PlateAPI();
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra(INTENT_ZXING_CONFIG);
        setType(config.getDefaultScanType());
        if (config.isShowPlate()) {
            addButton("扫车牌/扫码", v -> {
                setType(type == TYPE_PLATE ? TYPE_CODE : TYPE_PLATE);
                scan();
            });
        }
        if (config.isShowManual()) {
            addButton("手动输入", v -> {
                setResult(RESULT_MANUAL, new Intent().putExtra(INTENT_ZXING_TYPE, type));
                finish();
            });
        }
    }

    private void setType(int type) {
        this.type = type;
        hint.setText(type == TYPE_PLATE ? "将车牌放入框内，即可自动识别" : "将二维码/条码放入框内，即可自动扫描");
    }

    @Override
    protected String decode(Bitmap frame) {
        return type == TYPE_PLATE ? plateAPI.recognize(frame) : super.decode(frame);
    }

    @Override
    public void handleDecode(String result) {
        Intent data = new Intent().putExtra(INTENT_ZXING_TYPE, type);
        if (type == TYPE_PLATE) {
            data.putExtra(KEY_PLATENO, result).putExtra(KEY_YITU_PIC_URL, cameraManager.getFramePath());
        } else {
            data.putExtra(CODED_CONTENT, result);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
