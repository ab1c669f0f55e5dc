/*
 * Resumes a pending log upload when connectivity changes: on each broadcast with a network
 * present, it takes the first unfinished upload-log command and resubmits it through
 * CMDProcessor.addCMD if the current network suits that command.
 */
package com.evvatro.superapi.cmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvatro.superapi.log.Logger;
import com.evvatro.superapi.utils.NetworkUtils;

/**
 * 网络变化广播：继续执行日志上传指令
 */

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int currentNetwork = NetworkUtils.getNetworkType();
        Logger.t(TAG).d("currentNetwork:" + currentNetwork);
        // -1: 无网络
        if (currentNetwork == -1) {
            return;
        }

        CMDBean cmdBean = CMDProcessor.getUsefulUploadDebugCMD();
        if (cmdBean == null) {
            return;
        }

        // Network 1 needs an exact match, while 2, 3 and 4 accept any current type of 2 or above;
        // other values never resubmit. For example, network 3 with current type 2 resubmits, but
        // network 1 with current type 2 does not.
        switch (cmdBean.network) {
            case 1:
                // 需与当前网络类型一致
                if (cmdBean.network == currentNetwork) {
                    CMDProcessor.addCMD(cmdBean);
                }
                break;
            case 2:
            case 3:
            case 4:
                if (currentNetwork >= 2) {
                    CMDProcessor.addCMD(cmdBean);
                }
                break;
        }
    }
}
