/* Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: no installed map app takes
 * the navigation. */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    BaiduMapAppNotSupportNaviException() {
        super("no map app handles the navigation");
    }
}
