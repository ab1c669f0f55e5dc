/*
 * Turns each selected LocalMedia into a new image file and appends every file to files. After the
 * loop it calls common.updateImg once, on the main dispatcher.
 */
package com.evvatro.bapp.weex

import com.luck.picture.lib.entity.LocalMedia
import com.evvatro.bapp.util.BitmapUtil
import com.evvatro.bapp.util.pictureselector.PictureFileUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityResultSelectTask(private val common: WeexCommon, private val selectList: List<LocalMedia>, private val files: ArrayList<File>) {

    operator fun invoke(scope: CoroutineScope) {
        for (localMedia in selectList) {
            var bitmap = BitmapUtil.bitmapCompress_BIG(localMedia.path.replace("file://", ""));
            if (common.wmParams != null) {
                bitmap = common.createWaterMarkerImg(bitmap)
            }
            val file = BitmapUtil.createFile(bitmap)
            // Rotation is applied to the written file, after any watermark, not to the bitmap.
            PictureFileUtils.rotateImage(PictureFileUtils.readPictureDegree(localMedia.path.replace("file://", "")), file)
            files.add(file)
        }
        scope.launch(Dispatchers.Main) {
            common.updateImg(files)
        }
    }
}
