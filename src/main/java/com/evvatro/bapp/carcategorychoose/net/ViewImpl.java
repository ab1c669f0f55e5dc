/*
 * Adapts a single Activity to IView, so every operation acts on that activity: arguments come from
 * its launching Intent, toasts go through ToastUtil, and finishPage finishes it.
 */
package com.evvatro.bapp.carcategorychoose.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvatro.bapp.util.ToastUtil;

public class ViewImpl implements IView {

    private final Activity mContext;

    private final String mPageTag;

    public ViewImpl(Activity ctx, String tag) {
        this.mContext = ctx;
        mPageTag = tag;
    }

    @Override
    public Bundle getArgument() {
        // Returns an empty Bundle when the intent or its extras are missing, so callers can read
        // defaults, such as untilLevel falling back to 5 in the presenter, without null checks.
        if (mContext.getIntent() != null && mContext.getIntent().getExtras() != null) {
            return mContext.getIntent().getExtras();
        }
        return new Bundle();
    }

    public Intent getIntent(){
        return mContext.getIntent();
    }

    @Override
    public void toast(String msg, Object... args) {
        ToastUtil.shortToast(mContext, msg);
    }

    @Override
    public void toast(int msgIdRes, Object... args) {
        ToastUtil.shortToast(mContext, msgIdRes, args);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void finishPage() {
        mContext.finish();
    }

    @Override
    public Activity getActivityCompat() {
        return mContext;
    }

    /**
     * The tag is whatever was passed to the constructor; the presenter uses it both for the
     * model's proxy and as the log tag.
     */
    @Override
    public String getPageTag() {
        return mPageTag;
    }
}
