/* Stand-in for the Baidu search SDK's PoiDetailResult; no detail search is made. */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
