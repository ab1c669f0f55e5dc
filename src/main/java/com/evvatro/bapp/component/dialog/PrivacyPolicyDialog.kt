/*
 * Shows a centered consent dialog that the user cannot dismiss by tapping outside or pressing
 * back. onStart sizes it to part of the screen. create supplies the fragment manager that show()
 * needs. bindView fills the body with two tappable agreement titles, each opening WebActivity on
 * an H5 page, and forwards the cancel and confirm buttons to the listener.
 */
package com.evvatro.bapp.component.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.evvatro.bapp.R
import com.evvatro.bapp.base.HttpUrl
import com.evvatro.bapp.web.WebActivity

class PrivacyPolicyDialog: BaseDialogFragment() {
    private var mContext: Context ?= null
    /**
     * Dereferenced with !! in both button handlers, so setOnClickListener must be called before
     * either button is tapped.
     */
    private var onClickListener: OnClickListener ?= null
    companion object {
        fun create(manager: FragmentManager, context: Context): PrivacyPolicyDialog{
            val dialog = PrivacyPolicyDialog()
            dialog.mFragmentManager = manager
            dialog.mContext = context
            dialog.setDialogGravity(Gravity.CENTER)
            return dialog
        }
    }

    private var mFragmentManager: FragmentManager? = null

    fun show() {
        show(mFragmentManager)
    }

    fun setOnClickListener(onClickListener :OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_privacy
    }

    override fun setDialogStyle() {
    }

    override fun bindView(v: View) {
        val record = v.findViewById<TextView>(R.id.tv_content1)
        getRecordContent(record)
        // With the key listener below, neither an outside tap nor a cancel request closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Consume the back key so the dialog can only be closed through its buttons
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener{
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key; false lets every other key take its normal
                // path.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true
                }
                return false
            }
        })
        val cancel = v.findViewById<TextView>(R.id.tv_cancel)
        val confirm = v.findViewById<TextView>(R.id.tv_confirm)
        cancel.setOnClickListener{
            onClickListener!!.onCancelClick()
        }

        confirm.setOnClickListener {
            onClickListener!!.onConfirmClick()
        }
    }

    /**
     * Runs after the base onStart, so this sizing replaces the window's attributes. For example, a
     * 1080x1920 display gives a dialog of 864 by 1152 pixels.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog.window
        val params = window!!.attributes
        // Copies the dim level from the base class's dimAmount.
        params.dimAmount = dimAmount
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        params.width = (dm.widthPixels * 0.8).toInt()
        params.height = (dm.heightPixels * 0.6).toInt()
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    /**
     * Builds the body by appending plain text around the two spannable titles. LinkMovementMethod
     * is what lets the ClickableSpans receive taps.
     */
    private fun getRecordContent(record :TextView) {
        val text1 = SpannableString("《数字门店隐私政策》")
        val text2 = SpannableString("《数字门店用户服务协议》")
        val colorSpan1 = ForegroundColorSpan(Color.parseColor("#1F44FF"))
        val colorSpan2 = ForegroundColorSpan(Color.parseColor("#1F44FF"))
        // Starts WebActivity with a "url" extra built by HttpUrl.getH5Url. updateDrawState keeps
        // the default link drawing but removes the underline.
        val clickableSpan1 = object : ClickableSpan() { override fun onClick(widget: View) {
            val intent = Intent(context,WebActivity::class.java)
            intent.putExtra("url", HttpUrl.getH5Url("agreement/szmd.html"))
            startActivity(intent)
        }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val clickableSpan2 = object : ClickableSpan() { override fun onClick(widget: View) {
            val intent = Intent(context,WebActivity::class.java)
            intent.putExtra("url", HttpUrl.getH5Url("agreement/protocol.html"))
            startActivity(intent)
        }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // 《数字门店隐私政策》 is 10 characters, so 0 to 10 covers the whole title. The second title is 12
        // characters, equal to text2.length.
        text1.setSpan(clickableSpan1,0,10,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text1.setSpan(colorSpan1, 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text2.setSpan(clickableSpan2,0,12,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text2.setSpan(colorSpan2, 0, text2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        record.movementMethod = LinkMovementMethod.getInstance()
        record.append("欢迎使用数字门店！我们将通过")
        record.append(text1)
        record.append("和")
        record.append(text2)
        record.append("，帮助你了解我们为你提供的服务，及收集、处理个人信息的方式")
    }

    /**
     * The button handlers here only call these methods, so closing the dialog after either tap is
     * up to the implementer.
     */
    interface OnClickListener{
        fun onCancelClick()
        fun onConfirmClick()
    }
}
