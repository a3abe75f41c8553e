/*
 * Downloads each selected listen item of one course on a background thread, records every
 * successful file in the local SQLite database, and then marks the course as available offline.
 * onCreate builds the downloader, then creates and starts the worker thread. The worker posts the
 * current item name to startHandler and the final success and failure counts to completeHandler.
 * Both handlers run on the thread that constructs the dialog, where views can be touched. dismiss
 * and the back key interrupt the worker, which checks the flag before each item and before
 * reporting its result.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpDownloader;

import java.util.List;

public class ListenDownLoaderDangeDialog extends Dialog {


    protected Context context;

    SQLiteClient client;

    List<ListenItemBean> downItems;

    ListenBean listenBean;

    ProgressBar progressBar;

    Thread downdThread;

    TextView tip;

    HttpDownloader httpDownloader;

    /**
     * Set to true right after the worker starts, so clicks on the dialog background no longer
     * dismiss it.
     */
    boolean started=false;

    public ListenDownLoaderDangeDialog(Activity context, List<ListenItemBean> downItems,ListenBean listenBean) {
        super(context, R.style.Base_DialogWindowTitle_AppCompat);
        this.context = context;
        this.downItems=downItems;
        this.listenBean=listenBean;
    }


    @Override
    public void dismiss() {
        // Interrupting only raises the flag. The worker sees it at its checks before the next item
        // and before the completion message.
        if(downdThread != null && downdThread.isAlive()) {
            downdThread.interrupt();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if(downdThread != null && downdThread.isAlive()) {
            downdThread.interrupt();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client= SQLiteClientFactory.getClient(context);

        setContentView(com.fenlanix.hahaertong.ui.R.layout.listen_downloader_dialog);
        tip= (TextView)findViewById(com.fenlanix.hahaertong.ui.R.id.tip);
        progressBar= (ProgressBar)findViewById(com.fenlanix.hahaertong.ui.R.id.progress);

        TextView jindu=(TextView)findViewById(com.fenlanix.hahaertong.ui.R.id.jindu);

        HttpDownloader.ProgressHander hander=new  HttpDownloader.ProgressHander(this.progressBar);
        httpDownloader=new HttpDownloader(hander,jindu);

        downdThread=new Thread(){
            @Override
            public void run() {
                int ok=0;
                int failed=0;

                // With a null list, no item is counted, and the run reports zero successes and
                // zero failures.
                if(downItems != null){
                    for(ListenItemBean bean:downItems){
                        if(isInterrupted()){
                            return;
                        }
                        if(bean.isSelected()){
                            String msg=bean.getItemName()+"下载中...";
                            Message message=new Message();
                            message.obj=msg;
                            startHandler.sendMessage(message);

                            // The file name depends only on the item id, so downloading the same
                            // item again reuses the same file.
                            String saveFileName = MD5.to16MD5(bean.getItemId()) + ".data";

                            String direcory= "hahaertong/listen/";

                            // A negative result counts as a failure. Zero or above counts as a
                            // success.
                            int i=httpDownloader.downFile(bean.getFilePath(), direcory, saveFileName);

                            // The stored path is relative to the SD path passed to the downloader,
                            // not an absolute file path.
                            String url= direcory + saveFileName;


                            if(i >= 0){
                                doAfter(bean, url);
                                ok++;
                            }else{
                                failed++;
                            }
                        }
                    }

                }
                // A dialog closed mid-run skips the completion message, so no toast appears and no
                // course row is written.
                if(isInterrupted()){
                    return;
                }
                Message message=new Message();
                // The success count travels in arg1 and the failure count in arg2, for
                // completeHandler to read.
                message.arg1=ok;
                message.arg2=failed;
                completeHandler.sendMessage(message);
            }
        };

        final Button negativeButton=(Button)findViewById(com.fenlanix.hahaertong.ui.R.id.negativeButton);

        String sdpath=CommonUtil.getSDPATH(context);
        // Without an SD path, onCreate returns before wiring the buttons or starting the worker,
        // so nothing is downloaded.
        if(sdpath == null) {
            return ;
        }
        httpDownloader.setSDPATH(sdpath);

        LinearLayout dialog=(LinearLayout)findViewById(com.fenlanix.hahaertong.ui.R.id.dialog);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(started){

                }else {
                    dismiss();
                }

            }
        });


        downdThread.start();
        started=true;

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * Called on the worker thread once for each successfully downloaded item. It writes a row
     * linking the item to its course and its relative file path.
     */
    public void doAfter(ListenItemBean bean, String url)   {


        ListenItemDataBean dataBean=new ListenItemDataBean();
        dataBean.setAddTime(System.currentTimeMillis());
        dataBean.setCourseId(listenBean.getCourseId());
        dataBean.setFilePath(url);
        dataBean.setItemId(bean.getItemId());
        dataBean.setItemName(bean.getItemName());

        client.replace("listen_item_data",dataBean);

    }

    /**
     * Shows the name of the item now downloading in the tip view.
     */
    Handler startHandler= new Handler(){
        public void handleMessage(Message msg) {
            String text = (String)msg.obj;
            tip.setText(text);
        };
    };

    Handler completeHandler=new Handler(){
        public void handleMessage(Message msg) {

            // The course counts as downloaded if at least one item succeeded or none failed. For
            // example, 2 ok and 1 failed succeeds, 0 ok and 3 failed fails, and 0 and 0, with
            // nothing selected, still records the course.
            if(msg.arg1 > 0 || msg.arg2 == 0){

                ListenDataBean bean=new ListenDataBean();
                bean.setAddTime(System.currentTimeMillis());
                bean.setCourseId(listenBean.getCourseId());
                bean.setCourseName(listenBean.getCourseName());
                // The course row carries an empty data string. Its items live in listen_item_data.
                bean.setData("");
                bean.setDefaultImage(listenBean.getDefaultImage());
                client.replace("listen_data",bean);

                ToastUtil.show(context,"下载完毕,可以离线播放",Toast.LENGTH_LONG);
                dismiss();
            }else{
                ToastUtil.show(context,"下载失败",Toast.LENGTH_LONG);
                dismiss();
            }

        };
    };




}
