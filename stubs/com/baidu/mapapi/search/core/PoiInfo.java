/* Stand-in for the Baidu search SDK's PoiInfo: one place of stubs/baidu/pois.json. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String province;
    public String area;
    public LatLng location;
}
