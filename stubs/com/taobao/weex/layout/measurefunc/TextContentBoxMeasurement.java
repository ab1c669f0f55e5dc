// Stand-in for the Weex SDK's TextContentBoxMeasurement (com.taobao.weex, not on Maven Central): how
// a text component's content is measured. No layout engine calls it here; createSpanned gives the
// plain text.
package com.taobao.weex.layout.measurefunc;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import com.taobao.weex.ui.component.WXComponent;

public class TextContentBoxMeasurement {
    protected WXComponent mComponent;

    public TextContentBoxMeasurement(WXComponent component) {
        mComponent = component;
    }

    protected Spanned createSpanned(String text) {
        return new SpannableString(text == null ? "" : text);
    }

    protected void updateSpannable(Spannable spannable, int spanFlag) {
    }
}
