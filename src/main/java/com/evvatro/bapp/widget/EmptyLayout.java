package com.evvatro.bapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvatro.bapp.util.DensityUtil;

/**
 * The "nothing here" placeholder of a list: a centred hint telling the user to tap to load again.
 * The owner sets the click listener that reloads.
 */
public class EmptyLayout extends LinearLayout {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setMinimumHeight(DensityUtil.dp2px(context, 200));
        TextView hint = new TextView(context);
        hint.setText("暂无数据，点击重新加载");
        hint.setTextSize(14);
        hint.setTextColor(0xFF999999);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
