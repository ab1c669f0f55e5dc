/* Stand-in for the Baidu search SDK's PoiIndoorResult; no indoor search is made. */
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
