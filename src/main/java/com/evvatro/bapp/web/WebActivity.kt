/*
 * Shows the page named by the "url" extra inside a WebFragment, or on devices older than Android M
 * opens that URL in an outside app via ACTION_VIEW and closes at once. The fragment is stored
 * under the "WebFragment" key when state is saved, and onCreate reads it back from that key on
 * recreation. Back presses first ask the page's onHandleAppBack script and fall back to WebView
 * history. Orientation changes switch fullscreen on and off, and onDestroy destroys the fragment's
 * WebView.
 */
package com.evvatro.bapp.web

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebView

import com.jaeger.library.StatusBarUtil
import com.evvatro.bapp.R
import com.evvatro.bapp.base.BaseActivity

class WebActivity : BaseActivity() {

    private var mWebFragment: WebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // Below API 23 no fragment is built, and the page opens in whichever app handles
        // ACTION_VIEW for the URL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val uri = Uri.parse(intent.getStringExtra("url"))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            finish()
        } else {
            // On recreation, reuse the fragment saved under "WebFragment" instead of building a
            // new one. "needLogin" defaults to false when the extra is absent (a nologin link).
            mWebFragment = if (savedInstanceState != null)
                supportFragmentManager.getFragment(savedInstanceState, "WebFragment")
                        as WebFragment?
            else
                WebFragment.newInstance(intent.getStringExtra("url"),
                        intent.getBooleanExtra("needLogin", false))
            // The new or restored fragment is placed into the R.id.root container.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.root, mWebFragment!!)
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        supportFragmentManager.putFragment(outState, "WebFragment", mWebFragment!!)
    }

    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The script's result arrives as a JSON string. Native back runs only on "false" or
            // "null", meaning the page returned false or no value; any other result, such as
            // "true", means the page handled back itself.
            mWebFragment?.webview?.evaluateJavascript("javascript:onHandleAppBack()") {
                if ("false" == it || "null" == it) {
                    if (mWebFragment?.webview?.canGoBack()!!) mWebFragment?.webview?.goBack() else super.onBackPressed()
                }
            }
        } else {
            // evaluateJavascript needs KitKat, so older devices go straight to WebView history and
            // finish the activity when it is empty.
            if (mWebFragment?.webview?.canGoBack()!!) mWebFragment?.webview?.goBack() else super.onBackPressed()
        }
    }

    override fun setStatusBar() {
        // Makes the status bar transparent, and light mode gives it dark icons.
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    //横竖屏切换时切换全屏状态
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                //横屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                //竖屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if(mWebFragment?.webview!=null){
            mWebFragment?.webview?.destroy()
        }
    }
}
