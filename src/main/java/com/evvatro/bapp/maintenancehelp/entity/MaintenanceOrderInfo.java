package com.evvatro.bapp.maintenancehelp.entity;

/**
 * A cell of the maintenance table. status is the period's isChecked (1: the item is due at that
 * mileage); choose marks the column nearest the car's mileage.
 */
public class MaintenanceOrderInfo {

    private int status;
    private boolean choose;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
