/*
 * FileDownloader listener that only writes error-level log lines: completion logs the saved path
 * and file name, error and warn log fixed text, and pauses are ignored. Nothing is retried or
 * reported back to callers.
 */
package com.evvatro.bapp.index;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

public class DownloadListener  extends FileDownloadSampleListener {


        @Override
        protected void completed(BaseDownloadTask task) {

            Log.e("==DownloadListener=", "==DownloadListener=completed"+task.getPath() +"   " +task.getFilename());

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {

            Log.e("==DownloadListener=", "==DownloadListener=error");

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            Log.e("==DownloadListener=", "==DownloadListener=warn");


        }



}
