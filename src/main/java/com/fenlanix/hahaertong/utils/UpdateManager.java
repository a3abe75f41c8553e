/*
 * Compares a server version code with the installed one and, if the server's is newer, asks the
 * user, downloads the APK behind a progress bar and opens the package installer. checkUpdate is
 * the entry point, and download runs only from its confirm button. Every download callback is
 * posted to the main looper, so dialog and activity calls always happen on the UI thread.
 */
package com.fenlanix.hahaertong.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.lgc.update.UpdateDownloadListener;

import java.io.File;

/**
 * 版本更新：比较服务器版本号，提示用户下载并安装新的apk
 */
public class UpdateManager {
    private Context context;
    private String apkUrl;
    private String apkFileName;

    public UpdateManager(Context context, String apkUrl, String apkFileName) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.apkFileName = apkFileName;
    }

    /**
     * @param serverVersionCode 服务器上的版本号
     * @param notifyIfLatest    已是最新版本时是否提示
     */
    public void checkUpdate(int serverVersionCode, boolean notifyIfLatest) {
        // Only a strictly greater value prompts. Server 12 against installed 11 asks the user. 11
        // against 11 falls to the else branch, which toasts only when notifyIfLatest is true.
        if (serverVersionCode > CommonUtil.getVersionCode(context)) {
            new AlertDialog.Builder(context).setTitle("版本更新").setMessage("发现新版本，是否立即更新？")
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            download();
                        }
                    }).setNegativeButton("以后再说", null).show();
        } else if (notifyIfLatest) {
            ToastUtil.show(context, "已经是最新版本", Toast.LENGTH_SHORT);
        }
    }

    private void download() {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载...");
        // With a max of 100, each progress value from the downloader is shown as a percentage. The
        // dialog is not cancelable, so the user cannot dismiss it mid-download.
        pd.setMax(100);
        pd.setCancelable(false);
        pd.show();
        // The SD path prefix is joined with no separator added, so its value must end where the
        // hahaertong/ folder name can follow directly.
        final String path = CommonUtil.getSDPATH(context) + "hahaertong/" + apkFileName;
        // Captured by every callback below, so UI work reaches the main thread whichever thread
        // the downloader calls back on.
        final Handler handler = new Handler(Looper.getMainLooper());
        com.fenlanix.lgc.update.UpdateManager.getInstance().startDownloads(apkUrl, path, new UpdateDownloadListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgressChanged(final int progress, String downloadUrl) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pd.setProgress(progress);
                    }
                });
            }

            @Override
            public void onFinished(float completeSize, String downloadUrl) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // 安装下载好的apk
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The package-archive MIME type routes the file to the installer. NEW_TASK
                        // is needed because context may not be an Activity.
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the toast so the screen becomes usable
                        // again.
                        pd.dismiss();
                        ToastUtil.show(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
