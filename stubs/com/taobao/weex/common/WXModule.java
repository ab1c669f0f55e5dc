// Stand-in for the Weex SDK's WXModule (com.taobao.weex, not on Maven Central): the base of a native
// module. WXSDKEngine.bindModule creates it and sets mWXSDKInstance; the instance hands on the
// activity events below to the modules bound to it.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityCreate() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
