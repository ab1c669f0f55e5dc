// Stand-in for the Weex SDK's URIAdapter (com.taobao.weex, not on Maven Central): the app's adapter that
// rewrites page URIs (the engine asks it nothing here).
package com.taobao.weex.adapter;

public interface URIAdapter {
}
