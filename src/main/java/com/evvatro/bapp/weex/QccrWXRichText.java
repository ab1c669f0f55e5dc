/*
 * Shows an HTML string in a plain TextView and resizes the Weex component to fit it. Setting the
 * "text" prop parses the HTML, measures it with a StaticLayout at the component's current layout
 * width, and sends that width and the measured height (plus 10 dp) back to the Weex layout through
 * the bridge.
 */
package com.evvatro.bapp.weex;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.lordera.qccr.utils.Logger;
import com.lordera.qccr.utils.UiUtil;

public class QccrWXRichText extends WXComponent<TextView> {

    public QccrWXRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = new TextView(context);
        // The default look is dark gray text at 13 sp, because setTextSize without a unit takes
        // scaled pixels.
        textView.setTextColor(0xff333333);
        textView.setTextSize(13);
        return textView;
    }

    @WXComponentProp(name = "text")
    public void showText(String text) {
        Spanned sp = Html.fromHtml(text);
        getHostView().setText(sp);


        // getTextSize returns pixels, so the measuring paint uses the same scaled size as the
        // view. The value is cut to an int here.
        int textSize = (int) getHostView().getTextSize();
        // The height is the layout's height plus 10 dp converted to pixels. For example, three 20
        // px lines give 60, and at density 3 the 10 dp adds 30, for 90.
        int height = getTextView(getLayoutWidth(), sp, textSize).getHeight() + UiUtil.dip2px(getContext(), 10);
        Logger.d("text", "height:" + height);

        // The width stays at the current layout width. Only the height changes, so the Weex layout
        // can reflow around the new text height.
        WXBridgeManager.getInstance().setStyleWidth(getInstanceId(), getRef(), getLayoutWidth());
        WXBridgeManager.getInstance().setStyleHeight(getInstanceId(), getRef(), height);
    }

    private StaticLayout getTextView(float width, Spanned msg, int textSize) {

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        // Lines are measured at the given width with normal alignment, no extra spacing and no
        // font padding.
        return new StaticLayout(msg, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

}
