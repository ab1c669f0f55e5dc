/* Stand-in for the WeCom SDK's WWMediaText: shares a text. */
package com.tencent.wework.api.model;

import android.text.TextUtils;

public class WWMediaText extends BaseMessage {

    public String text;

    public WWMediaText(String text) {
        this.text = text;
    }

    @Override
    public boolean checkArgs() {
        return super.checkArgs() && !TextUtils.isEmpty(text);
    }
}
