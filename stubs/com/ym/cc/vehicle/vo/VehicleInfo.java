// Stand-in for the YunMai vehicle-licence OCR sample's result (com.ym.cc.vehicle.vo.VehicleInfo):
// the licence fields as NUL-terminated GBK JSON bytes and the path of the saved picture.
package com.ym.cc.vehicle.vo;

import java.io.Serializable;

public class VehicleInfo implements Serializable {
    private byte[] charInfo;
    private String imgPath;

    public byte[] getCharInfo() {
        return charInfo;
    }

    public String getImgPath() {
        return imgPath;
    }
}
