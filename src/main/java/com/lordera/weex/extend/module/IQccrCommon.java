/*
 * Declares the common page module that Weex JavaScript calls: closing pages, showing or hiding the
 * toolbar and status bar, the loading indicator, text measurement, the soft keyboard and list
 * dialogs, plus location, image, user and payment hooks. QccrCommon implements the whole contract,
 * so any change here must be matched there.
 */
package com.lordera.weex.extend.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.Map;

public interface IQccrCommon {
    void finish();
    void finishPage();
    void finishPage(boolean animated);
    void printLog(String log);
    void getStatusBarHeight(JSCallback callback);
    void hideNav();
    void nav(boolean isShowNav);
    void statusBar(boolean isShowStatusBar);
    void getTextWidth(String text,int fontSize,JSCallback callback);
    void setNeedHoldBackPressed(boolean need);
    void showLoading();
    void hideLoading();
    void getUserLocation(JSCallback callback);
    void getCityId(JSCallback callback);
    void needRefresh(String page);
    void chooseImage(JSCallback callback);
    void previewImage(Map<String,Object> paramObj);
    /**
     * The uiThread flag on these three declarations is repeated on the QccrCommon implementations.
     */
    @JSMethod(uiThread = true)
    void closeIme();
    @JSMethod(uiThread = true)
    void statusBarHidden(boolean isHidden);
    @JSMethod(uiThread = true)
    void statusBarStyle(boolean isLightColor);
    void getUserInfo(JSCallback callback);
    void showUserVIPGrowthAlert(int growthValue);
    void showListDialog(String title,String message,List<String> items,JSCallback callback);
    void aliPay(String orderInfo,JSCallback callback);
}
