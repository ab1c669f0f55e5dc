/*
 * Write-only holder: it has setters and no getters, so its values leave it only through
 * reflection, such as a Gson serialiser, which uses the field names below. Every value is a
 * String, numbers included, and a field that is never set stays null.
 */
package com.lordera.qccr.model;

/**
 * The device data that DeviceInfoUtil collects.
 */
public class DeviceInfo {
    /**
     * The setters are spelled setIMEI and setIMSI while these fields are imei and imsi; code that
     * reads fields by name sees the lowercase spelling.
     */
    private String imei;
    private String imsi;
    private String telNumber;
    private String operatorName;
    private String mac;
    private String serial;
    private String dataSize;
    private String baseband;
    private String netProxy;
    private String audioInfo;
    private String sdkVer;
    private String release;
    private String cpuName;
    private String sysInfo;
    private String pixels;

    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public void setIMSI(String imsi) {
        this.imsi = imsi;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public void setNetProxy(String netProxy) {
        this.netProxy = netProxy;
    }

    public void setAudioInfo(String audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    public void setPixels(String pixels) {
        this.pixels = pixels;
    }
}
