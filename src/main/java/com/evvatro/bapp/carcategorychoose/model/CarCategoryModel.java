/*
 * Sends each car category query as a POST through one HttpRequestProxy built from the page tag,
 * and hands the caller's callback straight to the proxy. Each method fills an optional parameter
 * map, picks an endpoint from HttpUrl.INSTANCE and builds a Gson TypeToken for the TwlResponse
 * wrapper, so the reply can be parsed into the type the callback expects. The proxy is the only
 * state, so the queries are independent and can be called in any order.
 */
package com.evvatro.bapp.carcategorychoose.model;

import com.google.gson.reflect.TypeToken;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.carcategorychoose.entity.CarSeriesCategory;
import com.evvatro.bapp.carcategorychoose.entity.RecognizeResult;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.entity.CarNewCategory;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.superapi.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarCategoryModel implements ICarCategoryModel {

    /**
     * 网络请求代理对象
     */
    private final HttpRequestProxy http;

    /**
     * The presenter passes its page tag here, so each page's requests go through its own proxy.
     */
    public CarCategoryModel(String tag) {
        http = new HttpRequestProxy(tag);
    }

    /**
     * The brand list requests send null parameters; the anonymous TypeToken subclass keeps the
     * full generic type TwlResponse<List<CarCategory>> at runtime, which a plain class literal
     * could not express.
     */
    @Override
    public void getAllCarBrand(Callback<List<CarCategory>> callback) {
        // 获取所有品牌的列表
        http.request(HttpRequest.POST,
                HttpUrl.INSTANCE.getGET_ALL_CAR_BRAND_SORT(), null,
                new TypeToken<TwlResponse<List<CarCategory>>>() {
                }.getType(), callback);
    }

    @Override
    public void getHotCarBrand(Callback<List<CarCategory>> callback) {
        // 获取热门品牌
        http.request(HttpRequest.POST,
                HttpUrl.INSTANCE.getGET_HOT_CAR_BRAND(), null,
                new TypeToken<TwlResponse<List<CarCategory>>>() {
                }.getType(), callback);
    }

    @Override
    public void getSubCategoryListByParentId(long brandId, Callback<List<CarSeriesCategory>> callback) {
        // 拿到品牌的合法细分类别列表
        Map<String, Object> params = new HashMap<>();
        // The brand id goes out under the key "parentId"; sorting of the returned series is left
        // to the presenter.
        params.put("parentId", brandId);
        http.request(HttpRequest.POST,
                HttpUrl.INSTANCE.getGET_CAR_SERIES_BY_BRAND_ID(), params
                , new TypeToken<TwlResponse<List<CarSeriesCategory>>>() {
                }.getType(), callback);
    }

    @Override
    public void searchCarSeries(String carName, Callback<List<CarCategory>> callback) {
        // 用户自定义（抽象）名称搜索服务器上的品牌
        Map<String, Object> params = new HashMap<>();
        // The search text is sent as "keyword" exactly as given, with no trimming or empty check.
        params.put("keyword", carName);
        http.request(HttpRequest.POST,
                HttpUrl.INSTANCE.getCATEGORY_SEARCH(), params
                , new TypeToken<TwlResponse<List<CarCategory>>>() {
                }.getType(), callback);
    }

    @Override
    public void getNewCategoryListByParentId(long parentId, Callback<List<CarNewCategory>> callback) {
        // 获取款式的列表
        Map<String, Object> params = new HashMap<>();
        // The value goes out under the key "vehicleTypeId" even though the parameter is named
        // parentId.
        params.put("vehicleTypeId", parentId);
        http.request(HttpRequest.POST,
                HttpUrl.INSTANCE.getGET_CAR_NEW_SERIES_BY_BRAND_ID(), params,
                new TypeToken<TwlResponse<List<CarNewCategory>>>() {
                }.getType(), callback);
    }

    /**
     * vin识别
     */
    @Override
    public void vinRecognize(String url,
                             Callback<RecognizeResult> callback) {
        Map<String, Object> params = new HashMap<>();
        // Only the image URL is sent, not image data, and the reply is parsed as a single
        // RecognizeResult rather than a list.
        params.put("imgUrl", url);
        http.request(HttpRequest.POST,
                HttpUrl.INSTANCE.getGET_VIN_RECOGNIZE(), params,
                new TypeToken<TwlResponse<RecognizeResult>>() {
                }.getType(), callback);
    }
}
