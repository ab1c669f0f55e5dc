/*
 * Hosts a Weex page on top of QccrWeexActivity, giving it a light status bar with dark icons. When
 * back leaves a page whose jump path contains "loginPassword", the whole process is killed.
 * insuranceScreenshot finds the first ScrollView under R.id.container with getScroll and renders
 * its full content to a bitmap with shotScrollView. It then passes that bitmap to
 * DrawLongPictureUtil, whose success or failure returns to the JS callback on the main thread.
 * setToolBar recolors the toolbar and hides its divider.
 */
package com.evvatro.bapp.weex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.Process
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import com.jaeger.library.StatusBarUtil
import com.evvatro.bapp.R
import com.evvatro.bapp.util.DrawLongPictureUtil
import com.taobao.weex.bridge.JSCallback
import com.lordera.weex.QccrWeexActivity
import com.lordera.weex.extend.module.entity.WeexJumpArgs

class WeexActivity : QccrWeexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // This assignment replaces any other system UI flags on the decor view with the light
            // status bar flag alone.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Super runs first, then the path from the WEEX_JUMP_DATA extra decides whether to kill
        // the process.
        val weexJumpData = intent.getParcelableExtra<Parcelable>(WEEX_JUMP_DATA) as WeexJumpArgs
        val path = weexJumpData.path
        if (path.contains("loginPassword")) {
            Process.killProcess(Process.myPid())
        }
    }

    override fun setContentView(layoutResID: Int) {
        // Styling here reapplies the status bar settings each time a layout is set, after its
        // views exist.
        super.setContentView(layoutResID)
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    //险种描述截图
    fun insuranceScreenshot(url: String, jsCallback: JSCallback?) {
        showLoading()
        val scrollView = getScroll(findViewById(R.id.container) as ViewGroup)
        // When no ScrollView exists under R.id.container, nothing is drawn: the loader is hidden
        // and jsCallback gets false.
        if (scrollView != null) {
            val bitmap = shotScrollView(scrollView)
            val drawLongPictureUtil = DrawLongPictureUtil(this)
            // Both callbacks go through runOnUiThread, so hideLoading and the JS callback run on
            // the main thread whatever thread the listener reports from.
            drawLongPictureUtil.setListener(object : DrawLongPictureUtil.Listener {
                override fun onSuccess() {
                    runOnUiThread {
                        hideLoading()
                        jsCallback?.invoke(true)
                    }
                }

                override fun onFail() {
                    runOnUiThread {
                        hideLoading()
                        jsCallback?.invoke(false)
                    }
                }

            })
            drawLongPictureUtil.setShareData(url)
            drawLongPictureUtil.startDraw(bitmap)
        } else {
            hideLoading()
            jsCallback?.invoke(false)
        }
    }

    //设置标题栏背景色，隐藏分割线
    fun setToolBar(){
        val toolbar=findViewById(R.id.toolbar) as Toolbar
        val kitkatTop=findViewById(R.id.kitkat_top) as View
        val toolbarCutline=findViewById(R.id.toolbar_cutline) as View
        // kitkat_top gets the same color so the strip above the toolbar matches it.
        toolbar.setBackgroundColor(Color.parseColor("#F6F8FF"))
        kitkatTop.setBackgroundColor(Color.parseColor("#F6F8FF"))
        toolbarCutline.visibility=View.GONE
    }

    //获得ViewGroup中的ScrollView
    fun getScroll(view: ViewGroup): ScrollView? {
        // The search is depth-first in child order, so a ScrollView inside an earlier child wins
        // over a later direct child. For children [LinearLayout{ScrollView A}, ScrollView B] it
        // returns A.
        val full = view.childCount
        for (i in 0 until full) {
            if (view.getChildAt(i) is ScrollView) {
                return view.getChildAt(i) as ScrollView
            } else if (view.getChildAt(i) is ViewGroup) {
                val scroll = getScroll(view.getChildAt(i) as ViewGroup)
                if (scroll != null) {
                    return scroll
                }
            }
        }
        return null
    }

    //截取scrollview的屏幕
    fun shotScrollView(scrollView: ScrollView): Bitmap {
        // Summing child heights gives the full content height, not the visible height. A 3000 px
        // child inside a 1200 px ScrollView yields a bitmap of width × 3000.
        var h = 0
        for (i in 0 until scrollView.childCount) {
            h += scrollView.getChildAt(i).height
            // RGB_565 has no alpha channel, so a solid #f5f5f5 fill keeps transparent areas from
            // coming out black. The new color stays on the live views.
            scrollView.getChildAt(i).setBackgroundColor(
                        Color.parseColor("#f5f5f5"))
        }
        val bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }
}
