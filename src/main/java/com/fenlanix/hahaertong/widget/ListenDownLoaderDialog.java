/*
 * Shows a dialog that downloads the ticked listening items of a course on a background thread and
 * records each saved file, then the course itself, in the local database. onCreate builds the
 * downloader and the worker thread, and starts the worker only once an SD path is found. The
 * worker posts each item's status text to startHandler and its final success count to
 * completeHandler; both handlers run on the thread that created the dialog. A count above zero
 * stores the course row, reloads the owning screen and closes the dialog, while zero shows a
 * failure toast. Closing or going back interrupts the worker, which then sends no final message.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.MD5;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpDownloader;

import java.util.List;

public class ListenDownLoaderDialog extends Dialog {

    protected ListenStudyUI context;
    TextView tip;
    HttpDownloader httpDownloader;
    List<ListenItemBean> downItems;
    /**
     * Set to true right after the worker starts, so the click listener on the dialog area ignores
     * taps from then on.
     */
    boolean started = false;
    int length = 0;
    ProgressBar progressBar;
    ListenBean listenBean;
    Thread downdThread;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the creating thread's
     * looper and the worker's status text reaches the TextView on that thread.
     */
    Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            tip.setText(data);
        }
    };

    Handler completeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 holds the worker's okCount, so even one successful item counts as a completed
            // download.
            if (msg.arg1 > 0) {
                ListenDataBean listenDataBean = new ListenDataBean();
                listenDataBean.setAddTime(System.currentTimeMillis());
                listenDataBean.setCourseId(listenBean.getCourseId());
                listenDataBean.setCourseName(listenBean.getCourseName());
                listenDataBean.setData("");
                listenDataBean.setDefaultImage(listenBean.getDefaultImage());
                // Written only after the item loop ends, so the course row follows its item rows
                // written by doAfter.
                client.replace("listen_data", listenDataBean);
                ToastUtil.show(context, "下载完毕,可以离线播放", Toast.LENGTH_LONG);
                context.loadData();
                ListenDownLoaderDialog.this.dismiss();
            } else {
                ToastUtil.show(context, "下载失败", Toast.LENGTH_LONG);
                ListenDownLoaderDialog.this.dismiss();
            }
        }
    };
    SQLiteClient client;

    public ListenDownLoaderDialog(ListenStudyUI context, List<ListenItemBean> downItems, ListenBean listenBean) {
        super(context, R.style.Base_DialogWindowTitle_AppCompat);
        this.context = context;
        this.downItems = downItems;
        this.listenBean = listenBean;
    }

    /**
     * Interrupting stops the worker at its next per-item check and makes it skip the completion
     * message, so completeHandler does not act after the dialog is gone.
     */
    public void dismiss() {
        if (downdThread != null && downdThread.isAlive()) {
            downdThread.interrupt();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Unlike dismiss, going back also reloads the owning screen.
        if (downdThread != null && downdThread.isAlive()) {
            downdThread.interrupt();
        }
        super.onBackPressed();
        context.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must be set before the worker starts, because doAfter and completeHandler
        // both write through it.
        client = SQLiteClientFactory.getClient(context);
        setContentView(com.fenlanix.hahaertong.ui.R.layout.listen_downloader_dialog);
        tip = (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.tip);

        progressBar = (ProgressBar) findViewById(com.fenlanix.hahaertong.ui.R.id.progress);
        TextView tv = (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.jindu);
        HttpDownloader.ProgressHander progressHandler = new HttpDownloader.ProgressHander(
                progressBar);
        httpDownloader = new HttpDownloader(progressHandler, tv);

        // The thread is only built here; it is started further down, after the SD path check.
        downdThread = new Thread() {
            @Override
            public void run() {
                int okCount = 0;
                if (downItems != null) {
                    for (ListenItemBean item : downItems) {
                        // Interruption is checked once per item, so an item already being
                        // downloaded runs to the end of downFile.
                        if (isInterrupted()) {
                            break;
                        }
                        // Items the user did not tick are skipped and do not count toward okCount.
                        if (!item.isSelected()) {
                            continue;
                        }
                        String data = item.getItemName() + "下载中...";
                        Message msg = new Message();
                        msg.obj = data;
                        startHandler.sendMessage(msg);

                        // The file name is the 16-character MD5 of the item id plus ".data", so
                        // the same item always maps to the same file name under the listen folder.
                        String dingyue_name = MD5.to16MD5(item.getItemId())
                                + ".data";
                        int downStaus = httpDownloader.downFile(item.getFilePath(),
                                "hahaertong/listen/", dingyue_name);
                        String fileNameString = "hahaertong/listen/" + dingyue_name;
                        // Any non-negative status from downFile counts as success; a negative one
                        // leaves the item unrecorded.
                        if (downStaus >= 0) {
                            doAfter(item, fileNameString);
                            okCount++;
                        }
                    }
                }
                if (!isInterrupted()) {
                    Message done = new Message();
                    done.arg1 = okCount;
                    completeHandler.sendMessage(done);
                }
            }

        };

        Button btn_close = (Button) findViewById(com.fenlanix.hahaertong.ui.R.id.negativeButton);
        final String SDPATH = CommonUtil.getSDPATH(context);
        // With no SD path, onCreate returns here, so the worker is never started and neither click
        // listener is attached.
        if (SDPATH == null) {
            return;
        } else {
            httpDownloader.setSDPATH(SDPATH);
        }

        LinearLayout dialog = (LinearLayout) findViewById(com.fenlanix.hahaertong.ui.R.id.dialog);
        dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (started) {
                    return;
                }
                context.loadData();
                ListenDownLoaderDialog.this.dismiss();
            }
        });

        downdThread.start();
        started = true;

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListenDownLoaderDialog.this.dismiss();
            }
        });

    }

    /**
     * Computes free space at the given path in whole megabytes as available blocks times block
     * size divided by 1048576, then requires at least 30. For example, 10000 blocks of 4096 bytes
     * give 40960000 bytes, which is 39 MB, so the result is true.
     */
    public boolean availaBlock(String SDSize) {
        StatFs sf = new StatFs(SDSize);
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        long availableSpare = (availCount * blockSize) / (1024 * 1024);

        if (availableSpare < 30)
            return false;
        else
            return true;
    }

    /**
     * Runs on the worker thread and writes one listen_item_data row per downloaded item, storing
     * the relative path built in run.
     */
    public void doAfter(ListenItemBean item, String filepath) {
        ListenItemDataBean itemDataBean = new ListenItemDataBean();
        itemDataBean.setAddTime(System.currentTimeMillis());
        itemDataBean.setCourseId(listenBean.getCourseId());
        itemDataBean.setFilePath(filepath);
        itemDataBean.setItemId(item.getItemId());
        itemDataBean.setItemName(item.getItemName());

        client.replace("listen_item_data", itemDataBean);
    }
}
