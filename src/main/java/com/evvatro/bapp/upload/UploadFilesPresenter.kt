/*
 * Sends files through an UploadFileModel and passes the callback's result on to the view: a
 * successful list goes to onUploadFilesSuccess, and any failure goes as text to
 * onUploadFilesFailed.
 */
package com.evvatro.bapp.upload

import com.evvatro.superapi.http.JsonCallback

import java.io.File

/**
 * UploadFilesPresenter
 */
class UploadFilesPresenter(view: IUploadFilesView) {
    private var mIUploadFilesView: IUploadFilesView? = view
    private var mIUploadFileModel: IUploadFileModel? = UploadFileModel("IndexInfoModel")

    fun uploadFile(files: List<File>) {

        mIUploadFileModel?.uploadFile(
                files,
                object : JsonCallback<List<String>>() {
                    override fun onResponse(response: List<String>) {
                        mIUploadFilesView?.onUploadFilesSuccess(response)
                    }

                    override fun onFailure(error: Exception?) {
                        // A null error still gives the text "null", since Kotlin's toString on a
                        // null receiver returns that string.
                        mIUploadFilesView?.onUploadFilesFailed(error.toString())
                    }
                }

        )
    }
}
