package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpDownloader;

public class FileDownLoaderDialog extends Dialog {
	
	OnDownCompleteListener mOnDownCompleteListener;
	protected Activity context;

	public FileDownLoaderDialog(Activity context, String url, String filename,	OnDownCompleteListener mOnDownCompleteListener) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		this.mOnDownCompleteListener = mOnDownCompleteListener;
		this.url=url;
		this.filename=filename;
		
	}

	boolean started = false;
	
	private static int getScreenHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
	
	@Override
	public void dismiss() {
		if (downdThread != null) {
			if (downdThread.isAlive())
				downdThread.interrupt();
		}
		super.dismiss();
	}

	
	
	@Override
	public void onBackPressed() {
		if (downdThread != null) {
			if (downdThread.isAlive())
				downdThread.interrupt();
		}
		super.onBackPressed();
	}


	private static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
	public boolean availaBlock(String path){
		StatFs statFs=new StatFs(path);
		long blocSize=statFs.getBlockSize();
		long blocks=statFs.getAvailableBlocks();
		long availabSize=(blocSize*blocks)/(1024*1024);
		if (availabSize>=30){
			return true;
		}
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.fenlanix.hahaertong.ui.R.layout.file_downloader_dialog);
		int height=getScreenHeight(context)-getStatusBarHeight(context);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, height == 0 ? LayoutParams.MATCH_PARENT : height);
		tip = (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.tip);
		progressBar = (SeekBar) findViewById(com.fenlanix.hahaertong.ui.R.id.progress);
		negativeButton = (Button) findViewById(com.fenlanix.hahaertong.ui.R.id.negativeButton);
		jindu = (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.jindu);
		HttpDownloader.ProgressHander progressHander= new HttpDownloader.ProgressHander(progressBar);
		final String SDPATH=CommonUtil.getSDPATH(context);
		if (SDPATH==null){
			return;
		}
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				if (downdThread != null) {
					if (downdThread.isAlive())
						downdThread.interrupt();
				}	
				FileDownLoaderDialog.this.dismiss();
			}
		});
		httpDownloader = new HttpDownloader(progressHander,jindu);
		this.downdThread = new Thread() {
			@Override
			public void run() {
				String startText = filename + "下载中...";
				Message msg = new Message();
				msg.obj = startText;
				startHandler.sendMessage(msg);
				int downStaus = httpDownloader.downFile(url,
						"hahaertong/file/", filename);
				if (isInterrupted()) {
					return;
				}
				String encrypted_file = SDPATH
						+ "hahaertong/file/" + filename;
				Message encrypted_msg = new Message();
				encrypted_msg.obj = encrypted_file;
				encrypted_msg.arg1 = downStaus;
				completeHandler.sendMessage(encrypted_msg);

			}
		};

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String content = "对不起，你的SDCard 未安装"	;
			ToastUtil.show(context, content, Toast.LENGTH_LONG);
			FileDownLoaderDialog.this.dismiss();
		} else {
			httpDownloader.setSDPATH(SDPATH);
			downdThread.start();
			started = true;
		}
	}
	String url;
	String filename;
	Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String content = (String) msg.obj;
			tip.setText(content);

		}
	};
	Handler completeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 >= 0) {

				ToastUtil.show(context, "下载完毕", Toast.LENGTH_LONG);
				String path = (String) msg.obj;
				mOnDownCompleteListener.OnDownComplete(path);
				FileDownLoaderDialog.this.dismiss();
			} else {
				ToastUtil.show(context, "下载失败", Toast.LENGTH_LONG);
				FileDownLoaderDialog.this.dismiss();
			}

		}
	};
	Thread downdThread;
	TextView tip;
	SeekBar progressBar;
	HttpDownloader httpDownloader;
	Button negativeButton;
	int length = 0;
	TextView jindu;

	public interface OnDownCompleteListener {

		public void OnDownComplete(String path);
	}
}
