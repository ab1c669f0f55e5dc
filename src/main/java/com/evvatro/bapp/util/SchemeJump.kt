/*
 * Routes an in-app jump link to the page it names: a fixed messaging package, the in-app web view,
 * a Weex page, or a native action chosen by route name. jump decodes the link, and jumpProtect
 * parses it through SchemeUtil.analysisScheme and branches on the result. Weex routes go through
 * openWeexPage, which also posts an analytics event. The scan-code route parks its data in
 * jumpDataTemp while startPermission asks for the camera, and start later reads and clears it.
 * jumpWeex builds such a link from a page name and a map of arguments.
 */
package com.evvatro.bapp.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.evvatro.bapp.base.App
import com.evvatro.bapp.base.HttpUrl
import com.evvatro.bapp.entity.Scheme
import com.evvatro.bapp.entity.UserCar
import com.evvatro.bapp.maintenancehelp.view.MaintenanceHelpActivity
import com.evvatro.bapp.service.LocationUploadService
import com.evvatro.bapp.sign.SignatureActivity
import com.evvatro.bapp.view.JumpScanCodeActivity
import com.evvatro.bapp.view.main.MainActivity
import com.evvatro.bapp.web.WebActivity
import com.evvatro.bapp.weex.WeexActivity
import com.lordera.qccr.utils.JsonUtil
import com.lordera.qccr.utils.Logger
import com.lordera.weex.extend.module.entity.WeexJumpArgs
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.AndPermission
import org.json.JSONException
import org.json.JSONObject
import java.net.URLDecoder
import java.util.Locale

/**
 * app内页面及WEEX跳转
 * scheme.jumpRoute
 */

object SchemeJump {
    private val TAG = "SchemeJump"
    private val PAGE = "page"
    val PERMISSIONS_All_NEED = arrayOf(
        Manifest.permission.CAMERA
    )

    fun jumpWeex(context: Context, weexName: String, data: Map<String, Any?>) {

        // The caller's map is nested under "arg", which is the key the weex branch of jumpProtect
        // reads back out.
        val map = HashMap<String?, Any?>()

        map["arg"] = data
        jump(context, "qccrmerchant://weex/" + weexName + "?as=" + JsonUtil.objectToJson(map), "weex")

    }

    fun jump(context: Context, url: String, source: String) {
        try {

            // Each '%' not followed by two hex digits becomes "%25" first, so that URLDecoder does
            // not throw on a stray percent sign; "50%off%20x" becomes "50%25off%20x" and then
            // decodes to "50%off x".
            val pUrl = URLDecoder.decode(
                url.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25"),
                "UTF-8"
            )
            jumpProtect(context, pUrl, source)
        } catch (e: Exception) {
            // This catches any exception from decoding or from the routing below, including a JSON
            // error in the phonecall or sign branches, and shows a toast.
            context.toast("数据格式错误！")
        }
    }

    private fun jumpProtect(context: Context, pUrl: String, source: String) {
        Logger.d(TAG, pUrl)
        // Links starting with "mqq" skip scheme parsing and open the launch intent of a fixed
        // package.
        if (pUrl.startsWith("mqq")) {
            var pm = context.getPackageManager()
            var it = pm.getLaunchIntentForPackage("com.tencent.mobileqq")
            context.startActivity(it)
            return
        }
        // A null result from analysisScheme makes the whole jump a no-op.
        var scheme = SchemeUtil.analysisScheme(context, pUrl)
        scheme?.run {
            if (isWeb) {
                var it = Intent(context, WebActivity::class.java)
                it.putExtra("url", pUrl)
                // "nologin" anywhere in the URL stops the web page from demanding a login.
                if (!pUrl.contains("nologin")) {
                    //用于需要登录的情况
                    it.putExtra("needLogin", true)
                }
                context.startActivity(it)
                return
            }


            if (jumpData != null)
                // jumpData is decoded a second time, with the same stray-'%' guard, because it can
                // still hold escapes after the first pass over the full URL.
                jumpData = URLDecoder.decode(jumpData.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25"), "UTF-8")
            when {
                jumpRoute.startsWith("weex/") -> {
                    // A route of "weex/orderList" gives the page name "orderList" and the bundle
                    // "orderList.js".
                    val pageName = jumpRoute.replace("weex/", "")
                    val bundleJsPath = "$pageName.js"
                    var data: String = ""
                    if (jumpData != null && jumpData.contains("arg")) {
                        var dataString = jumpData
                        if (jumpData.contains("&nologin")) {
                            // Anything from "&nologin" on is cut away, so '{"arg":1}&nologin'
                            // leaves '{"arg":1}'.
                            dataString = jumpData.split("&nologin".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()[0]
                        }
                        // Falls back to the raw data when it is not a JSON object
                        data = dataString
                        try {
                            // getString returns the value of "arg" as text, even when that value
                            // is a nested object.
                            data = JSONObject(dataString).getString("arg")
                        } catch (e: JSONException) {
                            Logger.e(TAG, e)
                        }
                    }
                    var params = HashMap<String, String>()
                    params["weex_string_params"] = data
                    postEvent(context, pageName, null)
                    openWeexPage(context, params, HttpUrl.getWeexUrl(bundleJsPath), "")
                }
                else -> {
                    // Route names are matched case-insensitively, so "PhoneCall" selects the
                    // "phonecall" branch.
                    val pageName=jumpRoute.lowercase(Locale.getDefault())
                    var data: String = ""
                    // data stays "" when jumpData is empty, is not JSON, or has no "arg". Branches
                    // that then parse data throw, and jump catches that unless the branch catches
                    // it itself.
                    if (!TextUtils.isEmpty(jumpData)) {
                        try {
                            data = JSONObject(jumpData).getString("arg")
                        } catch (e: JSONException) {
                            Logger.e(TAG, e)
                        }

                    }
                    // A route name that matches no branch does nothing.
                    when (pageName) {

                        "jumpweb" -> {
                            var it = Intent(context, WebActivity::class.java)
                            try {
                                // A JSON error leaves the intent without a url but still starts
                                // WebActivity. A non-string weburl throws a ClassCastException
                                // instead, which jump catches.
                                it.putExtra("url", JSONObject(data).get("weburl") as String)
                                if (!(JSONObject(data).get("weburl") as String).contains("nologin")) {
                                    it.putExtra("needLogin", true)
                                }
                            } catch (e: JSONException) {
                                Logger.e(TAG, e)
                            }

                            context.startActivity(it)
                        }
                        "phonecall" -> {
                            // The phone value may be a number or a string, because it is only
                            // concatenated. ACTION_DIAL opens the dialer without placing a call.
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + JSONObject(data).get("phone")))
                            context.startActivity(intent)
                        }
                        "home" -> {
                            // CLEAR_TASK together with NEW_TASK leaves MainActivity as the only
                            // activity in a fresh task.
                            context.startActivity(Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                        "maintainnote" -> {
                            var it = Intent(context, MaintenanceHelpActivity::class.java)
                            var car = UserCar()
                            try {

                                // The first attempt expects carId to be a plain numeric string and
                                // mileage to be a string.
                                car.carCategoryId = (JSONObject(data).get("carId") as String).toLong()
                                car.mileage = JSONObject(data).get("mileage") as String
                            } catch (e: Exception) {
                                Logger.e(TAG, e)
                                try {
                                    var carid = (JSONObject(data).get("carId") as String?)
                                    if (carid == null) {
                                        car.carCategoryId = 0L;
                                    } else {
                                        var carStrs =
                                            carid.split(",")
                                        // The fallback takes the last entry of a comma-separated
                                        // carId, so "12,34,567" gives 567. If this also fails, the
                                        // car is still passed along with whatever fields were
                                        // already set.
                                        car.carCategoryId = carStrs.get(carStrs.size - 1).toLong()
                                    }

                                    car.mileage = JSONObject(data).get("mileage") as String
                                } catch (e: Exception) {
                                    Logger.e(TAG, e)
                                }
                            }

                            it.putExtra("car", car)
                            context.startActivity(it)
                        }
                        "locationupload" -> {
                            //开始定位上传
                            AndPermission.with(context)
                                .runtime()
                                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                                .onGranted { permissions ->
                                    var start = try {
                                        // A missing or non-boolean "start" shows a toast and
                                        // aborts without touching the service.
                                        JSONObject(data).get("start") as Boolean
                                    } catch (e: Exception) {
                                        context.toast("数据格式错误！")
                                        return@onGranted
                                    }
                                    if (start) {
                                        try {
                                            // The finally block starts the service even when
                                            // getString throws for a missing rescueId.
                                            SharedPreferencesUtils.put("rescueId", JSONObject(data).getString("rescueId"))
                                        } finally {
                                            // From API 26 on, startForegroundService is needed to
                                            // start the service outside the foreground.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                App.instance?.startForegroundService(
                                                    Intent(
                                                        App.instance,
                                                        LocationUploadService::class.java
                                                    )
                                                )
                                            } else {
                                                App.instance?.startService(
                                                    Intent(
                                                        App.instance,
                                                        LocationUploadService::class.java
                                                    )
                                                )
                                            }
                                        }

                                    } else {
                                        // Stopping clears the stored rescueId to an empty string
                                        // before the service is stopped.
                                        SharedPreferencesUtils.put("rescueId", "")
                                        App.instance?.stopService(
                                            Intent(
                                                App.instance,
                                                LocationUploadService::class.java
                                            )
                                        )
                                    }
                                }.onDenied {
                                    Toast.makeText(
                                        context,
                                        "请开启定位权限！", Toast.LENGTH_SHORT
                                    ).show()
                                }
                                .start()

                        }
                        "sign" -> {
                            // The background image comes in the route's arg, as SignatureActivity needs it.
                            context.startActivity(Intent(context, SignatureActivity::class.java).putExtra("url", JSONObject(data).getString("url")))
                        }
                        "scancode" -> {

                            // The permission callback runs later, so data waits in the shared
                            // jumpDataTemp. A second scan jump made before the grant overwrites
                            // it.
                            jumpDataTemp = data
                            startPermission(context)
                        }
                    }
                }
            }
        }


    }

    /**
     * This holds the arg JSON between the scancode branch and start. It is reset to "" only after
     * start parses successfully.
     */
    var jumpDataTemp: String = ""

    fun openWeexPage(context: Context, params: HashMap<String, String>, url: String, title: String) {
        var wjs = WeexJumpArgs()
        wjs.setTitle(title)
        wjs.setPath(url)
        wjs.setParams(params)
        var intent = Intent(context, WeexActivity::class.java)
        intent.putExtra("data", wjs)
        // A URL containing "loginPassword" opens in a cleared task. That check comes first, so it
        // wins even when the URL also contains "ticket-verify".
        if (url.contains("loginPassword")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        } else if (url.contains("ticket-verify") && context is Activity) {
            // Only an Activity can receive the result, so a non-Activity context falls through to
            // a plain startActivity.
            context.startActivityForResult(intent,Constants.SCAN_REQUEST)
            if (wjs.getParams()?.get("weex_string_params") == null) {
                return
            }
            // The match is on literal text: "\"animated\":false" with no space. With it, the
            // opening transition is turned off.
            if ((wjs.getParams()?.get("weex_string_params") as String).contains("\"animated\":false")) {
                context.overridePendingTransition(0, 0);
            }
            return

        }

        context.startActivity(intent)
        if (wjs.getParams()?.get("weex_string_params") == null) {
            return
        }
        if ((wjs.getParams()?.get("weex_string_params") as String).contains("\"animated\":false")) {
            (context as Activity).overridePendingTransition(0, 0);
        }

    }


    fun postEvent(context: Context, eventName: String, map: HashMap<String, Any>?) {
        Log.d("SchemeJump", "SchemeJump" + eventName)
        // An empty name is still logged but is never sent to analytics.
        if (TextUtils.isEmpty(eventName)) return
        MobclickAgent.onEventObject(context, eventName, map)
    }

    fun startPermission(context: Context) {
        AndPermission.with(context)
            .runtime()
            .permission(PERMISSIONS_All_NEED)
            .onGranted { permissions ->
                try {
                    start(context)
                } catch (e: JSONException) {
                    context.toast("数据格式错误！")
                }
            }
            .onDenied {
                Toast.makeText(
                    context,
                    "请开启相机权限！", Toast.LENGTH_SHORT
                ).show()
            }
            .start()
    }

    fun start(context: Context) {
        var data = jumpDataTemp
        val intent = Intent(context, JumpScanCodeActivity::class.java)
        var jsonObject = JSONObject(data)
        // get throws if "page" is missing, and as? String puts null if the value is not a string.
        val page = jsonObject.get(PAGE)
        intent.putExtra(PAGE, page as? String)
        if (jsonObject.has("params")) {
            var jo = jsonObject.getJSONObject("params")
            if (jo != null) {
                var keys = jo.keys()
                val bundle = Bundle()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = jo.get(key)
                    // Non-string values are stored as null.
                    // {"page":"pay","params":{"id":"7","n":3}} gives page "pay", id "7" and n
                    // null.
                    bundle.putString(key, value as? String)
                }

                intent.putExtras(bundle)
            }
        }
        jumpDataTemp = ""
        context.startActivity(intent)
    }

}
