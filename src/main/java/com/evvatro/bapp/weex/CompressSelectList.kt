/*
 * Compresses each selected picture's file with Compressor in the calling coroutine, keeps the
 * results in selection order, and then hands the whole list to WeexCommon.updateImg on the main
 * dispatcher.
 */
package com.evvatro.bapp.weex

import android.content.Context
import com.luck.picture.lib.entity.LocalMedia
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.compressSelectList(weexCommon: WeexCommon, selectList: MutableList<LocalMedia>) {
    val context = weexCommon.mWXSDKInstance.context as Context
    val list = ArrayList<File>()
    selectList.forEach {
        val oldFile = File(it.path)
        list.add(Compressor.compress(context, oldFile))
    }

    launch(Dispatchers.Main, block = {
        weexCommon.updateImg(list)
    })
}
