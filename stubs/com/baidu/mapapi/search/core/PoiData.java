/* Part of the stand-in for the Baidu search SDK (no such class there): the places the searches
 * answer from, read from stubs/baidu/pois.json (path relative to the project root) at each search:
 * a JSON array of {"name", "address", "city", "province", "area", "lat", "lng"} in bd09ll. A missing
 * file means no places. Results reach the listeners on the main thread, as the SDK's do. */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class PoiData {
    private static final String FILE = "stubs/baidu/pois.json";

    public static List<PoiInfo> load() {
        List<PoiInfo> pois = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                PoiInfo poi = new PoiInfo();
                poi.name = row.optString("name", null);
                poi.address = row.optString("address", null);
                poi.city = row.optString("city", null);
                poi.province = row.optString("province", null);
                poi.area = row.optString("area", null);
                poi.location = new LatLng(row.getDouble("lat"), row.getDouble("lng"));
                pois.add(poi);
            }
        } catch (IOException | JSONException e) {
            Log.w("PoiData", "no places from " + FILE, e);
        }
        return pois;
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static void deliver(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
