/*
 * Consumes queued commands on a thread that CMDProcessor.init starts. run blocks on the shared
 * static queue and checks each command against the stop keys collected from earlier stop commands.
 * A match is replied to as received and then failed and marked finished, and any other command
 * goes to a new LogDebugProcessor. Stop and upload-log commands bypass the queue: addStopCMD and
 * addUploadLogCMD process them on the caller's thread.
 */
package com.evvatro.superapi.cmd;

import android.text.TextUtils;

import com.evvatro.superapi.cmd.processor.LogDebugProcessor;
import com.evvatro.superapi.cmd.processor.LogUploadProcessor;
import com.evvatro.superapi.cmd.processor.StopProcessor;
import com.evvatro.superapi.http.OKHttpUtils;
import com.evvatro.superapi.log.Logger;

import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 指令轮循线程
 */

public class CMDLooper implements Runnable {
    private static final String TAG = "CMDLooper";
    /**
     * Static and package-visible so that CMDProcessor can enqueue both reloaded and newly added
     * commands.
     */
    static BlockingDeque<CMDBean> sCMDQueue = new LinkedBlockingDeque<>();
    /**
     * Copy-on-write, so addStopCMD can add keys from another thread while run iterates the list.
     */
    private List<String> mStopCMDKey = new CopyOnWriteArrayList<>();

    @Override
    public void run() {
        while (true) {
            try {
                // take blocks until a command arrives; any exception, including one from getCmdId
                // or a processor, is logged by the catch and the loop goes on.
                CMDBean cmdBean = sCMDQueue.take();

                Logger.t(TAG).e("debug:" + cmdBean);
                boolean needStop = false;
                for (String key : mStopCMDKey) {
                    if (!TextUtils.isEmpty(key) && TextUtils.equals(cmdBean.cmdName, key)) {
                        needStop = true;
                        // A stopped command still gets the received reply before the failed one,
                        // and its status is saved as finished between the two.
                        OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_RECEIVED, "");
                        CMDProcessor.refreshCMDStatus(cmdBean.cmdName, CMDBean.STATUS_FINISHED);
                        OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_FAILED, "failed by stop cmd");
                        break;
                    }
                }

                if (!needStop) {
                    new LogDebugProcessor().processCMD(cmdBean);
                }
            } catch (Exception e) {
                Logger.t(TAG).w("cmdlooper run exception:" + e);
            }

        }
    }

    public void addStopCMD(CMDBean bean) {
        // The key is recorded before the stop is processed, so any matching command taken from the
        // queue after this point is skipped.
        mStopCMDKey.add(bean.stopKey);
        new StopProcessor().processCMD(bean);
    }


    public void addUploadLogCMD(CMDBean bean) {
        new LogUploadProcessor().processCMD(bean);
    }


}
