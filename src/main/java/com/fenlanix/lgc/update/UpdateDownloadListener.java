package com.fenlanix.lgc.update;

public interface UpdateDownloadListener {
    /**
     * 开始下载
     */
    void onStarted();

    /**
     * 进度变化
     *
     * @param progress   下载进度
     * @param downloadUrl 下载链接
     */
    void onProgressChanged(int progress, String downloadUrl);

    /**
     * 下载完成
     *
     * @param completeSize 下载完成大小
     * @param downloadUrl  下载链接
     */
    void onFinished(float completeSize, String downloadUrl);

    /**
     * 下载失败
     */
    void onFailure();
}
