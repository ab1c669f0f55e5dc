/*
 * A plain holder pairing a maintenance date with a mileage, both stored as strings exactly as set,
 * with no parsing or checks.
 */
package com.evvatro.bapp.maintenancehelp.entity;

public class MaintenanceDateInfo {

    private String Date;
    private String Mileage;

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getMileage() {
        return Mileage;
    }

    public void setMileage(String Mileage) {
        this.Mileage = Mileage;
    }
}
