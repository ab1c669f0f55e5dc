package com.evvatro.superapi.cmd.processor;

import com.evvatro.superapi.cmd.CMDBean;
import com.evvatro.superapi.cmd.CMDProcessor;
import com.evvatro.superapi.http.OKHttpUtils;
import com.evvatro.superapi.log.Logger;

/**
 * "Debug log" command: logs at the command's level until its timespan (ms from startTime) is over
 * or a stop command finishes it, then restores the level and reports the outcome.
 */
public class LogDebugProcessor {

    public void processCMD(CMDBean cmdBean) {
        OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_RECEIVED, "");
        if (!cmdBean.needRunning()) {
            CMDProcessor.refreshCMDStatus(cmdBean.cmdName, CMDBean.STATUS_FINISHED);
            OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_FAILED, "expired");
            return;
        }
        // On the bean itself: addCMD queues it before listing it, so the list may not hold it yet
        cmdBean.cmdStatus = CMDBean.STATUS_RUNNING;
        CMDProcessor.refreshCMDStatus(cmdBean.cmdName, CMDBean.STATUS_RUNNING);
        int level = Logger.getSettings().getLogLevel();
        Logger.getSettings().logLevel(cmdBean.level);
        try {
            while (System.currentTimeMillis() - cmdBean.startTime < cmdBean.timespan
                    && cmdBean.cmdStatus == CMDBean.STATUS_RUNNING) {
                Thread.sleep(50);
            }
        } catch (InterruptedException ignored) {
        } finally {
            Logger.getSettings().logLevel(level);
        }
        boolean stopped = cmdBean.cmdStatus != CMDBean.STATUS_RUNNING;
        CMDProcessor.refreshCMDStatus(cmdBean.cmdName, CMDBean.STATUS_FINISHED);
        OKHttpUtils.replyApocalypse(cmdBean.getCmdId(),
                stopped ? CMDBean.APOCALYPSE_FAILED : CMDBean.APOCALYPSE_SUCCESSED, stopped ? "failed by stop cmd" : "");
    }
}
