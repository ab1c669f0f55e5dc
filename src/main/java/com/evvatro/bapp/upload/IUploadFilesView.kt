/*
 * View callbacks for upload results: a nullable list of URLs, or a failure message.
 */
package com.evvatro.bapp.upload

/**
 * IUploadFilesView
 */
interface IUploadFilesView {
    fun onUploadFilesSuccess(urls: List<String>?)
    fun onUploadFilesFailed(msg: String)
}
