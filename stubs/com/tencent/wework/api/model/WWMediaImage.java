/* Stand-in for the WeCom SDK's WWMediaImage: shares an image (its bytes). */
package com.tencent.wework.api.model;

public class WWMediaImage extends BaseMessage {

    public String fileName;
    public byte[] fileData;

    @Override
    public boolean checkArgs() {
        return super.checkArgs() && fileData != null && fileData.length > 0;
    }
}
