/*
 * Weex component whose host view is a TextView that starts with opaque dark grey text at size 13.
 * The "text" property is routed to showText, which sets a SpannableString on that view. A private
 * helper measures spanned text with a StaticLayout.
 */
package com.evvatro.bapp.weex;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class QccrRichText extends WXComponent<TextView> {


    public QccrRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView view = new TextView(context);
        // ARGB value: full alpha with equal red, green and blue of 0x33.
        view.setTextColor(0xff333333);
        // TextView.setTextSize(float) takes scaled pixels, so this is 13sp.
        view.setTextSize(13);
        return view;
    }

    /**
     * Weex calls this setter whenever the component's "text" attribute is set or changed.
     */
    @WXComponentProp(name = "text")
    public void showText(String text) {
        SpannableString spannableString = new SpannableString("12312321");
        getHostView().setText(spannableString);
    }

    /**
     * Wraps the text at textWidth truncated to an int (100.9 becomes 100), with normal alignment,
     * unscaled line spacing, no extra spacing and no font padding.
     */
    private StaticLayout getTextView(float textWidth, Spanned text, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        return staticLayout;
    }

}
