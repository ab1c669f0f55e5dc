/*
 * Describes one remote command, whose fields CMDProcessor reads and writes through Gson, and
 * defines the codes for command types, replies, statuses, log levels and request parameter names.
 */
package com.evvatro.superapi.cmd;

public final class CMDBean {
    /**
     * 启动日志调试
     */
    public static final int TYPE_DEBUGLOG = 1;
    /**
     * 关闭任务
     */
    public static final int TYPE_STOP = 3;
    /**
     * 上传日志
     */
    public static final int TYPE_UPLOADLOG = 2;
    /**
     * 收到新指令
     */
    public static final int APOCALYPSE_RECEIVED = 0;
    /**
     * 指令执行成功
     */
    public static final int APOCALYPSE_SUCCESSED = 1;
    /**
     * 指令执行失败
     */
    public static final int APOCALYPSE_FAILED = 2;

    /**
     * 任务进行中
     */
    public static final int STATUS_RUNNING = 1;
    /**
     * 任务等待中
     */
    public static final int STATUS_WAITING = 2;
    /**
     * 任务已结束
     */
    public static final int STATUS_FINISHED = 3;
    /**
     * 任务不存在
     */
    public static final int STATUS_UNEXISTED = 4;
    public static final String PARAMS_INSTRUCTION = "instruction";
    public static final String PARAMS_LEVEL = "level";
    public static final String PARAMS_TIMESTAMP = "timestamp";
    public static final String PARAMS_NETWORK = "network";
    public static final String PARAMS_TIMESPAN = "timespan";
    public static final int LOGLEVEL_DEBUG = 1;
    public static final int LOGLEVEL_WARN = 2;
    public static final int LOGLEVEL_ERROR = 3;
    public static final int LOGLEVEL_CRASH = 4;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which is 24 hours; startTime is compared with
     * System.currentTimeMillis, so it is in epoch milliseconds.
     */
    private static final int CMD_LIFE = 1000 * 60 * 60 * 24;

    public int cmdType;
    public String cmdName;
    public int cmdStatus;
    public long startTime;
    public long timestamp;
    public long timespan;
    public int network;
    public int level;
    public String stopKey;

    /**
     * True once 24 hours have passed since startTime; CMDProcessor.init drops such commands when
     * it reloads the file.
     */
    public boolean needRemoving() {
        return System.currentTimeMillis() - startTime >= CMD_LIFE;
    }

    public boolean needRunning() {
        // The timespan bound is inclusive: with startTime 0 and timespan 3,600,000, an unfinished
        // command still runs when the clock reads 3,600,000.
        return cmdStatus != STATUS_FINISHED && System.currentTimeMillis() - startTime <= timespan;
    }

    public String getCmdId() {
        // Takes the fourth underscore-separated part, so qccr_apocalypse_logdebug_42 gives 42; a
        // name with fewer than four parts throws ArrayIndexOutOfBoundsException.
        return cmdName.split("_")[3];
    }


    @Override
    public String toString() {
        return "key:" + cmdName + "--type:" + cmdType;
    }
}
