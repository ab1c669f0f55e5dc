// Stand-in for the app's vehicle-licence (行驶证) capture screen in the zxing wrapper library
// (com.yzq.zxinglibrary.scann.VehicleScanActivity), the sibling of VINScannActivity: the camera's
// frames go to the vehicle-licence OCR engine (com.ym.cc.vehicle.controler.OcrManager); a
// recognised licence (message 201) ends with result code 200 and the extra "resultInfo" (a
// com.ym.cc.vehicle.vo.VehicleInfo); the engine's errors 203/204/205 show their message and close
// the screen; cancel ends with 998. The engine stand-in's licence check always refuses (204).
package com.yzq.zxinglibrary.scann;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.cc.vehicle.controler.OcrManager;
import com.ym.cc.vin.controler.CameraManager;

public class VehicleScanActivity extends Activity {
    private CameraManager cameraManager;
    private OcrManager ocrManager;

    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    if (ocrManager == null) {
                        ocrManager = new OcrManager(handler, VehicleScanActivity.this);
                    }
                    int width = cameraManager.getPreviewWidth();
                    int height = cameraManager.getPreviewHeight();
                    ocrManager.recognBC((byte[]) msg.obj, width, height, new Rect(0, 0, width, height));
                    handler.sendEmptyMessageDelayed(206, 100);
                    break;
                case 206:
                    cameraManager.autoFocusAndPreviewCallback();
                    break;
                case 201:
                    handler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent();
                    intent.putExtra("resultInfo", ocrManager.getResult(getFilesDir() + "/vehicle.jpg"));
                    setResult(200, intent);
                    finish();
                    break;
                case 203:
                    close("引擎过期，请尽快更新！");
                    break;
                case 204:
                    close("授权失败！" + msg.obj);
                    break;
                case 205:
                    close("引擎初始化失败！");
                    break;
            }
        }
    };

    private void close(String message) {
        handler.removeCallbacksAndMessages(null);
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("请将行驶证放入框内");
        layout.addView(hint);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(998);
            finish();
        });
        layout.addView(cancel);
        setContentView(layout);
        cameraManager = new CameraManager(this, handler);
        cameraManager.openCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        cameraManager.closeCamera();
    }
}
