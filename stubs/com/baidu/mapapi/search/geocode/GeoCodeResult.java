/* Stand-in for the Baidu search SDK's GeoCodeResult (address -> point); no forward search is made. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
