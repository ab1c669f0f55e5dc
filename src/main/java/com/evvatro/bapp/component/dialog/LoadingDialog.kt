/*
 * Shows a centered loading dialog whose message defaults to "加载中". create stores the fragment
 * manager so that the no-argument show() can use it. The setters return the same dialog so calls
 * can chain before show(). A message set after the view is bound does not reach the screen.
 */
package com.evvatro.bapp.component.dialog

import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.evvatro.bapp.R

open class LoadingDialog : BaseDialogFragment() {
    companion object {
        fun create(manager: FragmentManager): LoadingDialog {
            val dialog = LoadingDialog()
            dialog.mFragmentManager = manager
            dialog.setDialogGravity(Gravity.CENTER)
            return dialog
        }
    }
    private val mLayoutRes: Int = R.layout.component_loading_dialog
    private var mFragmentManager: FragmentManager? = null
    private var mDimAmount: Float = dimAmount
    private var mTag: String = fragmentTag
    private var loadingMsg: String = "加载中"

    override fun setDialogStyle() {

    }

    fun show() {
        show(mFragmentManager)
    }

    override fun getLayoutRes(): Int {
        return mLayoutRes
    }

    /**
     * Writes the message only when the layout has a loadingMsg TextView and the message is
     * non-empty; otherwise the layout's own text stays.
     */
    override fun bindView(v: View) {
        val msgTv: TextView? = v.findViewById(R.id.loadingMsg)
        if (msgTv != null && !TextUtils.isEmpty(loadingMsg)) {
            msgTv.text = loadingMsg
        }
    }

    fun setDimAmount(dim: Float): LoadingDialog {
        this.mDimAmount = dim
        return this
    }

    fun setTag(tag: String): LoadingDialog {
        this.mTag = tag
        return this
    }

    fun setLoadingMsg(msg: String): LoadingDialog {
        this.loadingMsg = msg
        return this
    }
}
