/*
 * Renders a long share image off screen. Construction inflates a layout holding a QR code, a name
 * and a phone number, then lays out and measures its bottom section once and stores that size.
 * setShareData fills in the QR code and the stored user's details. startDraw stacks a caller
 * bitmap above the bottom section on one canvas, writes the result as a JPEG under external
 * storage and reports the outcome to the Listener. The inflated layout is not added to this view,
 * so the class serves as a drawing helper and shows nothing on screen.
 */
package com.evvatro.bapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.entity.User;
import com.yzq.zxinglibrary.utils.QrCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawLongPictureUtil extends LinearLayout {
    private Context context;
    private SharedPreferences sp;
    /**
     * Inflated with attachToRoot false, so it has no parent; it serves only to look up the views
     * below.
     */
    private View rootView;
    //整个view的background
    private LinearLayout llBottomView;
    private ImageView imgQrCode;
    private TextView mtvName, mTvTel;
    private Bitmap bitmap;
    /**
     * longPictureWidth is the screen width in pixels and fixes the width of every saved image.
     */
    private int longPictureWidth, picMargin;
    private final String TAG = "DrawLongPictureUtil";
    /**
     * Measured once in initView; draw uses these for both the output height and the size of the
     * layout snapshot.
     */
    private int widthBottom = 0, heightBottom = 0;

    public DrawLongPictureUtil(Context context) {
        super(context);
        init(context);
    }

    public DrawLongPictureUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawLongPictureUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Called synchronously from draw on the caller's thread: onSuccess when the save step returns
     * true, onFail otherwise.
     */
    public interface Listener {
        void onSuccess();

        void onFail();
    }

    /**
     * With no listener set, draw still saves the image but reports nothing.
     */
    public void removeListener() {
        this.listener = null;
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        // Context must be stored first because getPhoneWid, inflation and initView all read it;
        // inflation must come before initView, which looks up views in rootView.
        this.context = context;
        sp = context.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        longPictureWidth = getPhoneWid(context);
        picMargin = 40;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_draw_canvas, this, false);
        initView();
    }

    public void setShareData(String url) {
        // The QR code is 120 dp square, e.g. 360 px at density 3.
        Bitmap logoBitmap = QrCodeUtil.createQRImage(url, dp2px(context, 120), dp2px(context, 120));
        imgQrCode.setImageBitmap(logoBitmap);
        // Expects a stored user; the texts set here do not re-measure the bottom section, so
        // heightBottom keeps its size from construction.
        User user = SharedPreferencesUtils.INSTANCE.getUser();
        mtvName.setText(user.getFullName());
        mTvTel.setText(user.getPhone());
    }

    private void initView() {
        llBottomView = rootView.findViewById(R.id.llBottomView);
        imgQrCode = rootView.findViewById(R.id.imgQrCode);
        mtvName = rootView.findViewById(R.id.tv_name);
        mTvTel = rootView.findViewById(R.id.tv_tel);
        // Measuring happens before setShareData fills the texts, so the stored size reflects the
        // layout's initial content.
        layoutView(llBottomView);
        widthBottom = llBottomView.getMeasuredWidth();
        heightBottom = llBottomView.getMeasuredHeight();
    }

    /**
     * 计算控件的宽高
     *
     * @param v 需要计算的控件
     */

    private void layoutView(View v) {
        int phoneWidth = DrawLongPictureUtil.getPhoneWid(context);
        int phoneHeight = DrawLongPictureUtil.getPhoneHei(context);
        // 指定具体大小,宽高固定
        v.layout(0, 0, phoneWidth, phoneHeight);

        /**整个布局的高度wrap_content*/
        int widthSpec = View.MeasureSpec.makeMeasureSpec(phoneWidth, View.MeasureSpec.EXACTLY);
        // AT_MOST 536,870,911 px is a bound no layout reaches, so the wrap_content height decides,
        // while the width is forced to the screen width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);

        v.measure(widthSpec, heightSpec);
        // Lays out again at the measured size so the later draw into a bitmap uses these bounds.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }



    /**
     * 入口，开始绘制
     */
    public void startDraw(Bitmap bitmap) {
        // The bitmap is drawn unscaled at the top left, so one wider than the screen is clipped
        // and a narrower one leaves the grey background showing to its right.
        this.bitmap = bitmap;
        draw();
    }

    /**
     * 获取对于Android SDK的宽度（分辨率）
     *
     * @param ctx
     */
    public static int getPhoneWid(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取对于Android SDK的高度（分辨率）
     *
     * @param ctx
     */
    public static int getPhoneHei(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
     *
     * @param dipValue
     * @return
     */
    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75 is
        // 27.5 and becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }



    private Bitmap getLinearLayoutBitmap(LinearLayout linearLayout, int widthBpm, int heightBpm) {
        // RGB_565 has no alpha channel, so the snapshot is opaque; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(widthBpm, heightBpm, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        linearLayout.draw(c);
        return bitmap;
    }

    /**
     * The input bitmap is recycled unless it comes back itself (an immutable bitmap resized to its
     * own size), so callers must use only the result afterwards. Scale factors are
     * target over source, e.g. 1080 to 540 gives 0.5.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is off, so scaling samples the nearest source pixels.
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (newbmp != bitmap && !bitmap.isRecycled())
            bitmap.recycle();
        return newbmp;
    }


    private int getBitmapHeight() {
        int[] imageHeightWidth = DrawLongPictureUtil.getWidthHeight(bitmap);
        Log.d(TAG, "---getAllImageHeight = " + imageHeightWidth[1]);
        return imageHeightWidth[1];
    }

    /**
     * 将图片与底部布局拼成长图并保存到相册
     */

    private void draw() {
        // The output height is the bottom section plus the image, e.g. 2000 + 400 = 2400 rows at
        // screen width.
        int allImageHeight = getBitmapHeight();
        int h = heightBottom + allImageHeight;
        Bitmap drawImage;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        // ARGB_8888 takes 4 bytes per pixel, so 1080 × 2400 needs about 10.4 MB; on
        // OutOfMemoryError the retry with RGB_565 halves that, and a second failure is not caught.
        try {
            drawImage = Bitmap.createBitmap(longPictureWidth, h, conf);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            conf = Bitmap.Config.RGB_565; // see other conf types
            drawImage = Bitmap.createBitmap(longPictureWidth, h, conf);
        }
        Canvas canvas = new Canvas(drawImage);
        canvas.drawColor(Color.parseColor("#f5f5f5"));
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿，使图片和文字变的平滑
        paint.setDither(true);// 图像抖动处理
        paint.setFilterBitmap(true);//对位图进行滤波处理

        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The bottom section starts at a y equal to the image height, which places it directly
        // under the image.
        canvas.drawBitmap(getLinearLayoutBitmap(llBottomView, widthBottom, heightBottom), 0, getBitmapHeight(), paint);
        // Only the save result reaches the listener; an error while drawing above throws instead
        // of reaching onFail.
        if (saveToSystemGallery(context, drawImage)) {
            if(listener != null) listener.onSuccess();
        } else {
            if(listener != null) listener.onFail();
        }
    }

    /**
     * 获取图片的高度和宽度
     *
     * @param bitmap
     * @return
     */
    public static int[] getWidthHeight(Bitmap bitmap) {
        // Index 0 holds the width and index 1 the height.
        int[] result = {bitmap.getWidth(), bitmap.getHeight()};
        return result;
    }

    /**
     * 把图片保存到系统相册
     *
     * @param context
     * @param bmp
     * @return
     */
    public boolean saveToSystemGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "digitalstore";
        // mkdir creates only the last directory; if the folder is still missing, opening the
        // stream throws and the method returns false.
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Files are named by millisecond timestamp, so two saves in the same millisecond write to
        // the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality is 80 on a 0 to 100 scale; the method returns compress's result, and the
            // scan broadcast is sent whichever way it comes out.
            boolean imageResult = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // The media scanner broadcast makes the new file appear in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return imageResult;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


}
