/*
 * Callback run when a car selection finishes. It is Parcelable so implementations can be handed
 * between screens.
 */
package com.evvatro.bapp.carcategorychoose.entity;

import android.content.Context;
import android.os.Parcelable;

import com.evvatro.bapp.entity.UserCar;

// 需要实现该接口才能在支持车辆选择完成后的其他自定义操作
public interface CarLevelEditor extends Parcelable {

    void onLevelEditionComplete(Context context, UserCar userCar);
}
