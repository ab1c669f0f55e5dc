package com.evvatro.superapi.cmd.processor;

import com.evvatro.superapi.cmd.CMDBean;
import com.evvatro.superapi.cmd.CMDProcessor;
import com.evvatro.superapi.http.OKHttpUtils;

/**
 * "Stop" command: finishes the command named by stopKey (a running debug session ends, a waiting
 * upload is dropped); it fails when that command is unknown or already over.
 */
public class StopProcessor {

    public void processCMD(CMDBean cmdBean) {
        OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_RECEIVED, "");
        cmdBean.cmdStatus = CMDBean.STATUS_FINISHED;
        int status = CMDProcessor.getCMDStatus(cmdBean.stopKey);
        if (status == CMDBean.STATUS_UNEXISTED || status == CMDBean.STATUS_FINISHED) {
            OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_FAILED, "no such running cmd");
            return;
        }
        CMDProcessor.refreshCMDStatus(cmdBean.stopKey, CMDBean.STATUS_FINISHED);
        OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_SUCCESSED, "");
    }
}
