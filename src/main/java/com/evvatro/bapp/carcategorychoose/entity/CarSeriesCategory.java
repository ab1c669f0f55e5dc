/*
 * Series entry whose sticky list headers group by manufacturer rather than shortCut, with pinyin
 * conversion off.
 */
package com.evvatro.bapp.carcategorychoose.entity;

import android.os.Parcelable;

public class CarSeriesCategory extends CarCategory implements Parcelable {

    @Override
    public String getSuspensionTag() {
        return    manufacturer;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

}
