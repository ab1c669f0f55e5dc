/* Stand-in for the WeCom SDK's WWMediaMiniProgram: shares a mini program page (username = its id). */
package com.tencent.wework.api.model;

import android.text.TextUtils;

public class WWMediaMiniProgram extends BaseMessage {

    public String schema;
    public String username;
    public String path;
    public String title;
    public String description;
    /** The thumbnail (optional). */
    public byte[] image;
    public byte[] hdImageData;

    @Override
    public boolean checkArgs() {
        return super.checkArgs() && !TextUtils.isEmpty(username);
    }
}
