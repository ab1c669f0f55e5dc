/*
 * Turns the picture at common.SIGN_Path into a processed image file, appends it to files and
 * passes the whole list to common.updateImg on the main dispatcher.
 */
package com.evvatro.bapp.weex

import android.graphics.Bitmap

import com.evvatro.bapp.util.BitmapUtil
import com.evvatro.bapp.util.pictureselector.PictureFileUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityResultPhotoTask(private val common: WeexCommon, private val files: ArrayList<File>) {

    operator fun invoke(scope: CoroutineScope) {
        var bitmap: Bitmap
        // The rotation degree and the compressed bitmap are both read from SIGN_Path here, before
        // the next line deletes that file.
        bitmap = PictureFileUtils.rotaingImageView(PictureFileUtils.readPictureDegree(common.SIGN_Path), BitmapUtil.bitmapCompress_BIG(common.SIGN_Path));
        BitmapUtil.deleteFile(common.SIGN_Path)
        if (common.wmParams != null) {
            bitmap = common.createWaterMarkerImg(bitmap)
        }
        val file = BitmapUtil.createFile(bitmap)
        files.add(file)

        scope.launch(Dispatchers.Main) {
            common.updateImg(files)
        }
    }
}
