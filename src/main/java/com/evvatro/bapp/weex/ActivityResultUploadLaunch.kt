/*
 * Forwards files to owner.common.updateImg on the calling thread, without processing them.
 */
package com.evvatro.bapp.weex

import java.io.File

class ActivityResultUploadLaunch(private val owner: ActivityResultUpload, private val files: ArrayList<File>) {

    operator fun invoke() {
        owner.common.updateImg(files)
    }
}
