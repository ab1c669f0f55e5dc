/*
 * Holds a flat, card-style view of a user's car. It stores ids, display strings for brand, year,
 * displacement and sale model, a picture, a plate number, a level, the category chain and two
 * codes. genateCardCar fills this object from a UserCar and returns this for chaining.
 * carInfoToUserCar builds a new UserCar from part of these fields.
 */
package com.evvatro.bapp.entity;

import com.evvatro.bapp.carcategorychoose.entity.CarCategory;

import java.util.List;

public class CarInfo{
    long carCategoryId;
    String saleModel;
    int carId;
    String carCategoryName;
    String volume;
    String productYear;
    String carPic;
    int level;
    List<CarCategory> categoryList;
    String carNo;
    String ecode;
    String vcode;

    public long getCarCategoryId() {
        return carCategoryId;
    }

    public void setCarCategoryId(long carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public String getSaleModel() {
        return saleModel;
    }

    public void setSaleModel(String saleModel) {
        this.saleModel = saleModel;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarCategoryName() {
        return carCategoryName;
    }

    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getProductYear() {
        return productYear;
    }

    public void setProductYear(String productYear) {
        this.productYear = productYear;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<CarCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CarCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    /**
     * Overwrites every field of this instance from car and returns this, so it chains as new
     * CarInfo().genateCardCar(car). A null car throws NullPointerException on the first getter
     * call.
     */
    public CarInfo genateCardCar(UserCar car) {
        setCarId(car.getId());
        // carCategoryName receives the brand display string, while year, displacement and sale
        // model go into their own fields.
        setCarCategoryName(car.getBrandString());
        setCarCategoryId(car.getCarCategoryId());
        setCarPic(car.getCarPic());
        setCategoryList(car.getCarCategoryList());
        setProductYear(car.getYearString());
        setVolume(car.getDisplacementString());
        setSaleModel(car.getSaleModelName());
        setCarNo(car.getCarNo());
        setLevel(car.getCarLevel());
        setEcode(car.getEcode());
        setVcode(car.getVcode());
        return this;
    }

    /**
     * Sets only id, name, picture, category list, plate number and the two codes. Category id,
     * year, volume, sale model and level are not copied, so they keep the values a new UserCar
     * starts with.
     */
    public UserCar carInfoToUserCar() {
        UserCar car = new UserCar();
        car.setId(carId);
        // The name set here is whatever carCategoryName holds, which after genateCardCar is the
        // brand string.
        car.setCarCategoryName(carCategoryName);
        car.setCarPic(carPic);
        car.setCarCategoryList(categoryList);
        car.setCarNo(carNo);
        car.setEcode(ecode);
        car.setVcode(vcode);
        return car;
    }
}
