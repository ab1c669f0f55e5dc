// Stand-in for the zxing wrapper library's scanner settings (com.yzq.zxinglibrary.bean.ZxingConfig),
// with the app's additions: the scan type to start in (291 = licence plate, 547 = coupon/QR/bar
// code) and whether the manual-entry and plate-switch buttons show. Passed as the extra "zxingConfig".
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean fullScreenScan;
    private boolean showVerification;
    private int defaultScanType;
    private boolean showManual = true;
    private boolean showPlate = true;

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public boolean isShowVerification() {
        return showVerification;
    }

    public void setShowVerification(boolean showVerification) {
        this.showVerification = showVerification;
    }

    public int getDefaultScanType() {
        return defaultScanType;
    }

    public void setDefaultScanType(int defaultScanType) {
        this.defaultScanType = defaultScanType;
    }

    public boolean isShowManual() {
        return showManual;
    }

    public void setShowManual(boolean showManual) {
        this.showManual = showManual;
    }

    public boolean isShowPlate() {
        return showPlate;
    }

    public void setShowPlate(boolean showPlate) {
        this.showPlate = showPlate;
    }
}
