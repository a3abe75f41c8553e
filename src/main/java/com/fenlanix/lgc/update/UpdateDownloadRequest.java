/*
 * Blocking HTTP download to a local file, run on whatever thread executes it. The listener gets
 * onStarted, then integer percent changes, then onFinished with the byte count, or onFailure on an
 * I/O error.
 */
package com.fenlanix.lgc.update;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务：把downloadUrl下载到localPath，通过listener报告进度
 */
public class UpdateDownloadRequest implements Runnable {
    private String downloadUrl;
    private String localPath;
    private UpdateDownloadListener listener;

    public UpdateDownloadRequest(String downloadUrl, String localPath, UpdateDownloadListener listener) {
        this.downloadUrl = downloadUrl;
        this.localPath = localPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStarted();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // This is -1 when the server sends no length; progress then stays 0 and is reported
            // once.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(localPath);
            byte[] buffer = new byte[8192];
            long completeSize = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                completeSize += len;
                // Long arithmetic keeps completeSize*100 from overflowing: 512,000 of 2,048,000
                // bytes gives 25.
                int progress = total > 0 ? (int) (completeSize * 100 / total) : 0;
                if (progress != lastProgress) { // 进度变了才通知
                    lastProgress = progress;
                    listener.onProgressChanged(progress, downloadUrl);
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            // Reports the bytes actually written, which can differ from the advertised length.
            listener.onFinished(completeSize, downloadUrl);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }
}
