/*
 * Carries period-flag results: a category name plus a list of entries, each holding a mileage, an
 * int check flag and a time string. HelpModel's request has Gson build a list of these inside a
 * TwlResponse. The fields have no name annotations, so each field name must match the response
 * JSON key.
 */
package com.evvatro.bapp.maintenancehelp.entity;

import java.util.List;

public class PeriodFlags {

    private String categoryName;
    private List<PeriodFlagROsBean> periodFlagROs;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Gson leaves this null when the response has no periodFlagROs key, so callers should check
     * for null before iterating.
     */
    public List<PeriodFlagROsBean> getPeriodFlagROs() {
        return periodFlagROs;
    }

    public void setPeriodFlagROs(List<PeriodFlagROsBean> periodFlagROs) {
        this.periodFlagROs = periodFlagROs;
    }

    /**
     * Static nesting lets Gson create entries without an enclosing PeriodFlags instance.
     */
    public static class PeriodFlagROsBean {

        /**
         * Held as a long, so mileages beyond the int range still parse.
         */
        private long mileage;
        private int isChecked;
        private String rulerTime;

        public long getMileage() {
            return mileage;
        }

        public void setMileage(long mileage) {
            this.mileage = mileage;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }

        public String getRulerTime() {
            return rulerTime;
        }

        public void setRulerTime(String rulerTime) {
            this.rulerTime = rulerTime;
        }
    }
}
