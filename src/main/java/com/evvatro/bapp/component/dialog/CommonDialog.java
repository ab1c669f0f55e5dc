/*
 * Builds a fixed confirm dialog entirely in code. A vertical card with a rounded white background
 * holds the title, a 1px rule, and a row of two equal-weight buttons split by a 1px divider. The
 * setters fill in text or toggle single mode, and each returns this for chaining. Taps on either
 * button are forwarded to whatever OnClickBottomListener is set at tap time. Neither tap dismisses
 * the dialog, so the listener has to do that.
 */
package com.evvatro.bapp.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvatro.bapp.util.DensityUtil;

/**
 * A confirm dialog: a title over a negative and a positive button. In single mode only the
 * positive button shows. The view is built in code.
 */
public class CommonDialog extends Dialog {

    private final TextView titleTv;
    private final TextView negativeBn;
    private final TextView positiveBn;
    private final View buttonDivider;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dp2px(context, 8));
        root.setBackground(bg);

        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(16);
        titleTv.setTextColor(0xFF333333);
        int pad = DensityUtil.dp2px(context, 24);
        titleTv.setPadding(pad, pad, pad, pad);
        root.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        int height = DensityUtil.dp2px(context, 48);
        negativeBn = button(context, 0xFF999999);
        // Width 0 with weight 1 on both buttons splits the row's width equally; in single mode the
        // hidden negative button and divider leave the whole row to the positive one.
        buttons.addView(negativeBn, new LinearLayout.LayoutParams(0, height, 1));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE5E5E5);
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, height));
        positiveBn = button(context, 0xFF2D7BF6);
        buttons.addView(positiveBn, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(buttons);

        // The card is 280dp wide; the transparent window background set below lets its rounded
        // corners show instead of the default dialog frame.
        setContentView(root, new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 280), LinearLayout.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The listener field is read at click time, so it may be set after construction or even
        // after show().
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negativeBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });
    }

    /**
     * Shared style for both buttons; only the text colour differs, grey for negative and blue for
     * positive.
     */
    private static TextView button(Context context, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        return tv;
    }

    public CommonDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public CommonDialog setNegative(String negative) {
        negativeBn.setText(negative);
        return this;
    }

    public CommonDialog setPositive(String positive) {
        positiveBn.setText(positive);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden pair takes no space; passing false makes both
     * visible again.
     */
    public CommonDialog setSingle(boolean single) {
        negativeBn.setVisibility(single ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
