// Stand-in for the Weex SDK's WXText (com.taobao.weex, not on Maven Central): the text component,
// shown in a WXTextView.
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXTextView;

public class WXText extends WXComponent<WXTextView> {
    public WXText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXTextView initComponentHostView(Context context) {
        WXTextView view = new WXTextView(context);
        view.holdComponent(this);
        return view;
    }
}
