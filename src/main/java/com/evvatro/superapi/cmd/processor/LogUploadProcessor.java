/*
 * Handles one upload command. It checks that the current network fits the command, reads the log
 * file into a string, and posts it as a multipart form to the host. Each outcome sets the bean's
 * cmdStatus, refreshes the command's status through CMDProcessor and replies through
 * replyApocalypse. A network failure sets the command back to waiting, while any HTTP reply,
 * successful or not, finishes it.
 */
package com.evvatro.superapi.cmd.processor;

import com.evvatro.superapi.cmd.CMDBean;
import com.evvatro.superapi.cmd.CMDProcessor;
import com.evvatro.superapi.http.OKHttpUtils;
import com.evvatro.superapi.utils.FileUtils;
import com.evvatro.superapi.utils.NetworkUtils;
import com.evvatro.superapi.utils.SuperUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * "Upload log" command: sends the log file to the host once the network fits the command (1: Wi-Fi
 * only; 2 to 4: any mobile or better; otherwise any). Until then it waits for NetworkChangeReceiver.
 */
public class LogUploadProcessor {
    private static final String URL = "/superapi/apocalypse/uploadLog";

    public void processCMD(final CMDBean cmdBean) {
        int network = NetworkUtils.getNetworkType();
        // Example: a command with network 3 and a current type of 1 gives false, because only
        // types 2 and up pass; a command with network 0 passes for any type but -1.
        boolean fits = cmdBean.network == 1 ? network == 1
                : cmdBean.network >= 2 && cmdBean.network <= 4 ? network >= 2 : network != -1;
        // Returning here, before the received reply, leaves the command with no reply and no
        // status change.
        if (!fits) return;
        OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_RECEIVED, "");
        File log = FileUtils.getLogFile();
        if (log == null || !log.exists()) {
            finish(cmdBean, CMDBean.APOCALYPSE_FAILED, "no log file");
            return;
        }
        String content;
        try {
            // A snapshot: logging goes on into the file while it uploads.
            content = FileUtils.readUtf8(log);
        } catch (IOException e) {
            finish(cmdBean, CMDBean.APOCALYPSE_FAILED, e.toString());
            return;
        }
        // Running is set only on the bean, not through refreshCMDStatus.
        cmdBean.cmdStatus = CMDBean.STATUS_RUNNING;
        // A plain client: the shared one's HeaderInterceptor only takes form bodies.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("commandId", cmdBean.getCmdId())
                .addFormDataPart("deviceId", SuperUtils.getDevId())
                .addFormDataPart("userId", SuperUtils.getUserId())
                .addFormDataPart("file", log.getName(), RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), content))
                .build();
        Request request = new Request.Builder().url(SuperUtils.getHost() + URL).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the other outcomes, which finish the command, a failed call puts both the
                // bean and the status list back to waiting.
                cmdBean.cmdStatus = CMDBean.STATUS_WAITING;
                CMDProcessor.refreshCMDStatus(cmdBean.cmdName, CMDBean.STATUS_WAITING);
                OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), CMDBean.APOCALYPSE_FAILED, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so the response is closed at once; isSuccessful and code
                // come from the status line and still work after closing.
                response.close();
                finish(cmdBean, response.isSuccessful() ? CMDBean.APOCALYPSE_SUCCESSED : CMDBean.APOCALYPSE_FAILED,
                        response.isSuccessful() ? "" : "http " + response.code());
            }
        });
    }

    /**
     * Updates the bean, then the status list, then sends the server reply.
     */
    private static void finish(CMDBean cmdBean, int executeStatus, String failReason) {
        cmdBean.cmdStatus = CMDBean.STATUS_FINISHED;
        CMDProcessor.refreshCMDStatus(cmdBean.cmdName, CMDBean.STATUS_FINISHED);
        OKHttpUtils.replyApocalypse(cmdBean.getCmdId(), executeStatus, failReason);
    }
}
