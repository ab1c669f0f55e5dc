/*
 * Watches responses for debug commands sent as headers. intercept lets the request proceed, then
 * processHeaders picks out header names that start with the CMD_TIANQI prefix. processCMD chooses
 * a builder by the more specific prefix, and the builder parses the header value into a CMDBean
 * that is handed to CMDProcessor. The response itself is returned unchanged.
 */
package com.evvatro.superapi.interceptors;

import com.evvatro.superapi.cmd.CMDBean;
import com.evvatro.superapi.cmd.CMDProcessor;
import com.evvatro.superapi.log.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 响应拦截处理器
 * </p>
 * 服务端返回的调试指令一般放在responseHeader中。此方法可以获取到responseHeader中的调试指令，并调用CMDProcessor方法进行处理。
 */
public final class ResponseInterceptor implements Interceptor {

    /**
     * 日志标记
     **/
    private static final String TAG = "ResponseInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Commands are read only after the call completes, so a request that fails with an
        // IOException registers nothing.
        Response response = chain.proceed(chain.request());
        processHeaders(response.headers());
        Logger.t(TAG).w(response.toString());
        return response;
    }

    /**
     * 在responseHeader中获取CMD指令
     */
    private void processHeaders(Headers headers) {
        for (String name : headers.names()) {
            // The name is lower-cased before the prefix test, so the command prefixes match
            // whatever case the server used. headers.get ignores case, so the lower-cased key
            // still finds the value.
            String key = name.toLowerCase();
            //遍历取出命令
            if (key.startsWith(CMDProcessor.CMD_TIANQI)) {
                String content = headers.get(key);
                processCMD(key, content);
            }
        }
    }

    /**
     * 处理命令
     * <p>
     * 根据前缀识别命令类型，并封装成命令对象交给CMDProcessor处理
     */
    private void processCMD(String cmdKey, String cmdValue) {
        // A key that CMDProcessor already reports as existing is ignored, so a command repeated on
        // later responses is not queued again.
        if (CMDProcessor.isCMDExisted(cmdKey)) {
            return;
        }
        // The prefix tests run in this order, and a key matching none of the three is dropped
        // silently.
        if (cmdKey.startsWith(CMDProcessor.CMD_TIANQI_LOGDEBUG)) {
            CMDProcessor.addCMD(buildDebugLogBean(cmdKey, cmdValue));
        } else if (cmdKey.startsWith(CMDProcessor.CMD_TIANQI_LOGUPLOAD)) {
            CMDProcessor.addCMD(buildUploadBean(cmdKey, cmdValue));
        } else if (cmdKey.startsWith(CMDProcessor.CMD_TIANQI_STOP)) {
            CMDProcessor.addCMD(buildStopBean(cmdKey, cmdValue));
        }
    }

    /**
     * Builds a waiting debug-log command stamped with the current time; level, timespan and
     * timestamp keep their defaults when the value does not mention them.
     */
    private CMDBean buildDebugLogBean(String cmdKey, String cmdValue) {
        CMDBean cmdBean = new CMDBean();
        cmdBean.cmdName = cmdKey;
        cmdBean.cmdType = CMDBean.TYPE_DEBUGLOG;
        cmdBean.cmdStatus = CMDBean.STATUS_WAITING;
        cmdBean.startTime = System.currentTimeMillis();
        // Expects input like "level=3&timespan=60". A part without "=" or with a non-integer value
        // throws out of intercept.
        String[] args = cmdValue.split("&");
        for (String arg : args) {
            if (arg.startsWith(CMDBean.PARAMS_LEVEL)) {
                cmdBean.level = Integer.valueOf(arg.split("=")[1]);
            } else if (arg.startsWith(CMDBean.PARAMS_TIMESPAN)) {
                cmdBean.timespan = Integer.valueOf(arg.split("=")[1]);
            } else if (arg.startsWith(CMDBean.PARAMS_TIMESTAMP)) {
                cmdBean.timestamp = Integer.valueOf(arg.split("=")[1]);
            }
        }
        return cmdBean;
    }

    /**
     * Builds a waiting log-upload command. network is read only when the whole value starts with
     * its parameter name, and only the text between the first and second "=" is used.
     */
    private CMDBean buildUploadBean(String cmdKey, String cmdValue) {
        CMDBean cmdBean = new CMDBean();
        cmdBean.cmdName = cmdKey;
        cmdBean.cmdType = CMDBean.TYPE_UPLOADLOG;
        cmdBean.cmdStatus = CMDBean.STATUS_WAITING;
        cmdBean.startTime = System.currentTimeMillis();
        if (cmdValue.startsWith(CMDBean.PARAMS_NETWORK)) {
            cmdBean.network = Integer.valueOf(cmdValue.split("=")[1]);
        }
        return cmdBean;
    }


    /**
     * Builds a waiting stop command. For a value like "<name>=abc=def", split("=")[1] keeps only
     * "abc" as stopKey.
     */
    private CMDBean buildStopBean(String cmdKey, String cmdValue) {
        CMDBean cmdBean = new CMDBean();
        cmdBean.cmdName = cmdKey;
        cmdBean.cmdType = CMDBean.TYPE_STOP;
        cmdBean.cmdStatus = CMDBean.STATUS_WAITING;
        cmdBean.startTime = System.currentTimeMillis();
        if (cmdValue.startsWith(CMDBean.PARAMS_INSTRUCTION)) {
            cmdBean.stopKey = cmdValue.split("=")[1];
        }
        return cmdBean;
    }
}
