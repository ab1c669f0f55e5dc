// Stand-in for the Weex SDK's IWXImgLoaderAdapter (com.taobao.weex, not on Maven Central): the app's adapter that
// loads a page's images (nothing is drawn here, so the engine asks it nothing).
package com.taobao.weex.adapter;

public interface IWXImgLoaderAdapter {
}
