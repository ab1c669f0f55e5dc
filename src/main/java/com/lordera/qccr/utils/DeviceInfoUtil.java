/*
 * Gathers telephony, network, storage, media and system details and fills a DeviceInfo with them
 * through getDeviceInfo, which calls each static collector in turn. Most collectors catch their
 * own exceptions and return an empty string, so one unavailable source leaves one blank field. The
 * four telephony getters have no such guard. Emulator detection checks whether any name in a fixed
 * list of packages is installed. The class keeps no mutable state, so each collector can also be
 * called on its own and in any order.
 */
package com.lordera.qccr.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lordera.qccr.model.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备信息采集
 */

@Deprecated
public class DeviceInfoUtil {
    /**
     * Package names that getImulatorPackName probes; those found installed are reported in array
     * order.
     */
    private static final String[] SIMULATOR_PACK_NAME = new String[]{
            "com.ami.duosupdater.ui",
            "com.ami.launchmetro",
            "com.ami.syncduosservices",
            "com.bluestacks.home",
            "com.bluestacks.windowsfilemanager",
            "com.bluestacks.settings",
            "com.bluestacks.bluestackslocationprovider",
            "com.bluestacks.appsettings",
            "com.bluestacks.BstCommandProcessor",
            "com.bluestacks.s2p",
            "com.kaopu001.tiantianserver",
            "com.kpzs.helpercenter",
            "com.kaopu001.tiantianime",
            "com.genymotion.superuser",
            "com.genymotion.superuser",
            "com.uc.xxzs.keyboard",
            "com.bluestacks.setup",
            "com.bluestacks.bstfolder",
            "com.uc.xxzs",
            "com.uc.xxzs.keyboard",
            "com.blue.huang17.agent",
            "com.blue.huang17.launcher",
            "com.blue.huang17.ime"
    };

    /**
     * 获取手机IMEI号,获取失败，返回空字符串。
     *
     * @param context application上下文
     */
    public static String getIMEI(Context context) {
        TelephonyManager tpm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Each telephony getter is called twice, once for the null test and once for the value,
        // and a null result becomes an empty string.
        return tpm.getDeviceId() == null ? "" : tpm.getDeviceId();
    }

    /**
     * Like getIMEI, these telephony getters map null to an empty string but catch nothing, so any
     * exception from TelephonyManager reaches the caller.
     */
    public static String getIMSI(Context context) {
        TelephonyManager tpm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tpm.getSubscriberId() == null ? "" : tpm.getSubscriberId();
    }

    public static String getTelNumber(Context context) {
        TelephonyManager tpm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tpm.getLine1Number() == null ? "" : tpm.getLine1Number();
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tpm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tpm.getNetworkOperatorName() == null ? "" : tpm.getNetworkOperatorName();
    }

    /**
     * Despite the name, this returns the Wi-Fi connection's IPv4 address in dotted form, or an
     * empty string if any step throws.
     */
    public static String getMacInfo(Context context) {
        String macInfo = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            int macIpInfo = info.getIpAddress();
            // getIpAddress stores the first octet in the lowest byte, so the bytes are read from
            // low to high; for example, 0x0100A8C0 gives 192.168.0.1. The last shift is unsigned,
            // so a top octet above 127 is not sign-extended.
            macInfo = (macIpInfo & 0xFF) + "." +
                    ((macIpInfo >> 8) & 0xFF) + "." +
                    ((macIpInfo >> 16) & 0xFF) + "." +
                    (macIpInfo >>> 24);
        } catch (Exception ex) {

        }
        return macInfo;
    }

    /**
     * The context is ignored; the value comes straight from the build serial field.
     */
    public static String getSerial(Context context) {
        return Build.SERIAL;
    }

    /**
     * 内部存储获取&可用
     */
    public static String getDataDirectory() {
        String dataSize = "";
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availCount = statFs.getAvailableBlocks();

            // Both figures are in bytes, found as block count times block size: 1000 blocks of
            // 4096 bytes with 250 free give 4096000 in total and 1024000 free.
            dataSize = "总共：" + (blockSize * blockCount) + ",可用：" + (availCount * blockSize);
        } catch (Exception ex) {
            Logger.d("ReadInfoUtils", "内部存储获取异常！");
        }
        return dataSize;
    }


    /**
     * 基带版本
     */
    public static String getBaseband() {

        try {
            // SystemProperties is reached through reflection; get takes the property key and a
            // default, so "no message" comes back when the property is unset, and any reflection
            // failure ends in an empty string.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Object c = classType.newInstance();
            Method m = classType.getMethod("get", new Class[]{String.class, String.class});

            return String.valueOf(m.invoke(c, new Object[]{"gsm.version.baseband", "no message"}));
        } catch (Exception ex) {
            Logger.d("ReadInfoUtils", "基带版本获取异常！");
        }
        return "";
    }

    /**
     * 获取设置的代理信息
     */
    public static String getNetProxy(Context context) {

        String proxyname = "";
        try {
            String proxyAddress;
            int proxyPort;

            // From API 14 the proxy comes from the http.proxyHost and http.proxyPort system
            // properties, with -1 when no port is set; older versions ask android.net.Proxy.
            if (Build.VERSION.SDK_INT >= 14) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = android.net.Proxy.getHost(context);
                proxyPort = android.net.Proxy.getPort(context);
            }
            if (proxyAddress != null) {
                proxyname = proxyAddress + ":" + proxyPort;
            }
        } catch (Exception ex) {
            Logger.d("ReadInfoUtils", "proxy info error");
        }
        return proxyname;
    }

    /**
     * 获取已安装的模拟器包名等信息
     */
    public static String getImulatorPackName(Context context) {
        List<String> imulatorPkgLists = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            // Each package is looked up in its own try, so a missing package skips only that name
            // and the loop goes on.
            for (int i = 0; i < SIMULATOR_PACK_NAME.length; i++) {
                try {
                    // throws IllegalArgumentException when the package is not installed
                    pm.getInstallerPackageName(SIMULATOR_PACK_NAME[i]);
                    imulatorPkgLists.add(SIMULATOR_PACK_NAME[i]);
                } catch (java.lang.IllegalArgumentException illex) {

                }
            }
            // List.toString gives [a, b], and stripping the brackets leaves a, b. An empty list
            // leaves an empty string, which isImulator treats as no emulator.
            return imulatorPkgLists.toString().replaceAll("\\[", "").replaceAll("\\]", "");
        } catch (Exception ex) {
            Logger.d("ReadInfoUtils", "get install apkinfo error");
        }
        return "";
    }

    /**
     * mp3 音乐列表信息
     */
    public static String getAudioInfo(Context context) {
        String mAudioList = "";
        String[] audio_projection = {MediaStore.Audio.Albums._ID, MediaStore.Audio.AlbumColumns.ARTIST, MediaStore.Audio.AlbumColumns.ALBUM, MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS,};
        Cursor audio_cursor = null;
        try {
            Uri audio_location = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            // Queries albums on external storage, sorted by artist and then album.
            audio_cursor = context.getContentResolver().query(audio_location, audio_projection, null, null, "artist, album");
            if (audio_cursor != null) {
                if (audio_cursor.moveToFirst()) {
                    do {
                        String albumName = audio_cursor.getString(audio_cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM));
                        audio_cursor.getInt(audio_cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS));
                        // Each album name is followed by a colon, so albums A and B give A:B:,
                        // with a trailing separator.
                        mAudioList += albumName + ":";
                    }
                    while (audio_cursor.moveToNext());
                }
                audio_cursor.close();
            }
        } catch (Exception ex) {
            Logger.d("ReadInfoUtils", "音乐HASH数据获取出现异常！");
            // Any failure in the query or a column lookup throws away the partial list; the
            // finally block still closes the cursor.
            return "";
        } finally {
            if (audio_cursor != null) {
                audio_cursor.close();
            }
        }
        return mAudioList;
    }

    /**
     * 获取Sdk version
     */
    public static String getSdkVer(Context context) {
        try {
            // The API level as a string, for example "21".
            return Build.VERSION.SDK;
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 系统版本号
     */
    public static String getRelease(Context context) {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * CPU型号
     */
    public static String getCpuName() {
        String[] arrayOfString;
        try {
            FileReader cpuinfo = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(cpuinfo);
            // Only the first line of /proc/cpuinfo is read. It is split once at the first colon
            // followed by whitespace, so "Processor : X" yields X. A line without that pattern
            // leaves a single element, the index below throws, and the result is an empty string.
            arrayOfString = localBufferedReader.readLine().split(":\\s+", 2);

            for (int i = 0; i < arrayOfString.length; i++) {
            }
            return arrayOfString[1];
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getSysInfo() {
        // If /proc/version can't be read, none of these slots are returned; the whole result is an
        // empty string.
        String[] numArray = {"null", "null", "null", "null"};

        try {
            FileReader cpuinfo = new FileReader("/proc/version");
            BufferedReader localBufferedReader = new BufferedReader(cpuinfo, 8192);
            // Takes the third whitespace-separated token of the first line, for example 4.4.0 from
            // "Linux version 4.4.0 ...".
            numArray[0] = localBufferedReader.readLine().split("\\s+")[2];
            localBufferedReader.close();
            numArray[1] = Build.VERSION.RELEASE;
            numArray[2] = Build.MODEL;
            numArray[3] = Build.DISPLAY;
            // Arrays.toString yields the four values as [kernel, release, model, display].
            return Arrays.toString(numArray);
        } catch (Exception ex) {
        }

        return "";
    }


    public static String getPixels(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

            // Size of the default display in pixels, as width x height, for example 1080x1920.
            return dm.widthPixels + "x" + dm.heightPixels;
        } catch (Exception ex) {
        }
        return "";
    }

    public static boolean isImulator(Context context) {

        // Any non-empty result means at least one listed package was found.
        String packName = getImulatorPackName(context);
        if (packName.length() > 0) {
            Logger.d("isImulator", "有模拟器包名：" + packName);
            return true;
        }

        return false;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();

        // These four telephony calls can throw; if one does, getDeviceInfo stops and the
        // DeviceInfo built so far is never returned.
        deviceInfo.setIMEI(getIMEI(context));
        deviceInfo.setIMSI(getIMSI(context));
        deviceInfo.setTelNumber(getTelNumber(context));
        deviceInfo.setOperatorName(getOperatorName(context));

        deviceInfo.setMac(getMacInfo(context));
        deviceInfo.setSerial(getSerial(context));

        deviceInfo.setDataSize(getDataDirectory());
        deviceInfo.setBaseband(getBaseband());
        deviceInfo.setNetProxy(getNetProxy(context));
        deviceInfo.setAudioInfo(getAudioInfo(context));
        deviceInfo.setSdkVer(getSdkVer(context));
        deviceInfo.setRelease(getRelease(context));

        deviceInfo.setCpuName(getCpuName());
        deviceInfo.setSysInfo(getSysInfo());
        deviceInfo.setPixels(getPixels(context));
        return deviceInfo;

    }

}
