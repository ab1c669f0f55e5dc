package com.evvatro.bapp.carcategorychoose.event;

import com.evvatro.bapp.entity.UserCar;

/**
 * Posted to close pages: the presenter finishes its page when the type is TYPE_EDIT_CAR_LEVEL or
 * IntentHelper.CLOSE_EVENT_TYPE_ALL (-1).
 */
public class CloseEvent {

    public static final int TYPE_EDIT_CAR_LEVEL = 1000;

    public final int type;

    private UserCar userCar;

    public UserCar getUserCar() {
        return userCar;
    }

    public void setUserCar(UserCar userCar) {
        this.userCar = userCar;
    }

    public CloseEvent(int type) {
        this.type = type;
    }
}
