// Stand-in for the NetEase IM SDK's UserService: the in-memory profiles of IM accounts.
// putUserInfo is the cloud's hand-over of a profile (the app's server registers them there).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserService {
    private final Map<String, NimUserInfo> users = new HashMap<>();

    UserService() {
    }

    /** The profile of account, or null when the cloud has handed over none. */
    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public void putUserInfo(NimUserInfo info) {
        users.put(info.getAccount(), info);
    }
}
