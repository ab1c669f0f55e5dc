/*
 * A Weex component that hosts a SignaturePad and exposes two UI-thread JS methods. clearSignature
 * wipes the pad. saveToImage first needs a stroke since creation or the last clear. It asks for
 * storage permission, writes the pad's bitmap to a file and uploads it as image/png. It deletes
 * the temporary file whatever the result and reports the returned URL, "signFail" or "uploadFail"
 * to the JS callback. Helper methods can also save a JPEG with a white background under the public
 * Pictures/SignaturePad folder and ask the media scanner to index it.
 */
package com.evvatro.bapp.weex.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.bapp.util.BitmapUtil;
import com.evvatro.superapi.http.JsonCallback;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class WxSignaturePad extends WXComponent<SignaturePad> {
    SignaturePad mSignaturePad;
    /**
     * onStartSigning sets this flag and clearSignature resets it. saveToImage refuses to run while
     * it is false.
     */
    private boolean isStartSigning = false;
    /**
     * This is captured when the host view is created, so the permission request, toast and media
     * scan all need that to have happened first.
     */
    private Context mContext;

    public WxSignaturePad(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WxSignaturePad(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SignaturePad initComponentHostView(Context context) {
        mContext = context;
        // A null AttributeSet gives the pad its default attributes.
        mSignaturePad = new SignaturePad(context,null);
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                isStartSigning = true;
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {

            }
        });
        return mSignaturePad;
    }

    @JSMethod(uiThread = true)
    public void clearSignature(){
        isStartSigning = false;
        // The flag is reset together with the pad, so a cleared pad cannot be saved until someone
        // draws again.
        mSignaturePad.clear();
    }

    @JSMethod(uiThread = true)
    public void saveToImage(final JSCallback jsCallback){
        // Nothing has been drawn since creation or the last clear, so the callback gets "signFail"
        // at once and nothing is uploaded.
        if(!isStartSigning){
            jsCallback.invoke("signFail");
            return;
        }

        // If the user denies permission, only a toast shows and jsCallback is never called.
        AndPermission.with(mContext).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // The bitmap is read when permission is granted, so it holds any strokes drawn
                // while the permission prompt was open.
                Bitmap screen = mSignaturePad.getSignatureBitmap();
                File file = BitmapUtil.INSTANCE.createFile(screen);
                ArrayList<File> pictures = new ArrayList<>();
                pictures.add(file);
                updateImg(pictures,jsCallback);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Toast.makeText(mContext,"存储权限被禁止,请去设置页面开启该权限",Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    private void updateImg(final ArrayList<File> pictures, final JSCallback callback) {

        new HttpRequestProxy("updateImg")
                .updateFile(com.evvatro.bapp.base.HttpUrl.INSTANCE.getUploadUrl("autoUpfileV2.php"), MediaType.parse("image/png"), new JsonCallback<TwlResponse<String>>() {
                    @Override
                    public void onFailure(Exception e) {
                        // Temporary files are deleted on failure as well as on success, so no copy
                        // stays on disk after the upload attempt.
                        for (File file : pictures) {
                            BitmapUtil.INSTANCE.deleteFile(file.getAbsolutePath());
                        }
                        callback.invoke("uploadFail");
                    }

                    @Override
                    public void onResponse(TwlResponse<String> twlResponse) throws IOException {
                        for (File file : pictures) {
                            BitmapUtil.INSTANCE.deleteFile(file.getAbsolutePath());
                        }
                        // The server response's info field holds the uploaded image's URL, which
                        // is passed straight to JS.
                        String url = twlResponse.getInfo();
                        callback.invoke(url);
                    }
                }, pictures);

    }

    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The name is Signature_<current millis>.jpg. The method returns false only when
            // writing throws IOException.
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void scanMediaFile(File file) {
        // Broadcasting the file's URI asks the media scanner to index it, so gallery apps can see
        // it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }

    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);

        // mkdirs also returns false when the folder already exists, so this log can appear even
        // when nothing is wrong. The File is returned either way.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG stores no alpha, so the signature is drawn onto a fresh bitmap filled with white
        // first. That gives its transparent areas a defined white background.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        OutputStream stream = new FileOutputStream(photo);
        // JPEG quality 80 is used, on a scale of 0 to 100.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }
}
