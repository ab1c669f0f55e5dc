/*
 * Parcelable pair of a text attribute and a numeric type. It can be made through a fluent Builder,
 * a two-argument constructor or an empty constructor, and it is carried between components as a
 * parcel.
 */
package com.evvatro.bapp.carcategorychoose.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarAttr implements Parcelable {
    /**
     * The "" default applies only to the no-arg constructor, because the other constructors assign
     * attr directly.
     */
    private String attr = "";
    private long type ;

    /**
     * Fields left unset stay null and 0. So a Builder-made object without attr(...) holds null
     * rather than "".
     */
    public static final class Builder {
        private String attr;
        private long type;

        public Builder() {
        }

        public Builder attr(String val) {
            attr = val;
            return this;
        }
        public Builder type(long val) {
            type = val;
            return this;
        }

        public CarAttr build() {
            return new CarAttr(this);
        }
    }

    private CarAttr(Builder builder) {
        setAttr(builder.attr);
        setType(builder.type);
    }

    public CarAttr(String attr, long type) {
        this.attr = attr;
        this.type = type;
    }

    public CarAttr() {
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    /**
     * Fields are read in the same order writeToParcel writes them, string then long, and the two
     * methods must change together.
     */
    protected CarAttr(Parcel in) {
        attr = in.readString();
        type = in.readLong();
    }

    public static final Creator<CarAttr> CREATOR = new Creator<CarAttr>() {
        @Override
        public CarAttr createFromParcel(Parcel in) {
            return new CarAttr(in);
        }

        @Override
        public CarAttr[] newArray(int size) {
            return new CarAttr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attr);
        dest.writeLong(type);
    }
}
