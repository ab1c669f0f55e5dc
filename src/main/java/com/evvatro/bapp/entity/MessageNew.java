/*
 * Wraps a list of message groups that carry their own unread counts; the list is null until
 * setGroups runs.
 */
package com.evvatro.bapp.entity;

import java.util.List;

public class MessageNew {

    private List<MessageGroupNew> groups;

    public List<MessageGroupNew> getGroups() {
        return groups;
    }

    public void setGroups(List<MessageGroupNew> groups) {
        this.groups = groups;
    }
}
