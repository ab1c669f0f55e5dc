/*
 * Provides one shared location source that hands each caller a single latitude/longitude result
 * through a callback. A request first checks whether the app is in the background; if so it stops
 * locating and never calls back. Otherwise it reuses the last fix from memory or preferences when
 * that fix is younger than the requested window, or else starts or prompts the location client.
 * Client results are persisted through SharePreferenceUtil and, like reused fixes, posted through
 * a Handler, so the listener runs on the thread that created the instance. The listener is cleared
 * after one delivery, so every result needs a new request.
 */
package com.evvatro.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.lang.ref.WeakReference;

public class QccrLocation {
    private static final String TAG = QccrLocation.class.getName();
    private static final boolean BEBUG = true;

    /**
     * Default reuse window: 30 * 1000 = 30000 ms, so a fix younger than 30 s is reused.
     */
    private static final long BETWEEN_TIME = 30 * 1000;//允许复用的时间间隔
    /**
     * Guards singleton creation and serialises startLocation and stopLocation.
     */
    private static final Object objLock = new Object();

    private LocationClient mLocClient;
    /**
     * Time of the latest successful fix. It stays 0 until one arrives in this process, and while
     * it is 0 the stored time is read instead.
     */
    private static long mLastLocationTime;

    /**
     * Cached fix shared by all reads; once set, it is returned without rereading preferences.
     */
    private static Location mLocation;
    private static Context mContext;

    /**
     * Registers the result listener and applies options; the client is not started here, only
     * later by startLocationIfNeed.
     */
    private QccrLocation(Context context) throws Exception {
        mLocClient = new LocationClient(context);
        listener = new MyLocationListener();
        mLocClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        option.setOpenGps(true);
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setScanSpan(100); // 设置发起定位请求的间隔
        option.setTimeOut(5000); // 设置超时时间，单位毫秒
        option.setIgnoreKillProcess(false);
        option.setIsNeedAddress(true);//设置需要地址信息
        mLocClient.setLocOption(option);
    }

    /**
     * Current reuse window, overwritten by every startLocation call, so a value set through
     * setBetweenTime lasts only until the next request.
     */
    private long between_time;

    public void setBetweenTime(long time_millis) {
        this.between_time = time_millis;
    }

    /**
     * Normalises the window: positive values are kept (for example 60000 stays 60000), and zero or
     * negative values become 0, which forces a fresh fix.
     */
    private void setIntervalTime(long time_millis) {
        if (time_millis > 0 && time_millis != BETWEEN_TIME) {
            this.between_time = time_millis;
        } else if (time_millis == BETWEEN_TIME) {
            this.between_time = BETWEEN_TIME;
        } else {
            this.between_time = 0;
        }
    }

    /**
     * Delivers to the pending listener at most once and then clears it, so results arriving with
     * no new request are dropped.
     */
    private void getLocationSuccess(Location location) {
        if (mLocationGetListener != null) {
            mLocationGetListener.queryLocationSuccess(location);
            mLocationGetListener = null;
        }
    }

    private LocationGetListener mLocationGetListener;

    /**
     * Double-checked creation: only the first context is used, converted to its application
     * context. If the constructor throws, instance stays null and the next call retries. Must run
     * on a thread with a Looper, because the Handler field is built during construction.
     */
    public static QccrLocation getInstance(Context context) throws Exception {
        if (instance == null) {
            synchronized (objLock) {
                if (instance == null) {
                    mContext = context.getApplicationContext();
                    instance = new QccrLocation(mContext);
                }
            }
        }
        return instance;
    }

    private static QccrLocation instance;

    /**
     * Returns the cached fix, loading it from preferences on first use; it is null when nothing
     * has been stored.
     */
    public Location getLastLocation() {
        if (mLocation == null) {
            mLocation = SharePreferenceUtil.getLastLocation(mContext);
        }
        return mLocation;
    }

    /**
     * Like getLastLocation, but the loaded value is the stored fix or the built-in default, so the
     * result is never null.
     */
    public Location getLastLocationWithDefault() {
        if (mLocation == null) {
            mLocation = SharePreferenceUtil.getLastLocationWithDefault(mContext);
        }
        return mLocation;
    }

    /**
     * 立即重新定位
     * <p/>
     *
     * @param mLocationGetListener
     */
    public void startLocationImmediate(LocationGetListener mLocationGetListener) {
        // A window of 0 makes isLastFixFresh false, so a new fix is always requested.
        startLocation(mLocationGetListener, 0);
    }

    /**
     * 间隔时间内继续获取上一次地址经纬度，默认30秒
     *
     * @param mLocationGetListener
     * @param time_millis 距离上次定位时间间隔
     */
    public void startLocationLater(LocationGetListener mLocationGetListener, long time_millis) {
        // Zero or negative windows fall back to the 30000 ms default rather than forcing a fresh
        // fix.
        if (time_millis <= 0) {
            time_millis = BETWEEN_TIME;
        }
        startLocation(mLocationGetListener, time_millis);
    }

    public void startLocationDefault(LocationGetListener mLocationGetListener) {
        startLocation(mLocationGetListener, BETWEEN_TIME);
    }

    /**
     * 是否后台运行或已知不需定位
     *
     * @param mLocationGetListener
     * @param time_millis
     */
    private void startLocation(LocationGetListener mLocationGetListener, long time_millis) {
        // The background check runs before the listener is stored, so a background request is
        // never answered and any earlier pending listener stays in place.
        synchronized (objLock) {
            boolean isBg = LocationUtil.checkIsBackground(mContext);
            if (isBg) {//后台运行,停止定位
                stopLocation();
                return;
            }
            // A new request replaces any listener still waiting, so only the latest caller is
            // notified.
            this.mLocationGetListener = mLocationGetListener;
            setIntervalTime(time_millis);
            // Example: with a 30000 ms window, a fix taken 12000 ms ago is reused, while one taken
            // 45000 ms ago triggers a new request.
            if (isLastFixFresh()) {
                //直接返回上次地址
                if (mLocation != null) {
                    Log.d(TAG, "小于" + between_time + "毫秒，并且有经纬度，取上一次的,来自内存");
                    sendLocation();
                } else {
                    // Memory was empty, so the stored fix is loaded and cached for later calls.
                    mLocation = SharePreferenceUtil.getLastLocation(mContext);
                    if (mLocation != null) {
                        Log.d(TAG, "小于" + between_time + "毫秒，并且有经纬度，取上一次的，来自文件");
                        sendLocation();
                    } else {
                        Log.d(TAG, "小于" + between_time + "毫秒，但没有经纬度");
                        startLocationIfNeed();
                    }

                }
            } else {
                //请求地址
                Log.d(TAG, "大于" + between_time + "毫秒，需要重新定位");
                startLocationIfNeed();
            }
        }
    }

    /**
     * Subtracts the last fix time from now and compares the result with the window. With no fix
     * ever recorded the time is 0, so the difference is the full epoch time and the fix counts as
     * stale.
     */
    private boolean isLastFixFresh() {
        long time = System.currentTimeMillis();
        long lastLocationTime;
        if (mLastLocationTime != 0) {
            lastLocationTime = mLastLocationTime;
            Log.d(TAG, "来自内存");
        } else {
            lastLocationTime = SharePreferenceUtil.getLastLocationTime(mContext);
            Log.d(TAG, "来自文件");
        }
        return (time - lastLocationTime) < between_time;
    }

    private void startLocationIfNeed() {
        if (mLocClient == null) return;
        // A stopped client is started to get a fix; a client that is still running is asked for
        // another fix instead.
        if (!mLocClient.isStarted()) {
            Log.d(TAG, "isstart");
            // stopLocation unregisters the listener, so it is registered again (once) before a start.
            mLocClient.unRegisterLocationListener(listener);
            mLocClient.registerLocationListener(listener);
            mLocClient.start();
        } else {
            Log.d(TAG, "request");
            mLocClient.requestLocation();
        }
    }

    /**
     * Posting results instead of calling the listener directly means the listener runs later on
     * the creating thread's Looper, outside the SDK callback and the locked section.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mLocationHandler = new LocationHandler(this);

    private void sendLocation() {
        // The current cached fix is placed in the message, so reassigning mLocation afterwards
        // does not change what this delivery carries.
        Message msg = mLocationHandler.obtainMessage();
        msg.obj = mLocation;
        mLocationHandler.sendMessage(msg);
    }

    private static class LocationHandler extends Handler {
        private final WeakReference<QccrLocation> mLocationWeakReference;

        private LocationHandler(QccrLocation location) {
            this.mLocationWeakReference = new WeakReference<QccrLocation>(location);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the instance be collected while messages are queued; such
            // messages are dropped.
            if (mLocationWeakReference.get() == null) {
                return;
            }
            Location location = (Location) msg.obj;
            mLocationWeakReference.get().getLocationSuccess(location);
        }
    }

    /**
     * One listener object is used for every register and unregister, so the client always sees the
     * same instance.
     */
    MyLocationListener listener;

    //定位结果回调
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The client is stopped on every result, so the next request restarts it through
            // startLocationIfNeed.
            mLocClient.stop();
            // A null result, or a longitude equal to Double.MIN_VALUE, is treated as a failed fix.
            if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE) {
                SharePreferenceUtil.saveLastLocation(mContext, bdLocation.getLatitude(), bdLocation.getLongitude());
                // Only a successful fix updates the timestamp, so after a failure the next request
                // asks for a new fix again.
                mLastLocationTime = System.currentTimeMillis();
                SharePreferenceUtil.saveLastLocationTime(mContext, mLastLocationTime);
                Log.d(TAG, "onReceiveLocation: " + bdLocation.getAddrStr());
                mLocation = new Location(bdLocation.getLatitude(), bdLocation.getLongitude());
            } else {
                // On failure the stored fix, or the built-in default, is delivered instead, so the
                // listener still receives a non-null location.
                mLocation = SharePreferenceUtil.getLastLocationWithDefault(mContext);
                Log.d(TAG, "onReceiveLocation: " + "定位失败,取上次定位地址返回"
                        + (bdLocation != null ? "(" + bdLocation.getLatitude() + "," + bdLocation.getLongitude() + ")" : ""));
            }
            sendLocation();
        }
    }

    public void stopLocation() {
        synchronized (objLock) {
            // Only a started client is stopped and unregistered; a pending listener is not cleared
            // here.
            if (mLocClient != null && mLocClient.isStarted()) {
                mLocClient.stop();
                mLocClient.unRegisterLocationListener(listener);
            }
        }
    }

    /**
     * Callback for a single result, invoked on the thread that owns the Handler.
     */
    public interface LocationGetListener {
        void queryLocationSuccess(Location location);
    }
}
