// Stand-in for the Weex SDK's RenderContainer (com.taobao.weex, not on Maven Central): a plain
// FrameLayout a page may be given to render into.
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
