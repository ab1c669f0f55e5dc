/* Stand-in for the Baidu search SDK's PoiDetailSearchResult; no detail search is made. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;
import java.util.List;

public class PoiDetailSearchResult {
    public List<PoiInfo> getPoiDetailInfoList() {
        return Collections.emptyList();
    }
}
