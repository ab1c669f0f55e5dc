/* Stand-in for the WeCom SDK's BaseMessage: a message to or from WeCom, with the sending app's identity. */
package com.tencent.wework.api.model;

import android.text.TextUtils;

public abstract class BaseMessage {

    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;

    /** Whether the fields WeCom needs are filled: the sending app's package, app id and agent id. */
    public boolean checkArgs() {
        return !TextUtils.isEmpty(appPkg) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(agentId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " from " + appPkg + " (" + appName + ", " + appId + ", agent " + agentId + ")";
    }
}
