/*
 * A permission Action that, when run, shows a bottom dialog with photo, camera and cancel entries.
 * It also stores the JS callback and EXIF flag on common. All three entries send their clicks to
 * common, which can then read mChooseCallback and mJudgeExif.
 */
package com.evvatro.bapp.weex

import android.support.v4.app.FragmentActivity
import android.widget.TextView

import com.evvatro.bapp.R
import com.evvatro.bapp.component.dialog.BottomDialog
import com.taobao.weex.bridge.JSCallback
import com.yanzhenjie.permission.Action

class ChooseImageExifAction<T>(private val common: WeexCommon, private val jsCallback: JSCallback?, private val judgeExif: Boolean) : Action<List<String>> {
    override fun onAction(list: List<String>) {
        // The instance context is cast to FragmentActivity to reach its fragment manager, so a
        // context of any other type throws ClassCastException.
        common.dialog = BottomDialog.create((common.mWXSDKInstance.context as FragmentActivity).supportFragmentManager).setViewListener { view ->
            view.findViewById<TextView>(R.id.tv_photo).setOnClickListener(common)
            view.findViewById<TextView>(R.id.tv_camera).setOnClickListener(common)
            view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(common)
        }
                .setLayoutRes(R.layout.dialog_layout)
                .setDimAmount(0.6f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
        common.dialog?.show()

        // These are kept on common, not in this action, because common handles the dialog clicks.
        common.mChooseCallback = jsCallback
        common.mJudgeExif = judgeExif

    }

}
