/*
 * Holds app-wide constants: identifier strings for corp authorization, WeChat and Umeng, and
 * integer codes that tag scanning, signing, image choosing and permission requests.
 */
package com.evvatro.bapp.util;

public class Constants {

    public static final String APPID = "YOUR_CORP_ID";
    /**
     * Each schema string is "wwauth", then the APPID text, then the last six digits of its agent
     * id, so AGENTID 1000016 gives 000016 here and MINIAGENTID 1000003 gives 000003 below.
     */
    public static final String SCHEMA = "wwauthYOUR_CORP_ID000016";
    public static final String MINISCHEMA = "wwauthYOUR_CORP_ID000003";
    public static final String MINIAGENTID = "1000003";
    public static final String AGENTID = "1000016";

    public static int REQUEST_SCAN_QIPEI_QRCODE = 10013;
    public static int SCAN_QCODE_RESULT = 10001;
    public static int CODE_REQUEST = 10005;
    // 扫码
    public static int SCAN_RESULT = 10006;
    public static int SIGN_REQUEST_CODE = 10012;
    public static int SCAN_REQUEST = 10007;
    public static int REQUEST_CAR_CODE_SCAN = 1003;
    public static int REQUEST_CAR_CODE_SCAN_WEEX = 10010;

    public static int CHOOSE_REQUEST_WITH_EXIF = 19999;
    public static int REQ_CODE_PERMISSION = 11000;
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    public static final String UMENG_CHANNEL = "YOUR_UMENG_CHANNEL";
}
