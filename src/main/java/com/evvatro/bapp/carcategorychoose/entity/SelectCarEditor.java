/*
 * Editor with no state. When car selection completes, it opens CarPauseActivity and passes the
 * chosen UserCar under IntentHelper.USER_CAR. It has no fields, so its parcel form is empty.
 */
package com.evvatro.bapp.carcategorychoose.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.evvatro.bapp.jump.IntentHelper;
import com.evvatro.bapp.carcategorychoose.view.CarPauseActivity;
import com.evvatro.bapp.entity.UserCar;

public class SelectCarEditor implements CarLevelEditor, Parcelable {

    public SelectCarEditor() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel. Any field added later must be written and
     * read in the same order in both.
     */
    protected SelectCarEditor(Parcel in) {
    }

    @Override
    public void onLevelEditionComplete(Context context, UserCar userCar) {
        // The activity is started from whatever Context the caller passes in.
        Intent intent = new Intent(context, CarPauseActivity.class);
        intent.putExtra(IntentHelper.USER_CAR, userCar);
        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<SelectCarEditor> CREATOR = new Creator<SelectCarEditor>() {
        @Override
        public SelectCarEditor createFromParcel(Parcel in) {
            return new SelectCarEditor(in);
        }

        @Override
        public SelectCarEditor[] newArray(int size) {
            return new SelectCarEditor[size];
        }
    };
}
