// Stand-in for the YunMai VIN OCR sample's result (com.ym.cc.vin.vo.ResultInfo): the recognised
// VIN as NUL-terminated bytes and the path of the saved picture.
package com.ym.cc.vin.vo;

import java.io.Serializable;

public class ResultInfo implements Serializable {
    private byte[] charInfo;
    private String imgPath;

    public byte[] getCharInfo() {
        return charInfo;
    }

    public String getImgPath() {
        return imgPath;
    }
}
