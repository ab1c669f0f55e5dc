/* Stand-in for the Baidu location SDK's LocationClient. The device is not asked: the position comes
 * from the Java system property "baidu.location" = "lat,lng[,city,cityCode,address]" (bd09ll), read
 * at each fix; unset, it is DEFAULT_LOCATION. "none" or anything unreadable gives a failed fix
 * (Double.MIN_VALUE coordinates). Fixes reach the listeners on the main thread: once after start(),
 * or every scanSpan ms while started when the option's scan span is 1000 ms or more. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String SETTING = "baidu.location";
    private static final String DEFAULT_LOCATION = "30.274150,120.155150,杭州市,179,浙江省杭州市西湖区北山街";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = this::tick;
    private final Runnable once = this::once;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) throws Exception {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(tick);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(tick);
        main.removeCallbacks(once);
    }

    /** One more fix while started. */
    public void requestLocation() {
        if (started) main.post(once);
    }

    private void tick() {
        once();
        if (started && option.scanSpan >= 1000) main.postDelayed(tick, option.scanSpan);
    }

    private void once() {
        if (!started) return;
        BDLocation location = locate();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String[] parts = System.getProperty(SETTING, DEFAULT_LOCATION).split(",", 5);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            location.latitude = latitude;
            location.longitude = longitude;
        } catch (RuntimeException e) {
            return location; // "none", a missing or unreadable number: no fix
        }
        String address = parts.length > 4 ? parts[4].trim() : null;
        if (option.needAddress) {
            location.city = parts.length > 2 ? parts[2].trim() : null;
            location.cityCode = parts.length > 3 ? parts[3].trim() : null;
            location.addrStr = address;
        }
        if (option.needLocationDescribe) location.locationDescribe = address;
        return location;
    }
}
