/*
 * Page operations a presenter needs from its screen: launch arguments, toasts, a context, closing
 * the page, the owning activity and a page tag that the presenter reuses for requests and log
 * messages.
 */
package com.evvatro.bapp.carcategorychoose.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface IView {

    /**
     * 获取arguement，经过初始化，确保非空
     */
    Bundle getArgument();

    /**
     * 吐出消息（使用toast）
     */
    void toast(String msg, Object... args);

    /**
     * 吐出消息（使用toast）
     */
    void toast(int msgIdRes, Object... args);

    /**
     * 获取上下文（android activity或者fragment）
     */
    Context getContext();

    /**
     * 结束页面
     */
    void finishPage();

    /**
     * 对于fragment，获取所属的activity
     */
    Activity getActivityCompat();

    /**
     * 获取当前界面的tag
     */

    String getPageTag();
}
