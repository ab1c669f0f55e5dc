package com.evvatro.bapp.msg;

/**
 * One message of a message-center group. msgId is the paging cursor; actionLink is the scheme
 * link a tap opens; displayType 2 animates the list.
 */
public class AppMsg {

    private long msgId;
    private int displayType;
    private String time;
    private String title;
    private String brief;
    private String actionLink;

    public long getMsgId() {
        return msgId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getActionLink() {
        return actionLink;
    }
}
