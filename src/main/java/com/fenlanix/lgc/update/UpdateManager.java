/*
 * Runs at most one update download at a time on a cached thread pool: startDownloads prepares the
 * target directory and file, then submits a request built from the URL, path and listener, keeping
 * its Future so later calls are ignored while it runs.
 */
package com.fenlanix.lgc.update;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class UpdateManager {
    private static UpdateManager updateManager = new UpdateManager();
    private UpdateDownloadRequest request;
    private Future<?> requestFuture;
    private ThreadPoolExecutor threadPoolExecutor;

    private UpdateManager() {
        threadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    public static UpdateManager getInstance() {
        return updateManager;
    }

    /**
     * 开始下载
     *
     * @param downloadUrl  下载地址
     * @param localPath 下载到本地目录
     * @param listener  下载的监听器
     */
    public void startDownloads(String downloadUrl, String localPath, UpdateDownloadListener listener) {
        // A call made while the earlier task is still running returns at once, and its listener is
        // not called.
        if(requestFuture!=null && !requestFuture.isDone()){   // 已有下载任务时不再重复下载
            return;
        }
        checkLocalFilePath(localPath);
        request = new UpdateDownloadRequest(downloadUrl, localPath, listener);
        requestFuture = threadPoolExecutor.submit(request);
    }

    private void checkLocalFilePath(String localPath) {
        // The directory is everything up to the last '/', so "a/b/c.apk" gives "a/b/"; mkdir
        // creates only that last level.
        File dirFile = new File(localPath.substring(0, localPath.lastIndexOf("/") + 1));
        if(!dirFile.exists()) {
            dirFile.mkdir();
        }
        File file = new File(localPath);
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }
    }
}
