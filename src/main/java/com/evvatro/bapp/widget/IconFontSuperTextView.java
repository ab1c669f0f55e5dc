/*
 * Text view built on SuperTextView whose three constructors each call the matching parent
 * constructor and then apply a typeface loaded from the app asset iconfont/iconfont.ttf.
 */
package com.evvatro.bapp.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import cn.yzapp.supertextview.SuperTextView;

public class IconFontSuperTextView extends SuperTextView {
    public IconFontSuperTextView(Context context) {
        super(context);
        setIconfont();
    }




    public IconFontSuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconfont();
    }

    public IconFontSuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIconfont();
    }




    /**
     * Reads the font from the assets on every construction; the path is relative to the assets
     * root.
     */
    private void setIconfont() {
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        setTypeface(iconfont);
    }


}
