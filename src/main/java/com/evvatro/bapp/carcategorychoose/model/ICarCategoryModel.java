/*
 * Asynchronous car category queries: each method returns nothing and reports through a Callback,
 * whose onSuccess receives the TwlResponse-wrapped data and whose onFailed receives a String
 * error. The brand id passed to the series lookup comes from a CarCategory returned by the brand
 * lists.
 */
package com.evvatro.bapp.carcategorychoose.model;

import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.carcategorychoose.entity.CarSeriesCategory;
import com.evvatro.bapp.carcategorychoose.entity.RecognizeResult;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.entity.CarNewCategory;

import java.util.List;

public interface ICarCategoryModel {


    /**
     * 请求所有品牌
     */
    void getAllCarBrand(Callback<List<CarCategory>> callback);

    /**
     * 请求热门品牌
     */
    void getHotCarBrand(Callback<List<CarCategory>> callback);

    /**
     * 拿到品牌的合法细分类别列表(系列)
     */
    void getSubCategoryListByParentId(long brandId, Callback<List<CarSeriesCategory>> callback);

    /**
     * 用户自定义（抽象）名称搜索服务器上的品牌
     */
    void searchCarSeries(String carName, Callback<List<CarCategory>> callback);

    /**
     * 获取款式的列表
     */
    void getNewCategoryListByParentId(long parentId, Callback<List<CarNewCategory>> callback);

    /**
     * vin识别
     */
    void vinRecognize(String url, Callback<RecognizeResult> callback);
}
