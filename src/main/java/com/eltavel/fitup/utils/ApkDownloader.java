/*
 * Queues an APK download with the system DownloadManager, limited to Wi-Fi, into one fixed file
 * under external storage, and returns the id the manager assigns so the caller can track the
 * download. Any file already at that path is deleted first, so each download reuses the same name.
 */
package com.eltavel.fitup.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class ApkDownloader {
    public static long downloadApk(Context context, String url, String title, String description) {
        // Stays 0 when the DOWNLOAD_SERVICE lookup yields null, so callers must treat 0 as
        // "nothing was queued".
        long downloadId = 0;
        DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context
                .DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //设置在什么网络情况下进行下载
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            //下载过程中和下载结束后,下拉状态栏都会显示下载的Notification
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/upgrade/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String apkPath = dirPath + "WoFit.apk";
            File apk = new File(apkPath);
            // Removes a package left by an earlier download, so no old file remains at the
            // destination path.
            if (apk.exists()) {
                //noinspection ResultOfMethodCallIgnored
                apk.delete();
            }
            //设置存储文件的路径
            request.setDestinationUri(Uri.fromFile(apk));
            //设置用于出现在通知栏上的标题
            request.setTitle(title);
            //设置用于出现在通知栏上的描述
            request.setDescription(description);
            // With this MIME type the system treats the finished file as an installable Android
            // package.
            request.setMimeType("application/vnd.android.package-archive");
            //设置请求的MIME类型，对于这个MIME类型的请求由此DownloadManger处理
            //将请求加入到下载队列中，返回一个下载ID
            downloadId = downloadManager.enqueue(request);
        }
        return downloadId;
    }
}
