/*
 * Uploads a list of files and answers through a callback with a list of strings.
 */
package com.evvatro.bapp.upload

import com.evvatro.superapi.http.JsonCallback

import java.io.File

/**
 * IUploadFileModel
 */
interface IUploadFileModel {
    fun uploadFile(files: List<File>, callback: JsonCallback<List<String>>)
}
