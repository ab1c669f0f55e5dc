// Stand-in for the Weex playground's PicassoBasedDrawableLoader (com.alibaba.weex.commons.adapter,
// never published): the drawable loader handed to the engine, which draws nothing here.
package com.alibaba.weex.commons.adapter;

import android.content.Context;

import com.taobao.weex.adapter.IDrawableLoader;

public class PicassoBasedDrawableLoader implements IDrawableLoader {
    public PicassoBasedDrawableLoader(Context context) {
    }
}
