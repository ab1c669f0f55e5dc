/*
 * Runs a camera scanner that feeds preview frames to an OCR engine and returns its result to the
 * caller. onCreate opens the camera and scales the preview view to fit the screen. The surface
 * callbacks then bind the preview and start a message loop on mHandler, where timed messages
 * alternate focusing with frame requests. Each frame goes to OcrManager together with the region
 * of the on-screen guide rectangle. Messages 201 to 205 end the activity, and only 201 returns
 * result code 200 with a ResultInfo extra.
 */
package com.yzq.zxinglibrary.scann;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ym.cc.vin.controler.CameraManager;
import com.ym.cc.vin.controler.OcrManager;
import com.ym.cc.vin.vo.ResultInfo;
import com.yzq.zxinglibrary.R;

public class VINScannActivity extends Activity implements SurfaceHolder.Callback {
    private final String TAG = "cc_smart";
    private SurfaceView sv_preview;
    private SurfaceHolder surfaceHolder;
    private CameraManager cameraManager;

    /**
     * True until the first 206 message has been handled.
     */
    private boolean autoFoucs = true;
    /**
     * Set when opening the camera throws or the join is interrupted; onCreate checks it to show a
     * toast and finish before any parameters are set.
     */
    private boolean cameraError = false;

    /**
     * Opens the camera off the UI thread, but onCreate joins it at once, so openCamera has
     * finished or failed before setParameters runs. A Thread can be started only once, so the
     * reference is dropped after the join.
     */
    private Thread mCameraOpenThread = new Thread(new Runnable() {
        public void run() {
            try {
                cameraManager.openCamera();
            } catch (Exception e) {
                e.printStackTrace();
                cameraError = true;
            }
        }
    });

    private ImageView mRectangle;
    private OcrManager ocrManager;
    /**
     * Crop region for recognition, computed once from the guide rectangle when the first frame
     * arrives and reused for every later frame.
     */
    private Rect rect;
    private Button btnCancel, btnFlash;
    /**
     * Changes only when the camera call reports success, so a failed toggle leaves both this flag
     * and the button icon as they were.
     */
    private boolean isFlashOn = false;
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_cancel) {
                // Cancel returns result code 998, distinct from the 200 that message 201 returns
                // with a result.
                VINScannActivity.this.setResult(998);
                VINScannActivity.this.finish();
            }
            if (v.getId() == R.id.bt_flash) {

                if (isFlashOn) {
                    boolean dlg = cameraManager.closeFlashlight();
                    if (dlg) {
                        btnFlash.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.user_flash_on_s));
                        isFlashOn = false;
                    }
                } else {
                    boolean dlg = cameraManager.openFlashlight();
                    if (dlg) {
                        btnFlash.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.user_flash_off_s));
                        isFlashOn = true;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initView();
        cameraManager = new CameraManager(this.getBaseContext(), mHandler);
        mCameraOpenThread.start();
        try {
            mCameraOpenThread.join();
            mCameraOpenThread = null;
        } catch (Exception e) {
            e.printStackTrace();
            cameraError = true;
        }
        // Finishing here returns before setParameters, so no surface callback is registered and
        // the handler loop never starts.
        if (cameraError) {
            Toast.makeText(VINScannActivity.this.getBaseContext(), "照相机未启动！", Toast.LENGTH_SHORT).show();
            VINScannActivity.this.finish();
            return;
        }
        setParameters();

    }

    /**
     * Picks a preview size, then scales it in 1% steps with its aspect ratio kept to the largest
     * size that fits the screen. It applies that size to the SurfaceView and registers this
     * activity for surface callbacks.
     */
    private void setParameters() {

        cameraManager.setCameraFlashModel("off");
        cameraManager.setPreviewSize();
        // 获取预览尺寸
        int pWidth = cameraManager.getPreviewWidth();
        int pHeight = cameraManager.getPreviewHeight();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int wWidth = display.getWidth();
        int wHeight = display.getHeight();
        // 该设备使用固定的屏幕高度
        if (Build.MANUFACTURER.equals("Lenovo") && Build.MODEL.equals("IdeaTabS2110AH")) {
            wHeight = 800;
        }
        Log.d(TAG, wWidth + "<--------W----WindowManager-----H------->" + wHeight);
        int tempWidth = pWidth, tempHeidht = pHeight;
        // 按比例缩放预览尺寸，使其刚好适合屏幕
        int viewWidth = pWidth, viewHeight = pHeight;
        float xx = 100;
        // Growing branch, for example a 640x480 preview on a 1280x720 screen: at xx 149 the size
        // is 953x715 (953.6 and 715.2 truncated). At 150 the height reaches 720, which is not
        // strictly less than the screen, so the loop breaks and 953x715 is kept.
        if (wWidth > pWidth && wHeight > pHeight) {
            while (wWidth > tempWidth && wHeight > tempHeidht) {
                xx++;
                Log.d(TAG, "---xx----->" + xx / 100.0);
                tempWidth = (int) (pWidth * xx / 100.0);
                tempHeidht = (int) (pHeight * xx / 100.0);
                if (wWidth > tempWidth && wHeight > tempHeidht) {
                    viewWidth = tempWidth;
                    viewHeight = tempHeidht;
                    continue;
                } else {
                    Log.d(TAG, "<------11--wWidth > pWidth && wHeight > pHeight------>");
                    break;
                }
            }
        } else {
            // Shrinking branch, taken when either preview side is at least the screen side. A
            // 1920x1080 preview on 1280x720 steps xx down to 66, giving 1267x712, since at 67 the
            // width is still 1286. If the preview already fits, the body never runs and the
            // preview size is used unchanged.
            while (tempWidth > wWidth || tempHeidht > wHeight) {
                xx -= 1;
                Log.d(TAG, "---xx----->" + xx / 100.0);
                tempWidth = (int) (pWidth * xx / 100.0);
                tempHeidht = (int) (pHeight * xx / 100.0);
            }
            viewWidth = tempWidth;
            viewHeight = tempHeidht;
            Log.d(TAG, "<-----22---tempWidth > wWidth || tempHeidht > wHeight------>");
        }
        Log.d(TAG, viewWidth + "<--------W----setParameters-----H------->" + viewHeight);
        ViewGroup.LayoutParams layoutParams = sv_preview.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        // The holder's fixed size is set along with the layout size so the surface buffer matches
        // the scaled dimensions.
        sv_preview.getHolder().setFixedSize(viewWidth, viewHeight);
        sv_preview.setLayoutParams(layoutParams);
        surfaceHolder = sv_preview.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void initView() {
        sv_preview = this.findViewById(R.id.camera_sv);
        mRectangle = this.findViewById(R.id.iv_rectangle);
        btnCancel = this.findViewById(R.id.bt_cancel);
        btnFlash = this.findViewById(R.id.bt_flash);
        btnFlash.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
    }

    /**
     * Bounds are in the parent's coordinates and are only meaningful after layout, which is why
     * they are read when the first frame arrives rather than in onCreate.
     */
    private Rect getRectangleRect() {
        int left = mRectangle.getLeft();
        int top = mRectangle.getTop();
        int right = mRectangle.getRight();
        int bottom = mRectangle.getBottom();
        return new Rect(left, top, right, bottom);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Log.d(TAG, "surfaceCreated");
        // surfaceDestroyed closes the camera, so when the surface returns the camera is reopened
        // and the preview sized again.
        if (!cameraManager.cameraOpened()) {
            cameraManager.openCamera();
            setParameters();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // With no surface there is nothing to bind the preview to, so no focus or frame messages
        // are scheduled.
        if (holder.getSurface() == null) {
            Log.d(TAG, "holder.getSurface() == null");
            return;
        }
        Log.v(TAG, "surfaceChanged. w=" + w + ". h=" + h);
        surfaceHolder = holder;
        cameraManager.setPreviewDisplay(surfaceHolder);
        cameraManager.initDisplay();
        // The 101 message, due after 5 ms, fires before the 206 due after 100 ms, so a
        // focus-and-frame callback is requested first.
        mHandler.sendEmptyMessageDelayed(206, 100);
        mHandler.sendEmptyMessageDelayed(101, 5);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        cameraManager.closeCamera();
        this.surfaceHolder = null;
    }

    private void finishAll() {
        if (cameraManager != null) {
            cameraManager.closeCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending frame and focus requests, and the focus loop, are dropped before the camera closes.
        mHandler.removeMessages(200);
        mHandler.removeMessages(206);
        mHandler.removeMessages(202);
        finishAll();
    }

    /**
     * Runs on the main thread; each what value is one step of the scan loop, and the delays set
     * the pacing between focus attempts and frame requests.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reschedules itself every 8 ms and does nothing else.
                case 100:
                    mHandler.sendEmptyMessageDelayed(100, 8);
                    break;
                case 101:
                    cameraManager.autoFocusAndPreviewCallback();
                    break;
                // The cast expects msg.obj to hold the frame bytes. The OCR engine and crop
                // rectangle are created lazily here because the views have been laid out by the
                // time a frame arrives.
                case 200:
                    if (ocrManager == null) {
                        ocrManager = new OcrManager(mHandler,
                                VINScannActivity.this);
                        rect = cameraManager.getViewfinder(getRectangleRect());
                    }
                    byte[] data = (byte[]) msg.obj;
                    if (data != null && data.length > 0) {
                        ocrManager.recognBC(data, cameraManager.getPreviewWidth(), cameraManager.getPreviewHeight(), rect);
                        // After each recognition attempt the next cycle is requested through 206
                        // after 100 ms; an empty frame waits 500 ms instead, so the loop keeps
                        // running either way.
                        mHandler.sendEmptyMessageDelayed(206, 100);
                    } else {
                        Toast.makeText(VINScannActivity.this.getBaseContext(),
                                "相机出现问题，请重启手机！", Toast.LENGTH_SHORT)
                                .show();
                        mHandler.sendEmptyMessageDelayed(206, 500);
                    }
                    break;
                // Repeats autofocus every 2 s once the first 206 starts it. Message 201 does not
                // remove it; only onDestroy does.
                case 202:
                    cameraManager.autoFoucs();
                    mHandler.sendEmptyMessageDelayed(202, 2000);
                    break;
                case 201:
                    // Pending frame and focus-setup requests are dropped so no new recognition
                    // starts while the result is read.
                    mHandler.removeMessages(200);
                    mHandler.removeMessages(206);
                    String path = "/sdcard/abctemp.jpg";
                    // The result is read using a fixed file path and returned under the extra key
                    // resultInfo with result code 200.
                    ResultInfo resultInfo = ocrManager.getResult(path);
                    Intent intent = new Intent();
                    intent.putExtra("resultInfo", resultInfo);
                    VINScannActivity.this.setResult(200, intent);
                    VINScannActivity.this.finish();
                    break;
                case 203:
                    Toast.makeText(VINScannActivity.this.getBaseContext(),
                            "引擎过期，请尽快更新！", Toast.LENGTH_LONG).show();
                    VINScannActivity.this.finish();
                    break;
                case 204:
                    // When present, msg.obj is unboxed as an Integer; a null obj reports code 0.
                    int errorCode = 0;
                    if (msg.obj != null) {
                        errorCode = (int) msg.obj;
                    }
                    Toast.makeText(VINScannActivity.this.getBaseContext(),
                            "授权失败！" + errorCode, Toast.LENGTH_LONG).show();
                    VINScannActivity.this.finish();
                    break;
                case 205:
                    Toast.makeText(VINScannActivity.this.getBaseContext(),
                            "引擎初始化失败！", Toast.LENGTH_LONG).show();
                    VINScannActivity.this.finish();
                    break;
                // Only the first 206 takes this branch, which does one plain autofocus and starts
                // both the 500 ms follow-up and the 2 s focus loop. Every later 206 requests one
                // focus-and-frame callback.
                case 206:
                    if (autoFoucs) {
                        cameraManager.autoFoucs();

                        autoFoucs = false;
                        mHandler.sendEmptyMessageDelayed(206, 500);
                        mHandler.sendEmptyMessageDelayed(202, 2000);
                    } else {
                        cameraManager.autoFocusAndPreviewCallback();
                    }
                    break;
                case 207:

                    break;
                // Any unlisted code reinitializes the display, retries the cycle through 206 after
                // 500 ms and shows the code in a toast; 207 is caught above and ignored.
                default:
                    cameraManager.initDisplay();
                    mHandler.sendEmptyMessageDelayed(206, 500);
                    Toast.makeText(VINScannActivity.this.getBaseContext(), "<>" + msg.what, Toast.LENGTH_SHORT).show();
            }
        }

        ;
    };

}
