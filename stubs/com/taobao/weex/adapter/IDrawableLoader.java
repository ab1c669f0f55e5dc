// Stand-in for the Weex SDK's IDrawableLoader (com.taobao.weex, not on Maven Central): the app's adapter that
// loads drawables for pages (the engine asks it nothing here).
package com.taobao.weex.adapter;

public interface IDrawableLoader {
}
