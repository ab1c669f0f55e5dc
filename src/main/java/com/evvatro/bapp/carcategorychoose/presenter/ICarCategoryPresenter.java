/*
 * Actions the car category page calls on its presenter: init once at start, then search, brand,
 * series or VIN requests from the user, and exit when the page ends.
 */
package com.evvatro.bapp.carcategorychoose.presenter;

import com.evvatro.bapp.carcategorychoose.entity.CarCategory;

public interface ICarCategoryPresenter {
    /**
     * 页面初始化
     */
    void init();

    /**
     * 开始搜索车辆
     */
    void beginSearchCar(String carName);

    /**
     * 选中品牌
     */
    void selectBrand(CarCategory carBrand);

    /**
     * 选中系列
     *
     * @param fillBrandFromSeries true -> 根据夹带信息，设置品牌
     */
    void selectSeries(CarCategory selectedSeries, boolean fillBrandFromSeries);

    /**
     * 车辆识别
     */
    void vinRecognize(String url);


    /**
     * 结束页面的时候调用
     */
    void exit();
}
