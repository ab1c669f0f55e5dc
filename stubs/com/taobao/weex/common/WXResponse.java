// Stand-in for the Weex SDK's WXResponse (com.taobao.weex, not on Maven Central): what the app's
// IWXHttpAdapter answers. statusCode "200" with the body in originalData is a success; anything
// else is a failure, errorCode/errorMsg say why.
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
