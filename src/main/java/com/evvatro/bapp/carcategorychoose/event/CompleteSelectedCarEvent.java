/*
 * Event carrying the chosen car; its constructor stores the given reference unchanged.
 */
package com.evvatro.bapp.carcategorychoose.event;

import com.evvatro.bapp.entity.UserCar;

public class CompleteSelectedCarEvent {

    /**
     * 选择的车
     */
    public UserCar car;

    public CompleteSelectedCarEvent(UserCar car) {
        this.car = car;
    }
}
