/*
 * Lets callers show a bottom dialog without subclassing. create() keeps the FragmentManager, and
 * the chained setters store the layout, dim, outside-cancel flag, tag and view callback in fields.
 * The base class's hooks read these fields back when the dialog is created and started. show()
 * relies on create() having stored the manager.
 */
package com.evvatro.bapp.component.dialog;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * A dialog at the bottom of the screen showing the layout given to setLayoutRes. The inflated
 * view goes to the ViewListener. Build it with create(), chain the setters, then show().
 */
public class BottomDialog extends BaseDialogFragment {

    private FragmentManager mFragmentManager;
    @LayoutRes
    private int mLayoutRes;
    /**
     * These defaults come from the base methods (0.2 dim, simple class name as tag) because the
     * overrides below return these fields instead.
     */
    private float mDimAmount = super.getDimAmount();
    private boolean mCancelOutside = true;
    private String mTag = super.getFragmentTag();
    private ViewListener mViewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    /**
     * Read in onCreateView, so it must be set before show(); if never set it stays 0.
     */
    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dim) {
        mDimAmount = dim;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancel) {
        mCancelOutside = cancel;
        return this;
    }

    public BottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public void show() {
        show(mFragmentManager);
    }

    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    @Override
    public void bindView(View v) {
        if (mViewListener != null) {
            mViewListener.bindView(v);
        }
    }

    @Override
    public float getDimAmount() {
        return mDimAmount;
    }

    @Override
    public String getFragmentTag() {
        return mTag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the Dialog object exists only after the fragment has created it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(mCancelOutside);
        }
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
