// Stand-in for the NetEase IM UIKit's UI: the base of its screens, an AppCompatActivity whose
// toolbar shows a title and a back arrow.
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;

public class UI extends AppCompatActivity {
    public void setToolBar(int toolBarId, NimToolBarOptions options) {
        Toolbar toolbar = findViewById(toolBarId);
        toolbar.setTitle(options.titleString);
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
