// Stand-in for the Weex SDK's IApmGenerator (com.taobao.weex, not on Maven Central): the app's
// performance-record adapter (the engine asks it nothing here).
package com.taobao.weex.performance;

public interface IApmGenerator {
}
