/*
 * Models one node of a vehicle type tree: its id, parent id, level, display value, logo and
 * initial. It also holds a child list of the same type and a list of extra properties with gearbox
 * and price strings. It is Parcelable, so whole trees can pass between Android components;
 * children are written recursively as a typed list and the properties through writeList.
 * toCarCategory maps a node onto the CarCategory type used by the picker screens.
 */
package com.evvatro.bapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvatro.bapp.carcategorychoose.entity.CarCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarNewCategory implements Parcelable{

    private String initial;

    private String propertyValue;

    private String logoUrl;

    private String propertyName;

    private long vehicleTypeId;

    private long parentVehicleTypeId;

    private int level;

    /**
     * Children one level down; each child is parcelled and rebuilt recursively through CREATOR.
     */
    private List<CarNewCategory> vehicleTypeTreeROList;

    /**
     * The Parcel constructor assigns a new ArrayList before reading into it, so this field is
     * never null after unparcelling.
     */
    private List<FiveLevelProperty> fiveLevelPropertyROS ;

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public long getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(long vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public long getParentVehicleTypeId() {
        return parentVehicleTypeId;
    }

    public void setParentVehicleTypeId(long parentVehicleTypeId) {
        this.parentVehicleTypeId = parentVehicleTypeId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * No-argument constructor for building instances outside a Parcel; the setters fill the
     * fields.
     */
    public CarNewCategory(){

    }
    /**
     * Copies four fields: vehicleTypeId becomes the category id, propertyValue the name, level the
     * category type and logoUrl the logo image. Parent id, initial, propertyName, children and
     * properties are dropped.
     */
    public CarCategory toCarCategory(){
        CarCategory carCategory = new CarCategory();
        carCategory.setCarCategoryId(getVehicleTypeId());
        carCategory.setCarCategoryName(getPropertyValue());
        carCategory.setCarCategoryType(getLevel());
        carCategory.setLogoImg(getLogoUrl());
        return carCategory;
    }

    public List<CarNewCategory> getVehicleTypeTreeROList() {
        return vehicleTypeTreeROList;
    }

    public void setVehicleTypeTreeROList(List<CarNewCategory> vehicleTypeTreeROList) {
        this.vehicleTypeTreeROList = vehicleTypeTreeROList;
    }

    public List<FiveLevelProperty> getFiveLevelPropertyROS() {
        return fiveLevelPropertyROS;
    }

    public void setFiveLevelPropertyROS(List<FiveLevelProperty> fiveLevelPropertyROS) {
        this.fiveLevelPropertyROS = fiveLevelPropertyROS;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.initial);
        dest.writeString(this.propertyValue);
        dest.writeString(this.logoUrl);
        dest.writeString(this.propertyName);
        dest.writeLong(this.vehicleTypeId);
        dest.writeLong(this.parentVehicleTypeId);
        dest.writeInt(this.level);
        // Each child is written by its own writeToParcel, so a deep tree is written recursively. A
        // null list reads back as null through createTypedArrayList.
        dest.writeTypedList(this.vehicleTypeTreeROList);
        dest.writeList(this.fiveLevelPropertyROS);
    }

    protected CarNewCategory(Parcel in) {
        this.initial = in.readString();
        this.propertyValue = in.readString();
        this.logoUrl = in.readString();
        this.propertyName = in.readString();
        this.vehicleTypeId = in.readLong();
        this.parentVehicleTypeId = in.readLong();
        this.level = in.readInt();
        this.vehicleTypeTreeROList = in.createTypedArrayList(CarNewCategory.CREATOR);
        this.fiveLevelPropertyROS = new ArrayList<>();
        // The FiveLevelProperty class loader lets the Serializable items be rebuilt when read.
        in.readList(this.fiveLevelPropertyROS, FiveLevelProperty.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild single instances and arrays, and the Parcel constructor uses it
     * for child nodes.
     */
    public static final Creator<CarNewCategory> CREATOR = new Creator<CarNewCategory>() {
        @Override
        public CarNewCategory createFromParcel(Parcel in) {
            return new CarNewCategory(in);
        }

        @Override
        public CarNewCategory[] newArray(int size) {
            return new CarNewCategory[size];
        }
    };

    /**
     * Static and Serializable, so writeToParcel can write it through writeList.
     */
    public static class FiveLevelProperty implements Serializable{
        /**
         * Kept as strings; this class does no numeric parsing of price or gear count.
         */
        private String gearboxType;

        private String guidePrice;

        private String gearNumbers;

        public String getGearboxType() {
            return gearboxType;
        }

        public void setGearboxType(String gearboxType) {
            this.gearboxType = gearboxType;
        }

        public String getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(String guidePrice) {
            this.guidePrice = guidePrice;
        }

        public String getGearNumbers() {
            return gearNumbers;
        }

        public void setGearNumbers(String gearNumbers) {
            this.gearNumbers = gearNumbers;
        }
    }
}
