/*
 * A download listener that reports only completion: it logs the task URL and passes jsCallback a
 * map whose single key is url. The pending, progress, paused and error callbacks have empty
 * bodies.
 */
package com.evvatro.bapp.weex

import android.util.Log

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.taobao.weex.bridge.JSCallback

class DownloadedUrlListener(private val jsCallback: JSCallback?) : FileDownloadListener() {
    override fun warn(task: BaseDownloadTask?) {
        TODO("Not yet implemented")
    }

    override fun completed(task: BaseDownloadTask?) {
        Log.e("--completed--","--completed--${task?.url}")

        // The map's value type is String? because task?.url is null when task is null.
        val map: HashMap<String, String?> = HashMap()
        map["url"] = task?.url
        jsCallback?.invoke(map)

    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }
}
