// Stand-in for the YunMai VIN OCR SDK's result (com.ym.android.vo.VinInfo): the recognition status
// (1 = recognised, other values are engine errors) and the recognised text as GBK bytes.
package com.ym.android.vo;

public class VinInfo {
    private final int recogStatus;
    private final byte[] charInfo;

    public VinInfo(int recogStatus, byte[] charInfo) {
        this.recogStatus = recogStatus;
        this.charInfo = charInfo;
    }

    public int getRecogStatus() {
        return recogStatus;
    }

    public byte[] getCharInfo() {
        return charInfo;
    }
}
