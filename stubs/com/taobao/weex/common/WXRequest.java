// Stand-in for the Weex SDK's WXRequest (com.taobao.weex, not on Maven Central): what the engine asks
// the app's IWXHttpAdapter to fetch (a page bundle).
package com.taobao.weex.common;

public class WXRequest {
    public String url;
    public String method;
    public String instanceId;
}
