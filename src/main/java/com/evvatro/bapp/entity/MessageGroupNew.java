/*
 * Adds a stored unread count and returns it from the parent's getUnreadCount, so callers of the
 * parent type see unReadNum.
 */
package com.evvatro.bapp.entity;

import com.netease.nim.uikit.bean.MessageGroup;

public class MessageGroupNew extends MessageGroup {

    //新增未读数

    private int unReadNum;

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    /**
     * Returns 0 until setUnReadNum is called.
     */
    @Override
    public int getUnreadCount() {
        return unReadNum;
    }
}
