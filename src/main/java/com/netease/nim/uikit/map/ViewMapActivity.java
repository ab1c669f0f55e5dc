/*
 * Map-viewing screen that, after the base UI setup in super.onCreate, sets the activity_view_map
 * layout.
 */
package com.netease.nim.uikit.map;

import android.os.Bundle;

import com.netease.nim.uikit.R;

public class ViewMapActivity extends MapActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_map);
    }
}
