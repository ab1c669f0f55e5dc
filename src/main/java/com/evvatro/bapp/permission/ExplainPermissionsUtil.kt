package com.evvatro.bapp.permission

import android.app.AlertDialog
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.widget.Toast
import com.evvatro.bapp.util.Constants
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

/**
 * Asks for runtime permissions group by group: each group not yet granted is first explained in a
 * dialog, then requested. The callback gets true once all are granted (at once, with no dialog,
 * when they already are) and false as soon as a group is cancelled or refused.
 */
class ExplainPermissionsUtil {

    /**
     * How a refusal is met: LOW only reports it, MEDIUM also tells which permissions to turn on in
     * the settings, HIGH offers the settings page when they were refused for good.
     */
    enum class Intercept { LOW, MEDIUM, HIGH }

    companion object {

        fun requestPermission(activity: FragmentActivity, intercept: Intercept, bean: ExplainBean, callback: Callback<Boolean>) {
            requestPermissions(activity, intercept, listOf(bean), callback)
        }

        fun requestPermissions(activity: FragmentActivity, intercept: Intercept, beans: List<ExplainBean>, callback: Callback<Boolean>) {
            request(activity, intercept, beans, 0, callback)
        }

        private fun request(activity: FragmentActivity, intercept: Intercept, beans: List<ExplainBean>, from: Int, callback: Callback<Boolean>) {
            // Groups granted meanwhile (e.g. by an earlier group with the same permissions) are skipped.
            val index = (from until beans.size).firstOrNull { !AndPermission.hasPermissions(activity, *beans[it].permissions) }
            if (index == null) {
                callback.onCallback(true)
                return
            }
            val bean = beans[index]
            AlertDialog.Builder(activity)
                .setTitle(bean.title)
                .setMessage(bean.description)
                .setCancelable(false)
                .setPositiveButton("去授权") { _, _ ->
                    AndPermission.with(activity).runtime().permission(*bean.permissions)
                        .onGranted { request(activity, intercept, beans, index + 1, callback) }
                        .onDenied { denied ->
                            refused(activity, intercept, denied)
                            callback.onCallback(false)
                        }
                        .start()
                }
                .setNegativeButton("取消") { _, _ -> callback.onCallback(false) }
                .show()
        }

        private fun refused(activity: FragmentActivity, intercept: Intercept, denied: List<String>) {
            if (intercept == Intercept.LOW) return
            val names = TextUtils.join("、", Permission.transformText(activity, denied))
            if (intercept == Intercept.HIGH && AndPermission.hasAlwaysDeniedPermission(activity, denied)) {
                AlertDialog.Builder(activity)
                    .setTitle("申请权限")
                    .setMessage(names + "权限被您禁止了，是否去设置页面开启？")
                    .setPositiveButton("去设置") { _, _ ->
                        AndPermission.with(activity).runtime().setting().start(Constants.REQ_CODE_PERMISSION)
                    }
                    .setNegativeButton("取消", null)
                    .show()
            } else {
                Toast.makeText(activity, names + "权限被禁止，请去设置页面开启该权限", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
