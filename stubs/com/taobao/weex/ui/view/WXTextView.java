// Stand-in for the Weex SDK's WXTextView (com.taobao.weex, not on Maven Central): the view of a text
// component. No layout engine measures text here, so it is a plain View tied to its component.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.view.View;

import com.taobao.weex.ui.component.WXText;

public class WXTextView extends View {
    private WXText component;

    public WXTextView(Context context) {
        super(context);
    }

    public void holdComponent(WXText component) {
        this.component = component;
    }
}
