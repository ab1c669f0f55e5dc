/* Stand-in for the WeCom SDK's WWMediaLink: shares a web page link. */
package com.tencent.wework.api.model;

import android.text.TextUtils;

public class WWMediaLink extends BaseMessage {

    public String webpageUrl;
    public String title;
    public String description;
    public String thumbUrl;

    @Override
    public boolean checkArgs() {
        return super.checkArgs() && !TextUtils.isEmpty(webpageUrl);
    }
}
