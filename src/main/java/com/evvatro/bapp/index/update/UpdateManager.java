/*
 * Asks the server about a newer app version and, if the reply carries one, offers it in a dialog.
 * On confirm, it downloads the APK through the system DownloadManager, or, if that throws, hands
 * the URL to whatever activity handles a view intent. checkUpdate sends the installed version name
 * through IndexInfoModel, and the dialog's confirm button calls downloadAPK. The nested
 * DownloadReceiver handles the broadcasts that follow: on completion it looks up the finished file
 * and starts an install intent, and on a notification click it removes the clicked downloads. The
 * receiver shares no state with the singleton; it works only from the ids carried in each
 * broadcast.
 */
package com.evvatro.bapp.index.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.index.bean.UpdateVersion;
import com.evvatro.bapp.index.model.IndexInfoModel;
import com.evvatro.bapp.util.ToastUtil;
import com.lordera.qccr.utils.AppUtil;
import com.lordera.qccr.utils.Logger;

import java.io.File;

/**
 * APP升级管理器
 */


public class UpdateManager {
    /**
     * Created lazily by getInstance and reused for as long as the class stays loaded.
     */
    private static UpdateManager instance;
    
    public static final String TAG = "UpdateManager";
    
    /**
     * Double-checked creation: the outer null test skips locking once the instance exists. The
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Replaced by each check that finds a newer version, so only the builder for the most recent
     * dialog is kept.
     */
    private AlertDialog.Builder dialog = null;
    
    /**
     * The context is captured by the callbacks and used later, after the request returns, to build
     * the dialog and to start the download or fallback activity.
     */
    public void checkUpdate(final Context context) {
        IndexInfoModel model = new IndexInfoModel(TAG);
        // Only the installed version name is sent, and no version comparison happens here; the
        // callback decides purely on whether the response info is null.
        model.checkUpdateAction(AppUtil.getAppVersionName(context), new Callback<UpdateVersion>() {
            
            @Override
            public void onSuccess(final TwlResponse<UpdateVersion> twlResponse) {
                // When info is null nothing is shown; any non-null value is treated as an
                // available update.
                if (twlResponse.getInfo() != null) {
                    dialog = new AlertDialog.Builder(context);
                    dialog.setMessage("有新版本啦~");
                    // Cancelling, for example with the back key, only dismisses the dialog, and no
                    // download starts.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The UpdateVersion captured from this response supplies both the
                            // download URL and the version used in the file name.
                            downloadAPK(context, twlResponse.getInfo());
                        }
                        
                    });
                    dialog.show();
                }
            }
            
            @Override
            public void onFailed(String errMsg) {
                // Failures are only logged; the user sees no message.
                Logger.e(TAG, errMsg);
            }
        });
    }
    
    /**
     * Any exception while building or enqueuing the request falls through to the catch below,
     * which opens the same URL in a view intent. Examples are a URL that is not http or https, or
     * a null DownloadManager.
     */
    private void downloadAPK(Context context, UpdateVersion version) {
        try {
            DownloadManager manager =
                    (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request =
                    new DownloadManager.Request(Uri.parse(version.getUpdateUrl()));
            request.setVisibleInDownloadsUi(true);
            request.setDescription("数字门店APP更新");
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file goes into the public Downloads folder, named "digitalStore" plus the
            // version. For example, version 2.3.1 gives digitalStore2.3.1.apk.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    "digitalStore" + version.getVersion() + ".apk");
            
            // The id returned by enqueue is not kept. The receiver instead queries by the id
            // carried in the completion broadcast.
            manager.enqueue(request);
        } catch (Exception e) {
            // 系统下载不可用时交给浏览器下载
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(version.getUpdateUrl()));
            // This startActivity sits outside the try, so an ActivityNotFoundException from it is
            // not caught.
            context.startActivity(intent);
        }
    }
    
    /**
     * Acts only on ACTION_DOWNLOAD_COMPLETE and ACTION_NOTIFICATION_CLICKED; any other action
     * falls through both branches and does nothing.
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager downloadManager =
                    (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            
            // 下载完成状态
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // 下载完成，进行安装逻辑
                DownloadManager.Query query = new DownloadManager.Query();
                // A missing id extra defaults to 0, and the query then filters on 0.
                query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                if (null == downloadManager) {
                    return;
                }
                Cursor c = downloadManager.query(query);
                // An empty cursor, such as for an id the manager no longer knows, skips
                // installation but still reaches close.
                if (c.moveToFirst()) {
                    String uriString =
                            c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String fileUri = null;
                    // On API 24 and up, the path comes from COLUMN_LOCAL_URI, which can be null.
                    // Below that, COLUMN_LOCAL_FILENAME gives the path directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (uriString != null) {
                            fileUri = Uri.parse(uriString).getPath();
                        }
                    } else {
                        // Android 7.0以下
                        fileUri =
                                c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                    if (fileUri != null) {
                        String contentPackage = context.getApplicationContext().getPackageName();
                        
                        File file = new File(fileUri);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(context,
                                    contentPackage + ".provider", file);
                            install.setDataAndType(contentUri,
                                    "application/vnd.android.package-archive");
                            Logger.d("contentUri", contentUri + "");
                            // setFlags replaces any earlier flags. NEW_TASK is added afterwards,
                            // so the install intent ends up with both flags.
                            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // On this branch the system downloads screen is opened too, just
                            // before the installer intent.
                            Intent intent2 = new Intent();
                            intent2.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        } else {
                            // Android 7.0以下
                            install.setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive");
                        }
                        // Required because a receiver's context is not an activity, so starting an
                        // activity needs a new task.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                        
                    }
                    
                }
                c.close();
                
                // 通知栏点击，取消下载
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                // These are the ids of the downloads behind the clicked notification. remove
                // cancels them and deletes any partial files.
                long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                if (null == downloadManager) {
                    return;
                }
                downloadManager.remove(ids);
                // The toast appears whether or not remove actually found anything to cancel.
                ToastUtil.shortToast(context, "已经取消下载");
            }
        }
    }
    
}
