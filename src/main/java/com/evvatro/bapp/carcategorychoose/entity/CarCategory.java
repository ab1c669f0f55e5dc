/*
 * Car brand, series or model node, parceled between screens and shown in a letter-indexed list.
 * The IndexBar base class reads its index letter and sticky-header text from shortCut, with pinyin
 * conversion turned off. The isChoose selection flag travels through parcels but is left out of
 * toString and the full constructor.
 */
package com.evvatro.bapp.carcategorychoose.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class CarCategory extends BaseIndexPinyinBean implements Parcelable {

    private long carCategoryId;
    private long parentId;

    private String pname;
    private String plogo;
    private String carCategoryName;
    private int carCategoryType;
    private String shortCut;
    private String logoImg;
    private String series;
    /**
     * Public, unlike the other fields, so CarSeriesCategory reads it directly for its header tag.
     */
    public String manufacturer;

    private boolean isChoose;

    public long getCarCategoryId() {
        return carCategoryId;
    }

    public void setCarCategoryId(long carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public long getParentId() {
        return parentId;
    }


    /**
     * Only the name is set, so the ids stay 0 and every other string stays null.
     */
    public CarCategory(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getPName() {
        return pname;
    }

    public void setPName(String pname) {
        this.pname = pname;
    }

    public String getPlogo() {
        return plogo;
    }

    public void setPlogo(String plogo) {
        this.plogo = plogo;
    }


    public String getCarCategoryName() {
        return carCategoryName;
    }

    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public int getCarCategoryType() {
        return carCategoryType;
    }

    public void setCarCategoryType(int carCategoryType) {
        this.carCategoryType = carCategoryType;
    }

    public String getShortCut() {
        return shortCut;
    }

    public void setShortCut(String shortCut) {
        this.shortCut = shortCut;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    @Override
    public String toString() {
        // Produces JSON-like text that puts strings in quotes without escaping. A null pname
        // appears as "pname":"null", and isChoose is not included.
        return "{" +
                "\"carCategoryId\":" + carCategoryId +
                ", \"parentId\":" + parentId +
                ", \"pname\":" + "\"" + pname + "\"" +
                ", \"plogo\":" + "\"" + plogo + "\"" +
                ", \"carCategoryName\":" + "\"" + carCategoryName + "\"" +
                ", \"carCategoryType\":" + carCategoryType +
                ", \"shortCut\":" + "\"" + shortCut + "\"" +
                ", \"logoImg\":" + "\"" + logoImg + "\"" +
                ", \"manufacturer\":" + "\"" + manufacturer + "\"" +
                ", \"series\":" + "\"" + series + "\"" +
                '}';
    }
    public CarCategory() {

    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getBaseIndexTag() {
        // Both this and getSuspensionTag return shortCut, so the side-bar letter and the sticky
        // group header always agree.
        return   shortCut;
    }

    @Override
    public String getTarget() {
        return null;
    }


    @Override
    public String getSuspensionTag() {
        return  shortCut;
    }



    /**
     * Note that manufacturer comes before series here. isChoose is not a parameter and starts
     * false.
     */
    public CarCategory(long carCategoryId, long parentId, String pname, String plogo, String carCategoryName,
                       int carCategoryType, String shortCut, String logoImg, String manufacturer, String series) {

        this.carCategoryId = carCategoryId;
        this.parentId = parentId;
        this.pname = pname;
        this.plogo = plogo;
        this.carCategoryName = carCategoryName;
        this.carCategoryType = carCategoryType;
        this.shortCut = shortCut;
        this.logoImg = logoImg;
        this.manufacturer = manufacturer;
        this.series = series;
    }

    /**
     * Reads the ten fields and then isChoose in exactly the order writeToParcel writes them. Only
     * fields declared in this class are restored.
     */
    protected CarCategory(Parcel in) {
        carCategoryId = in.readLong();
        parentId = in.readLong();
        pname = in.readString();
        plogo = in.readString();
        carCategoryName = in.readString();
        carCategoryType = in.readInt();
        shortCut = in.readString();
        logoImg = in.readString();
        manufacturer = in.readString();
        series = in.readString();
        // The flag travels as one byte. True is written as 1 and read back as 1 != 0, which is
        // true.
        isChoose = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(carCategoryId);
        dest.writeLong(parentId);
        dest.writeString(pname);
        dest.writeString(plogo);
        dest.writeString(carCategoryName);
        dest.writeInt(carCategoryType);
        dest.writeString(shortCut);
        dest.writeString(logoImg);
        dest.writeString(manufacturer);
        dest.writeString(series);
        dest.writeByte((byte) (isChoose ? 1 : 0));
    }

    public static final Creator<CarCategory> CREATOR = new Creator<CarCategory>() {
        @Override
        public CarCategory createFromParcel(Parcel in) {
            return new CarCategory(in);
        }

        @Override
        public CarCategory[] newArray(int size) {
            return new CarCategory[size];
        }
    };

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
