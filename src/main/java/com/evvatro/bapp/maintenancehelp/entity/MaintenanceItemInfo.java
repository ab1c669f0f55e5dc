package com.evvatro.bapp.maintenancehelp.entity;

/**
 * A row of the maintenance table: the name of a maintenance category.
 */
public class MaintenanceItemInfo {

    private String roomName;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
