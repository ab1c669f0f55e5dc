/*
 * Exposes native actions to page script in a WebView through @JavascriptInterface methods: saving
 * a data-URL image to the gallery after a storage permission prompt, copying text to the
 * clipboard, stepping back in history, and sharing through the WeChat open SDK. Every method works
 * on the Activity and WebView given at construction. Sharing parses a JSON string into ParamsInfo
 * and picks one message kind by which field is filled. Saving is the only action that reports back
 * to script, by calling a script function named by the caller.
 */
package com.evvatro.bapp.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.evvatro.bapp.entity.ParamsInfo;
import com.evvatro.bapp.permission.ExplainBean;
import com.evvatro.bapp.permission.ExplainPermissionsUtil;
import com.evvatro.bapp.util.Constants;
import com.evvatro.bapp.util.DrawLongPictureUtil;
import com.evvatro.bapp.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MyJavaScriptInterface {

    private static final String TAG = "MyJavaScriptInterface";

    /**
     * Host activity; saveImage casts it to a support FragmentActivity, so it must be one.
     */
    private Activity mActivity;

    private WebView mWebView;

    private boolean mNeedZan;

    private MyJavaScriptInterface() {
    }

    public MyJavaScriptInterface(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }


    // 判断是否为商户
    @JavascriptInterface
    public Boolean isMerchant() {
        // Always reports true to page script; nothing is checked.
        return true;
    }


    /**
     * 保存图片
     * @param imageData  图片内容
     * @param methodName js函数名(回调)
     */
    @JavascriptInterface
    public void saveImage(final String imageData, final String methodName) {
        ExplainBean explainBean = new ExplainBean("存储权限"
                , "用于应用中海报或者其他图片保存到手机功能，需要用到存储权限"
                , "android.permission.WRITE_EXTERNAL_STORAGE");

        // The grant result arrives through the callback; on denial nothing is saved and script is
        // never called back.
        ExplainPermissionsUtil.Companion.requestPermission((android.support.v4.app.FragmentActivity) mActivity,
                ExplainPermissionsUtil.Intercept.MEDIUM, explainBean,
                new com.evvatro.bapp.permission.Callback<Boolean>() {
                    @Override
                    public void onCallback(Boolean isGranted) {
                        if (isGranted) {
                            doSave(imageData, methodName);
                        }
                    }
                });
    }

    private void doSave(String imageData, String methodName) {
        StringBuilder js = new StringBuilder();
        js.append("javascript:").append(methodName).append("(");

        // imageData must be a data URL such as "data:image/png;base64,XXXX": only the text between
        // the first comma and any second comma is decoded, and a string with no comma throws
        // ArrayIndexOutOfBoundsException.
        final byte[] decodeBytes = Base64.decode(imageData.split(",")[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
        new DrawLongPictureUtil(mActivity).saveToSystemGallery(mActivity, bitmap);

        // The script callback runs only on API 19 and up, where evaluateJavascript exists; below
        // that the image is still saved but the page hears nothing, and the callback is always
        // passed true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            js.append("true)");
            mWebView.evaluateJavascript(js.toString(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果
                }
            });
        }
    }


    @JavascriptInterface
    public Boolean putTextIntoClip(String text) {
        // Copies as plain text under a fixed label; the return value is always true.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clipData);
        return true;
    }

    /**
     * 返回上一页，无法返回时关闭当前页面
     */
    @JavascriptInterface
    public void finishPage() {
        //返回前一页
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // JavaScript interface calls arrive off the UI thread, so navigation is posted to
                // it; with no history left, the activity's back handling runs instead.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mActivity.onBackPressed();// 退出webView
                }
            }
        });
    }


    @JavascriptInterface
    public void share(int scene, String paramsInfo) {
        Log.d("paramsInfo", paramsInfo);
        // paramsInfo is a JSON object mapped onto ParamsInfo by Gson.
        ParamsInfo paramsInfoBean = new Gson().fromJson(paramsInfo, ParamsInfo.class);
        IWXAPI api = WXAPIFactory.createWXAPI(mWebView.getContext(), Constants.WX_APP_ID);
        api.registerApp(Constants.WX_APP_ID);

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = paramsInfoBean.title;
        msg.description = paramsInfoBean.description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;

        //小程序分享
        if (!(StringUtil.isStringEmpty(paramsInfoBean.miniProgramId))) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = paramsInfoBean.webpageUrl;
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = paramsInfoBean.miniProgramId;//小程序原始id
            miniProgramObj.path = paramsInfoBean.miniProgramPage;//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

            msg.mediaObject = miniProgramObj;

            // Picasso's blocking get runs in doInBackground, off the main thread; the share is
            // sent from onPostExecute, and only when a thumbnail was produced, so a failed
            // download means no share.
            new AsyncTask<String, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(String... params) {
                    try {
                        Bitmap bitmap = Picasso.get().load(params[0]).resize(100, 100).get();
                        // The thumbnail is resized to 100x100 before compression toward the 32 KB
                        // limit.
                        return compressAndGenImage(bitmap, 32 * 1024);
                    } catch (IOException e) {
                        Log.e("ContentValues", e.getMessage());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(byte[] result) {
                    if (result != null) {
                        msg.thumbData = result;
                        req.transaction = buildTransaction("miniProgram");
                        sendReq(api, req, scene);
                    }
                }
            }.execute(paramsInfoBean.imgUrl);
        } else if (!(StringUtil.isStringEmpty(paramsInfoBean.imgBase64))) {

            // Same data-URL format as saveImage: only the base64 after the first comma is decoded.
            byte[] bytes = Base64.decode(paramsInfoBean.imgBase64.split(",")[1], Base64.DEFAULT);
            WXImageObject imageObj = new WXImageObject();
            imageObj.imageData = bytes;
            msg.mediaObject = imageObj;
            req.transaction = buildTransaction("img");
            sendReq(api, req, scene);
        } else if (!(StringUtil.isStringEmpty(paramsInfoBean.webpageUrl)) && !" ".equals(paramsInfoBean.webpageUrl)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = paramsInfoBean.webpageUrl;
            msg.mediaObject = webpage;
            req.transaction = buildTransaction("webpage");
            sendReq(api, req, scene);
        }

    }

    private void sendReq(IWXAPI api, SendMessageToWX.Req req, int scene) {
        // scene comes straight from the script's first argument to share and selects the share
        // target.
        req.scene = scene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Tags each request with its type plus the current milliseconds, so "img" becomes "img"
        // followed by the clock value; a null type gives the bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微信分享小程序压缩图片至32k
     */
    private byte[] compressAndGenImage(Bitmap image, int maxSize) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // Steps JPEG quality down by 10 while output exceeds maxSize; the first pass repeats
        // quality 100 and the loop stops before 10, so 20 is the lowest quality tried and the
        // result can stay above maxSize. With 50 KB at 100 and 30 KB at 90, it returns the quality
        // 90 output.
        for (int options = 100; output.toByteArray().length > maxSize && options != 10; options -= 10) {
            output.reset(); //清空output
            image.compress(Bitmap.CompressFormat.JPEG, options, output);
        }
        return output.toByteArray();
    }

}
