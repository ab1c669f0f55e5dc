/*
 * Uploads files by handing them to an HttpRequestProxy built from the constructor's tag, together
 * with a fixed endpoint and the multipart/form-data type.
 */
package com.evvatro.bapp.upload

import com.evvatro.bapp.request.HttpRequestProxy
import com.evvatro.superapi.http.JsonCallback

import java.io.File

import okhttp3.MediaType

/**
 * UploadFileModel
 */
class UploadFileModel(tag: String) : IUploadFileModel {

    private val http: HttpRequestProxy

    companion object {
        /**
         * The getter builds the URL on each read rather than storing it once.
         */
        val UPLOAD_FILE_URL: String
            get() = com.evvatro.bapp.base.HttpUrl.getUploadUrl("content/uploadMultiFileV2")
    }


    init {
        http = HttpRequestProxy(tag)
    }

    override fun uploadFile(files: List<File>, callback: JsonCallback<List<String>>) {
        http.uploadFiles(
                UPLOAD_FILE_URL,
                MediaType.parse("multipart/form-data"),
                callback,
                files
        )
    }
}
