// Stand-in for the Weex SDK's IWXAccessibilityRoleAdapter (com.taobao.weex, not on Maven Central): the app's adapter that
// names accessibility roles (the engine asks it nothing here).
package com.taobao.weex.adapter;

public interface IWXAccessibilityRoleAdapter {
}
