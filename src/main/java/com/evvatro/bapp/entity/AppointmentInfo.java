/*
 * A read-only holder with no setters, so its private fields can be filled only by reflection, such
 * as JSON deserialization.
 */
package com.evvatro.bapp.entity;

/**
 * The user's nearest appointment, shown above the IM chat.
 */
public class AppointmentInfo {

    private String ownerName;
    private String plateNumber;
    private String ownerPhone;
    private String appointmentStatusName;
    private String appointmentDate;

    public String getOwnerName() {
        return ownerName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getAppointmentStatusName() {
        return appointmentStatusName;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }
}
