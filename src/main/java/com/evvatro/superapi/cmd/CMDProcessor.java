/*
 * Records remote commands and keeps them across restarts in recorder.json under the app's data
 * directory, alongside an in-memory list, a set of seen names and one CMDLooper. init reloads the
 * file, drops commands older than 24 hours and queues those still inside their timespan. It
 * rewrites the file only if something was dropped, then starts the looper thread. addCMD records
 * the name, routes the command by type to the looper or its queue, appends it and saves the whole
 * list, and status changes are saved the same way. Every public method except init is synchronized
 * on the class.
 */
package com.evvatro.superapi.cmd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvatro.superapi.log.Logger;
import com.evvatro.superapi.utils.FileUtils;
import com.evvatro.superapi.utils.SuperUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 指令记录与查询
 */

public final class CMDProcessor {
    private static final String TAG = "CMDProcessor";
    private static final String FILE_NAME = "recorder.json";
    /**
     * Names seen through the file, addCMD or isCMDExisted, used for duplicate checks.
     */
    private static Set<String> sExistedCMD = new HashSet<>();
    /**
     * In-memory copy of the record; every save serializes this whole list.
     */
    private static List<CMDBean> sPersitentCMD = new ArrayList<>();
    private static CMDLooper sCmdLooper = new CMDLooper();
    public static final String CMD_TIANQI = "qccr_apocalypse";
    public static final String CMD_TIANQI_LOGDEBUG = "qccr_apocalypse_logdebug";
    public static final String CMD_TIANQI_LOGUPLOAD = "qccr_apocalypse_logupload";
    public static final String CMD_TIANQI_STOP = "qccr_apocalypse_stop";

    public static void init() {
        if (initAndFindUsefulCMD()) {
            refreshCMDFile(sPersitentCMD);
        }
        new Thread(sCmdLooper).start();
    }

    private static boolean initAndFindUsefulCMD() {
        boolean needRefresh = false;
        List<CMDBean> cmdList = readCMDFromFile();
        if (cmdList == null || cmdList.size() == 0) {
            return false;
        }

        // Example: a command started 25 hours ago is dropped. An unfinished one started 1 hour ago
        // with timespan 7,200,000 is kept and queued; with timespan 1,800,000 it is kept but not
        // queued.
        for (CMDBean bean : cmdList) {
            if (bean.needRemoving()) {
                needRefresh = true;
            } else {
                sPersitentCMD.add(bean);
                sExistedCMD.add(bean.cmdName);
                if (bean.needRunning()) {
                    CMDLooper.sCMDQueue.add(bean);
                }
            }
        }

        return needRefresh;
    }

    private static void refreshCMDFile(List<CMDBean> newCmdList) {
        // For a null or empty list nothing is written, so the file keeps its earlier contents.
        if (newCmdList == null || newCmdList.size() == 0) {
            return;
        }
        Gson gson = new Gson();
        String newCmdString = gson.toJson(newCmdList);
        try {
            // Overwrites the file with the full list as UTF-8 JSON; an IOException is only logged.
            FileUtils.writeUtf8(getCMDFile(), newCmdString);
        } catch (IOException e) {
            Logger.t(TAG).w(e.toString());
        }
    }

    /**
     * Returns the first unfinished upload-log command in list order, or null;
     * NetworkChangeReceiver uses it to resume an upload.
     */
    public static synchronized CMDBean getUsefulUploadDebugCMD() {
        for (CMDBean bean : sPersitentCMD) {
            if (bean.cmdType == CMDBean.TYPE_UPLOADLOG && bean.cmdStatus != CMDBean.STATUS_FINISHED) {
                return bean;
            }
        }
        return null;
    }

    public static synchronized void addCMD(CMDBean cmdBean) {
        // Recording the name here makes a later isCMDExisted call for it return true.
        sExistedCMD.add(cmdBean.cmdName);
        // Stop and upload-log commands are processed at once on the caller's thread, still holding
        // the class lock; every other type goes to the looper queue.
        if (cmdBean.cmdType == CMDBean.TYPE_STOP) {
            sCmdLooper.addStopCMD(cmdBean);
        } else if (cmdBean.cmdType == CMDBean.TYPE_UPLOADLOG) {
            sCmdLooper.addUploadLogCMD(cmdBean);
        } else {
            CMDLooper.sCMDQueue.add(cmdBean);
        }
        sPersitentCMD.add(cmdBean);
        refreshCMDFile(sPersitentCMD);
    }


    public static synchronized boolean isCMDExisted(String key) {
        // Set.add returns false when the key is already present, so this checks and records in one
        // step: the first call for a key returns false, and later calls return true.
        return !sExistedCMD.add(key);
    }

    public static synchronized void refreshCMDStatus(String cmdName, int cmdStatus) {
        // Every entry with that name is updated, and the file is rewritten after each match.
        for (CMDBean bean : sPersitentCMD) {
            if (TextUtils.equals(cmdName, bean.cmdName)) {
                bean.cmdStatus = cmdStatus;
                refreshCMDFile(sPersitentCMD);
            }
        }

    }

    public static synchronized int getCMDStatus(String cmdName) {
        for (CMDBean bean : sPersitentCMD) {
            if (TextUtils.equals(cmdName, bean.cmdName)) {
                return bean.cmdStatus;
            }
        }
        return CMDBean.STATUS_UNEXISTED;
    }

    private static File getCMDFile() {
        // dataDir from ApplicationInfo is the app's private data directory.
        String dataDir = SuperUtils.getApplication().getApplicationContext().getApplicationInfo().dataDir;
        File file = new File(dataDir + File.separator + FILE_NAME);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.t(TAG).w("get cmd file failed:" + e);
            // If creating the file throws, the error is logged and null is returned.
            return null;
        }
        return file;
    }

    private static List<CMDBean> readCMDFromFile() {
        try {
            // An empty file gives an empty list and a read error or unreadable JSON gives null.
            // Either way init does not rewrite the file.
            String fileContent = FileUtils.readUtf8(getCMDFile());
            if (TextUtils.isEmpty(fileContent)) {
                return new ArrayList<>();
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<CMDBean> type, so Gson
            // builds CMDBean elements.
            return gson.fromJson(fileContent, new TypeToken<List<CMDBean>>() {
            }.getType());
        } catch (IOException | JsonParseException e) {
            Logger.t(TAG).w("read cmd from file:" + e);
            return null;
        }
    }

}
