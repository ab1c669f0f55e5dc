/*
 * Runs a foreground service that reports this device's position to the server about every 10
 * seconds while a rescue is active. onCreate shows the ongoing notification, configures the
 * LocationClient and starts it. Each accepted fix becomes a POST carrying the position and the
 * stored rescueId. A response whose info is false makes the service stop itself. onDestroy then
 * cancels any pending requests, stops location updates and removes the notification.
 */
package com.evvatro.bapp.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.google.gson.reflect.TypeToken
import com.evvatro.bapp.R
import com.evvatro.bapp.base.HttpUrl
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.util.SharedPreferencesUtils
import com.evvatro.bapp.view.main.MainActivity
import com.evvatro.superapi.http.HttpRequest
import com.evvatro.superapi.http.JsonCallback
import com.evvatro.superapi.http.OKHttpUtils
import java.util.HashMap

class LocationUploadService: Service() {
    /**
     * Also used as the HTTP request tag, so onDestroy can cancel every upload this service started
     * with OKHttpUtils.cancelTag(TAG).
     */
    private val TAG = "LocationUploadService"

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed; the intent (null on
     * such a restart) is ignored, since all setup happens in onCreate.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_STICKY
    }

    /**
     * Assigned in onCreate, which runs before onDestroy, so the stop() call there always finds it
     * initialised.
     */
    private lateinit var mLocationClient: LocationClient

    val CHANNEL_ONE_ID = "com.evvatro.bapp.notification"
    /**
     * Shared by startForeground and the cancel in onDestroy; both must use the same id to act on
     * the same notification.
     */
    val NOTICE_ID = 10066
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "LocationUploadService---->onCreate被调用，启动前台service")

        val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        //如果是highAPI启动前台Service
        var notification: Notification? = null
        // From Android O on, a notification needs a registered channel; older versions use the
        // channel-less builder in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置NotificationChannel
            val notificationChannel = NotificationChannel(
                    CHANNEL_ONE_ID, "Channel One", NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(true) //是否开启指示灯
            notificationChannel.lightColor = Color.RED //指示灯颜色
            notificationChannel.setShowBadge(true) //是否在久按桌面图标时显示此渠道的通知
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC   //设置可见
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)

            notification = Notification.Builder(applicationContext, CHANNEL_ONE_ID)
                    .setContentTitle("救援服务")
                    .setContentText("与客户同步您的实时位置中")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(largeIcon).build()
        } else {
            notification = Notification.Builder(applicationContext)
                    .setContentTitle("救援服务")
                    .setContentText("与客户同步您的实时位置中")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(largeIcon).build()
        }
        val notificationIntent = Intent(applicationContext, MainActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and removes activities above
        // it, rather than stacking a new one when the notification is tapped.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, 0)
        notification.contentIntent = pendingIntent

        //启动前台服务
        startForeground(NOTICE_ID, notification)


        //定位坐标
        mLocationClient = LocationClient(this)
        //声明LocationClientOption对象
        val option = LocationClientOption()
        //设置是否需要地址信息，默认为无地址
        option.setIsNeedLocationDescribe(true)
        //设置是否打开gps进行定位
        option.setOpenGps(true)
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(10000);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.setLocOption(option)
        // Called about every 10000 ms, per the scan span above; each accepted fix sends one
        // independent upload.
        mLocationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // Skips null fixes and fixes whose longitude is exactly 0.0 or Double.MIN_VALUE;
                // only the longitude is checked.
                if (location != null && location.longitude != 0.0 && location.longitude != Double.MIN_VALUE) {
                    val params = HashMap<String ,Any?>()
                    // Sent as "longitude,latitude" in bd09ll, e.g. 116.40 and 39.91 give
                    // "116.4,39.91".
                    params["position"] = location.longitude.toString() + "," + location.latitude.toString()
                    // rescueId is omitted, not sent empty, when nothing is stored.
                    if (!TextUtils.isEmpty(SharedPreferencesUtils.get("rescueId", ""))) {
                        params["rescueId"] = SharedPreferencesUtils.get("rescueId", "")
                    }
                    HttpRequest(TAG).request<TwlResponse<Boolean>>(HttpRequest.POST, HttpUrl.UPLOAD_RESCUE_EMPLOYEE_POSITION, params, object : TypeToken<TwlResponse<Boolean>>() {

                    }.type,object : JsonCallback<TwlResponse<Boolean>>() {
                        // Failures are ignored; the next fix sends a fresh upload about 10 seconds
                        // later.
                        override fun onFailure(e: Exception?) {

                        }

                        override fun onResponse(response: TwlResponse<Boolean>?) {
                            // A null response keeps the service running; only a non-null response
                            // with info false stops it.
                            if (response != null && !response.info) {
                                stopSelf()
                            }
                        }
                    })
                }
            }
        })

        //开始定位
        mLocationClient.start()
    }

    override fun onDestroy() {
        Log.d(TAG, "LocationUploadService---->onDestroy被调用")
        // Cancels in-flight uploads first, so none of their callbacks can run after the service is
        // gone.
        OKHttpUtils.cancelTag(TAG)
        mLocationClient.stop()
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(NOTICE_ID)
        super.onDestroy()
    }
}
