/* Stand-in for the Baidu location SDK's LocationClientOption: the scan span and which address parts
 * a fix carries. GPS, mode, time-out and process options have no meaning for the stand-in device, and
 * coordinates are always bd09ll. */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;
    boolean needLocationDescribe;

    public enum LocationMode {Hight_Accuracy}

    /** 0 (or below 1000) asks for one fix per start; 1000 ms or more for a fix every scanSpan ms. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** City, city code and address are filled only when asked for. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setTimeOut(int timeOut) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }
}
