// Stand-in for BindingX's Weex plugin (com.alibaba.android.bindingx, not on Maven Central): its
// binding animations run in page script, and no script runs here, so register() adds nothing.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    public static void register() {
    }
}
