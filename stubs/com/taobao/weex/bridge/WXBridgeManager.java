// Stand-in for the Weex SDK's WXBridgeManager (com.taobao.weex, not on Maven Central). There is no
// JS bridge and no layout engine: the global config and style updates are accepted and dropped.
package com.taobao.weex.bridge;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public static void updateGlobalConfig(String config) {
    }

    public void setStyleWidth(String instanceId, String ref, float width) {
    }

    public void setStyleHeight(String instanceId, String ref, float height) {
    }
}
