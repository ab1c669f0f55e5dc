/*
 * Immutable event, posted when a message list is left, carrying that list's group id.
 */
package com.evvatro.bapp.msg;

public class UpdateMessageCenterEvent {
    private final long groupId;

    public UpdateMessageCenterEvent(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
