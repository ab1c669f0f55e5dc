/* Stand-in for the Baidu search SDK's PoiSearch: a city search answers the places of
 * stubs/baidu/pois.json whose name or address holds the keyword and whose city matches ("杭州" finds
 * "杭州市"), in file order, 10 to a page. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : PoiData.load()) {
            boolean inCity = option.city == null || poi.city != null && (poi.city.contains(option.city) || option.city.contains(poi.city));
            if (inCity && (poi.name != null && poi.name.contains(keyword) || poi.address != null && poi.address.contains(keyword))) {
                found.add(poi);
            }
        }
        int from = Math.min(found.size(), Math.max(0, option.pageNum) * PAGE_SIZE);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
        PoiData.deliver(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }
}
