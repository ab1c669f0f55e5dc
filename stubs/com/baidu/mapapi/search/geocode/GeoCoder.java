/* Stand-in for the Baidu search SDK's GeoCoder: a reverse geocode answers the address of the place
 * in stubs/baidu/pois.json nearest to the point (null when there are none). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        PoiInfo nearest = null;
        for (PoiInfo poi : PoiData.load()) {
            if (nearest == null || PoiData.distance(option.location, poi.location) < PoiData.distance(option.location, nearest.location)) {
                nearest = poi;
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest == null ? null : nearest.address);
        PoiData.deliver(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
    }
}
