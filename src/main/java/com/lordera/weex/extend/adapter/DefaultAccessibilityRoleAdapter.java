package com.lordera.weex.extend.adapter;

import com.taobao.weex.adapter.IWXAccessibilityRoleAdapter;

/**
 * The accessibility-role adapter handed to the Weex SDK.
 */
public class DefaultAccessibilityRoleAdapter implements IWXAccessibilityRoleAdapter {
}
