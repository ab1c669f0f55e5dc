/*
 * Answers Weex location requests with the Baidu location and search SDKs, and opens an installed
 * map app for route guidance. Only one LocationClient is kept in mLocationClient: each method that
 * starts locating first stops the previous client and then replaces it, and stopLocation stops
 * whichever client is current. getLocation checks runtime permissions first. If they are missing,
 * it stores the JS callback in the callback field and asks for them; onRequestPermissionsResult
 * later reads that field and either calls toLocation or answers null. Reverse geocoding and POI
 * search create a fresh search object per call and answer from its listener.
 */
package com.lordera.weex.extend.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.lordera.weex.extend.module.entity.PoiSearcher;
import com.lordera.weex.util.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QccrLocation extends WXModule {

    /**
     * Lets onRequestPermissionsResult tell this module's permission request apart from others the
     * activity receives.
     */
    public static final int PERMISSION_REQUEST_CODE = 10000;
    private LocationClient mLocationClient;
    /**
     * Set only when getLocation has to ask for permissions; a second such call before the answer
     * arrives overwrites it, so only the later callback is answered.
     */
    private JSCallback callback;

    @JSMethod(uiThread = true)
    public void isLocServiceEnable(JSCallback callback) {
        // true means that either the GPS or the network provider is enabled.
        if (isLocServiceEnable()) {
            callback.invoke(true);
        } else {
            callback.invoke(false);
        }
    }

    /**
     * 根据指定经纬度，返回地址信息
     */
    @JSMethod(uiThread = true)
    public void getLocationName(double lat, double lng, final JSCallback  jsCallback){
        // The answer arrives asynchronously through the listener; this method returns before the
        // address is known.
        GeoCoder mSearch = GeoCoder.newInstance();
        //设置反地理编码位置坐标
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(new LatLng(lat,lng));
        //设置地址信息回调监听，实现此方法
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The address string is passed to the callback once; only the reverse result is
                // used because only reverseGeoCode is requested below.
                jsCallback.invoke(reverseGeoCodeResult.getAddress());
            }
        });
        //发起反地理编码请求(经纬度->地址信息)
        mSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    @JSMethod(uiThread = true)
    public void getLocation(final JSCallback callback) throws Exception {
        int locationPermission = ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int storagePermission = ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both fine location and external storage must already be granted to locate right away; if
        // either is missing, both are requested.
        if (locationPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
            toLocation(callback);
        } else {
            //询问用户授予权限。
            this.callback =  callback;
            // The order of this array fixes the grantResults indices read later: storage at 0,
            // location at 1. The context is cast to Activity because the request needs one.
            ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * ActivityCompat.requestPermissions的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes pass only to super and are otherwise ignored.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 请求被中断时结果数组可能为空
            boolean storageGranted = grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean locationGranted = grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED;

            // Example: grantResults {GRANTED, DENIED} gives storageGranted true and
            // locationGranted false, so the callback gets null; an empty array also ends in null.
            if (storageGranted && locationGranted) {
                toLocation(callback);
            }else{
                // null tells the JS side that no location will follow.
                callback.invoke(null);
            }
        }

    }

    private void toLocation(final JSCallback callback) {
        // Stopping the old client first keeps two clients from reporting into different callbacks
        // at once.
        if (mLocationClient != null) mLocationClient.stop();
        try {
            mLocationClient = new LocationClient(mWXSDKInstance.getContext());
        } catch (Exception e) {
            Log.e("getLocation", e.getMessage());
        }
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 0 requests a single fix, which suits the one-shot invoke below.
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is dropped without calling back, so the JS side keeps waiting.
                if (null == location) {
                    return;
                }
                // The keys lat and lng hold coordinates in the bd09ll type set on the option
                // above.
                Map map = new HashMap();
                map.put("lat", location.getLatitude());
                map.put("lng", location.getLongitude());
                callback.invoke(map);
            }
        });
        mLocationClient.start();
    }

    @JSMethod(uiThread = true)
    public void getLocationKeepAlive(final JSCallback callback) throws Exception {
        if (mLocationClient != null) mLocationClient.stop();
        mLocationClient = new LocationClient(mWXSDKInstance.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms makes the client keep reporting, once per second, until
        // stopLocation or another location call stops it.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null == location) {
                    return;
                }
                Map map = new HashMap();
                map.put("lat", location.getLatitude());
                map.put("lng", location.getLongitude());
                // Location descriptions are enabled on the option, so each update also carries a
                // readable place description.
                map.put("describe", location.getLocationDescribe());
                // invokeAndKeepAlive keeps the JS callback registered, so the same function
                // receives every periodic fix.
                callback.invokeAndKeepAlive(map);
            }
        });
        mLocationClient.start();
    }

    @JSMethod(uiThread = true)
    public void stopLocation() {
        // Stops the client currently stored in mLocationClient; each location call stops the one
        // it replaces.
        mLocationClient.stop();
    }

    @JSMethod(uiThread = true)
    public void nav(double lat,double lng,String address){
        // If neither GPS nor network location is enabled, the user sees a toast and no map app is
        // opened.
        if(!  isLocServiceEnable()){
            Toast.makeText(mWXSDKInstance.getContext(), "请开启GPS", Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng latLng = new LatLng(lat,lng);
        // The first installed app wins, checked in this order: Baidu Map, then the app behind the
        // amapuri scheme, then the third MapUtils check; if none is installed, a toast asks the
        // user to install one.
        if(MapUtils.haveBaiduMap(mWXSDKInstance.getContext())){
            //调用百度地图
            MapUtils.openBaiduMap(mWXSDKInstance.getContext(), latLng,address );
        }else if(MapUtils.haveGaodeMap(mWXSDKInstance.getContext())){
            //调用高德地图
            openGaodeMap(mWXSDKInstance.getContext(), latLng, address);
        }else if(MapUtils.haveTencentMap(mWXSDKInstance.getContext())){
            //调用腾讯地图
            MapUtils.openTencentMap(mWXSDKInstance.getContext(), latLng, address);
        }else{
            Toast.makeText(mWXSDKInstance.getContext(), "该功能仅支持百度、高德、腾讯地图,请您先去下载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static so it needs only a Context; it builds a VIEW intent whose data is an amapuri
     * route-plan URI that carries the destination as dlat, dlon and dname.
     */
    public  static void openGaodeMap(Context context,LatLng destination,String name) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        //将功能Scheme以URI的方式传入data
        Uri uri = Uri.parse("amapuri://route/plan/?dlat="+destination.latitude+"&dlon="+destination.longitude+"&dname="+name+"&dev=0&t=0");
        intent.setData(uri);
        //启动该页面即可
        context.startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public void getLocationDetail(final JSCallback callback) throws Exception {
        if (mLocationClient != null) mLocationClient.stop();
        mLocationClient = new LocationClient(mWXSDKInstance.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        // Address data is requested so that getCity and getCityCode are filled in the fix below.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null == location) {
                    return;
                }
                Map map = new HashMap();
                map.put("lat", location.getLatitude());
                map.put("lng", location.getLongitude());
                map.put("city", location.getCity());
                map.put("cityCode", location.getCityCode());
                Log.i("getLocationDetail","getLocationDetail-----"+map.size()+"  "+map);
                // A single fix is answered with lat, lng, city and cityCode, and the callback is
                // then released.
                callback.invoke(map);
            }
        });
        mLocationClient.start();
    }

    @JSMethod(uiThread = true)
    public void poiSearch(String city,String keyword,int pageNum,final JSCallback callback) {
        Log.i("poiSearch","poiSearch-----"+city+"  "+keyword+"  "+pageNum);
        // A new PoiSearch is made for each call; results come back through the listener, and
        // pageNum selects which page of matches is returned.
        PoiSearch mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result ends without calling back, so the JS side gets no answer for that
                // search.
                if (poiResult == null) {
                    return;
                }
                Map map = new HashMap<>();
                List<PoiInfo> poiInfoList =  poiResult.getAllPoi();
                List poiList = new ArrayList();
                // A null or empty match list still produces a reply, {poiList: []}, so the JS side
                // can tell "no results" from "no answer".
                if (poiInfoList != null && poiInfoList.size()>0){
                    PoiSearcher search;
                    for (PoiInfo poiInfo : poiInfoList) {
                        search = new PoiSearcher();
                        search.setAddress(poiInfo.address);
                        search.setCity(poiInfo.city);
                        search.setProvince(poiInfo.province);
                        search.setArea(poiInfo.area);
                        search.setName(poiInfo.name);
                        LatLng location = poiInfo.location;
                        // Coordinates are copied only when the POI has a location; otherwise
                        // latitude and longitude stay unset on the PoiSearcher.
                        if(poiInfo.location != null){
                            search.setLatitude(location.latitude);
                            search.setLongitude(location.longitude);
                        }
                        poiList.add(search);
                    }
                }
                map.put("poiList",poiList);
                callback.invoke(map);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                // Detail results are only logged; the JS callback is answered from onGetPoiResult
                // alone.
                Log.i("onGetPoiResult","poiSearch onGetPoiDetailResult-----"+poiDetailSearchResult.getPoiDetailInfoList().size());
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        //使用城市内检索
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                //必填
                .city(city)
                //城市内检索关键字 必填
                .keyword(keyword)
                .pageNum(pageNum));
    }

    private boolean isLocServiceEnable() {
        boolean gpsEnable = false;
        LocationManager locationManager = (LocationManager) mWXSDKInstance.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager the method reports false; otherwise it is true if either the
        // GPS or the network provider is on.
        if (locationManager != null) {
            gpsEnable = locationManager
                    .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) || locationManager
                    .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        }
        return gpsEnable;
    }

}
