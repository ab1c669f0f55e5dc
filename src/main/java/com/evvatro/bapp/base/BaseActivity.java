package com.evvatro.bapp.base;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evvatro.bapp.component.dialog.LoadingDialog;

/**
 * The common Activity base: applies the status-bar style through setStatusBar() once the content
 * is set, and offers a loading indicator and the list page size.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    /** The default style: a white status bar with dark icons. */
    public void setStatusBar() {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.Companion.create(getSupportFragmentManager());
            loadingDialog.show();
        }
    }

    public void hiddenLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public int getPageSize() {
        return 20;
    }
}
