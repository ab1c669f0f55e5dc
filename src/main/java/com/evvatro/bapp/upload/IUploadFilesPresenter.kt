/*
 * Presenter entry point that takes the image files to upload.
 */
package com.evvatro.bapp.upload

import java.io.File

/**
 * IUploadFilesPresenter
 * 上传图片
 */
interface IUploadFilesPresenter {
    fun uploadFile(files: List<File>)
}
