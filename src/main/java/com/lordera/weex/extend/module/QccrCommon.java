/*
 * Turns Weex JavaScript calls into actions on the hosting Android page. Each method reads
 * mWXSDKInstance.getContext() and acts only when that context has the type it needs: Activity for
 * closing, QccrWeexActivity for the toolbar and status bar, and AppCompatActivity for reaching
 * QccrWeexFragment children. finish and finishPage() both end in finishPage(boolean). The size
 * helpers convert between device pixels, dp and Weex pixels on a 750-wide design, and report
 * through the JS callback.
 */
package com.lordera.weex.extend.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.lordera.qccr.utils.UiUtil;
import com.lordera.weex.QccrWeexActivity;
import com.lordera.weex.QccrWeexFragment;

import java.util.List;
import java.util.Map;

/**
 * The class is abstract, so a concrete subclass registers with Weex and inherits all the bridge
 * methods below.
 */
public abstract class QccrCommon extends WXModule implements IQccrCommon {
    /**
     * Holds the dialog most recently built by showListDialog; that dialog's item listener reads
     * this field to dismiss it.
     */
    AlertDialog alertDialog = null;
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @JSMethod(uiThread = true)
    @Override
    public void finish() {
        finishPage();
    }

    @JSMethod(uiThread = true)
    @Override
    public void finishPage() {
        finishPage(true);
    }

    @JSMethod(uiThread = true)
    @Override
    public void finishPage(boolean animated) {
        // Only an Activity context can be finished; any other context makes the whole call do
        // nothing.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();
            // Passing 0,0 right after finish() replaces the exit animation with none, so
            // finishPage(false) closes the page without a transition.
            if(!animated){
                ((Activity) mWXSDKInstance.getContext()).overridePendingTransition(0,0);
            }
        }
    }

    /**
     * invokeAndKeepAlive leaves the JS callback registered, so the same function can receive later
     * answers instead of being released after one call.
     */
    @JSMethod(uiThread = true)
    @Override
    public void getStatusBarHeight(final JSCallback callback) {
        //注意这里，使用invokeAndKeepAlive
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar height is read in device pixels and converted to dp; below KitKat the
            // method reports 0 instead.
            callback.invokeAndKeepAlive(UiUtil.px2dip(mWXSDKInstance.getContext(), UiUtil.getStatusBarHeight(mWXSDKInstance.getContext())));
        } else {
            callback.invokeAndKeepAlive(0);
        }
    }

    /**
     * Scales the status bar height to Weex pixels: a 72 px bar on a 1080 px wide screen gives 72 *
     * 750 / 1080 = 50.
     */
    @JSMethod(uiThread = true)
    public void getStatusBarHeightWithWeexPx(final JSCallback callback) {
        //注意这里，使用invokeAndKeepAlive
        callback.invokeAndKeepAlive(UiUtil.getStatusBarHeight(mWXSDKInstance.getContext()) * 750 / UiUtil.getScreenWidth(mWXSDKInstance.getContext()));
    }

    /**
     * Reports the device pixel value of a dp length, as computed by UiUtil.dip2px for this
     * context.
     */
    @JSMethod(uiThread = true)
    public void dp2px(float dp, final JSCallback callback) {
        //注意这里，使用invokeAndKeepAlive
        callback.invokeAndKeepAlive(UiUtil.dip2px(mWXSDKInstance.getContext(), dp));
    }

    /**
     * First converts dp to device pixels, then scales to the 750-wide Weex width: 36 px on a 1080
     * px screen gives 36 * 750 / 1080 = 25.
     */
    @JSMethod(uiThread = true)
    public void dp2weexPx(float dp, final JSCallback callback) {
        //注意这里，使用invokeAndKeepAlive
        callback.invokeAndKeepAlive(UiUtil.dip2px(mWXSDKInstance.getContext(), dp) * 750 / UiUtil.getScreenWidth(mWXSDKInstance.getContext()));
    }

    /**
     * The screen height must be read from an Activity; for any other context the callback is never
     * invoked.
     */
    @JSMethod(uiThread = true)
    public void getScreenHeight(final JSCallback callback) {
        //注意这里，使用invokeAndKeepAlive
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // The height is expressed in Weex pixels relative to the width: a 2160 px tall, 1080
            // px wide screen gives 2160 * 750 / 1080 = 1500.
            callback.invokeAndKeepAlive(UiUtil.getScreenHeight((Activity) mWXSDKInstance.getContext()) * 750 / UiUtil.getScreenWidth(mWXSDKInstance.getContext()));
        }
    }


    @JSMethod(uiThread = true)
    @Override
    public void hideNav() {
        // Has the same effect as nav(false), and likewise applies only inside a QccrWeexActivity.
        if (mWXSDKInstance.getContext() instanceof QccrWeexActivity) {
            ((QccrWeexActivity) mWXSDKInstance.getContext()).hideToolBar();
        }
    }

    @JSMethod(uiThread = true)
    @Override
    public void nav(boolean isShowNav) {
        if (mWXSDKInstance.getContext() instanceof QccrWeexActivity) {
            if (isShowNav) {
                ((QccrWeexActivity) mWXSDKInstance.getContext()).showToolBar();
            } else {
                ((QccrWeexActivity) mWXSDKInstance.getContext()).hideToolBar();
            }
        }
    }

    /**
     * The status bar is toggled only when the page runs inside a QccrWeexActivity; other hosts
     * ignore the call.
     */
    @JSMethod(uiThread = true)
    @Override
    public void statusBar(boolean isShowStatusBar) {
        if (mWXSDKInstance.getContext() instanceof QccrWeexActivity) {
            if (isShowStatusBar) {
                ((QccrWeexActivity) mWXSDKInstance.getContext()).statusBarShow();
            } else {
                ((QccrWeexActivity) mWXSDKInstance.getContext()).statusBarHidden();
            }
        }
    }

    @JSMethod(uiThread = true)
    @Override
    public void statusBarHidden(boolean isHidden) {
        // Inverts the flag so that statusBarHidden(true) becomes statusBar(false), which hides the
        // bar.
        statusBar(!isHidden);
    }

    @JSMethod(uiThread = true)
    @Override
    public void statusBarStyle(boolean isLightColor) {
        if (mWXSDKInstance.getContext() instanceof QccrWeexActivity) {
            // Passes the light-colour flag to UiUtil.setLightStatus for the hosting
            // QccrWeexActivity.
            UiUtil.setLightStatus((QccrWeexActivity) mWXSDKInstance.getContext(), isLightColor);
        }
    }

    /**
     * @param fontSize weex像素
     */
    @JSMethod
    @Override
    public void getTextWidth(String text, int fontSize, JSCallback callback) {
        // Device pixels per Weex pixel on a 750-wide design. Example: a 1080 px screen gives 1.44,
        // so fontSize 28 becomes round(40.32) = 40 px, and the measured width goes back in Weex px.
        float perWeexPx = UiUtil.getScreenWidth(mWXSDKInstance.getContext()) / 750f;
        fontSize = Math.round(fontSize * perWeexPx);

        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Rect bounds = new Rect();
        // getTextBounds gives the tight box around the drawn glyphs, so the width can differ
        // slightly from the advance width that measureText would report.
        paint.getTextBounds(text, 0, text.length(), bounds);
        callback.invokeAndKeepAlive(Math.round(bounds.width() / perWeexPx));
    }

    @JSMethod(uiThread = true)
    @Override
    public void printLog(String log) {
        // The text appears as a short toast on screen rather than in the system log.
        Toast.makeText(mWXSDKInstance.getContext(), log, Toast.LENGTH_SHORT).show();
    }

    @JSMethod(uiThread = true)
    @Override
    public void setNeedHoldBackPressed(boolean need) {
        // The flag is forwarded to needHoldBackPressed on the hosting QccrWeexActivity.
        if (mWXSDKInstance.getContext() instanceof QccrWeexActivity) {
            ((QccrWeexActivity) mWXSDKInstance.getContext()).needHoldBackPressed(need);
        }
    }


    @JSMethod(uiThread = true)
    @Override
    public void showLoading() {
        // A QccrWeexActivity shows its own loading view; otherwise the call goes down to
        // fragments.
        if (mWXSDKInstance.getContext() instanceof QccrWeexActivity) {
            ((QccrWeexActivity) mWXSDKInstance.getContext()).showLoading();
        } else if (mWXSDKInstance.getContext() instanceof AppCompatActivity) {
            // Every QccrWeexFragment in the support fragment manager gets the call, so if several
            // are attached, all of them show loading.
            List<Fragment> list = ((AppCompatActivity) mWXSDKInstance.getContext()).getSupportFragmentManager().getFragments();
            for (Fragment fragment : list) {
                if (fragment instanceof QccrWeexFragment) {
                    ((QccrWeexFragment) fragment).showLoading();
                }
            }
        }
    }

    @JSMethod(uiThread = true)
    @Override
    public void hideLoading() {
        if (mWXSDKInstance.getContext() instanceof QccrWeexActivity) {
            ((QccrWeexActivity) mWXSDKInstance.getContext()).hideLoading();
        } else if (mWXSDKInstance.getContext() instanceof AppCompatActivity) {
            // Mirrors showLoading, so a show and a hide reach the same set of targets.
            List<Fragment> list = ((AppCompatActivity) mWXSDKInstance.getContext()).getSupportFragmentManager().getFragments();
            for (Fragment fragment : list) {
                if (fragment instanceof QccrWeexFragment) {
                    ((QccrWeexFragment) fragment).hideLoading();
                }
            }
        }
    }

    @JSMethod
    @Override
    public void showListDialog(String title,String message, List<String> items, final JSCallback callback) {
        // The array is sized to the list, so toArray fills it and the dialog rows match items one
        // to one.
        final CharSequence[] strs = new CharSequence[items.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(mWXSDKInstance.getContext());
        builder.setTitle(title);
        builder.setItems(items.toArray(strs), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the zero-based index of the tapped row, so JS gets 0 for the first
                // item.
                callback.invoke(which);
                // Reads the shared field at click time, so it dismisses the dialog this module
                // created most recently.
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @JSMethod(uiThread = true)
    @Override
    public void closeIme() {
        InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Work is done only while an input method is active.
        if (imm != null && imm.isActive()) {
            // hideSoftInputFromWindow needs the window token of the focused view, so nothing is
            // hidden when no view has focus or the view has no token.
            if (((Activity) mWXSDKInstance.getContext()).getCurrentFocus() != null && ((Activity) mWXSDKInstance.getContext()).getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
                imm.hideSoftInputFromWindow(((Activity) mWXSDKInstance.getContext()).getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void getUserLocation(JSCallback callback) {

    }

    @Override
    public void getCityId(JSCallback callback) {

    }

    @Override
    public void needRefresh(String page) {

    }

    @Override
    public void chooseImage(JSCallback callback) {

    }

    @Override
    public void previewImage(Map<String, Object> paramObj) {

    }

    @Override
    public void getUserInfo(JSCallback callback) {

    }

    @Override
    public void showUserVIPGrowthAlert(int growthValue) {

    }

    @Override
    public void aliPay(String orderInfo, JSCallback callback) {

    }
}
