/*
 * Template for fragment dialogs: subclasses supply the layout id and bind the inflated view, and
 * may override the dim amount, tag and style hook. onCreate sets the no-title style before calling
 * setDialogStyle, so a subclass's own setStyle there takes precedence. Gravity defaults to bottom
 * unless setDialogGravity changes it. It is applied in onStart, once the dialog's window exists.
 */
package com.evvatro.bapp.component.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that inflates getLayoutRes(), hands the view to bindView(), and in onStart applies
 * the gravity and dim amount to a full-width window.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private int gravity = Gravity.BOTTOM;

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    public void setDialogStyle() {
    }

    public void setDialogGravity(int gravity) {
        this.gravity = gravity;
    }

    public float getDimAmount() {
        return 0.2f;
    }

    /**
     * The default tag is the simple class name, so all instances of one class share a tag.
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public void show(FragmentManager manager) {
        show(manager, getFragmentTag());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setDialogStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();
            // Changes to the attribute object take effect only through the setAttributes call
            // below.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }
}
