/*
 * Shows the screen after a recording is saved, with upload, upload-then-share and finish buttons.
 * Upload and share first check the inherited uploaded flag: if it is set they act at once,
 * otherwise they call doUpload and continue in its callback after passing the result to update.
 * Upload and finish store a flag so the recording list shows local recordings.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.view.PreferencesUtil;

public class RecordSuccessUI extends RecordUploadUI{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_success);
		StatusBarUtil.setColor(this, Color.parseColor("#474751"),1);
		context=this;
		CommonUtil.back(context);
	    // Null if the intent has no "bean" extra; casting null does not throw.
	    bean=(RecordDataBean) this.getIntent().getSerializableExtra("bean");
	    
	    findViewById(R.id.upload).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Already uploaded: skip a second upload and open the recording list.
				if(uploaded){
					ToastUtil.show(context,"上传成功", Toast.LENGTH_LONG);
				    GOTO.execute(context,MyRecordUI.class,new Intent(),true);				    
				    return;
				}
				doUpload(new HttpMultipartPost.OnPostExecuteListener(){
					@Override
					public void onPostExecute(String result){
						// Runs only when the upload completes, so the toast and finish wait for
						// it.
						update(result);
						PreferencesUtil.saveString(context, "localRefresh", "yes","localRefresh");//显示本地录音
						ToastUtil.show(context,"上传成功", Toast.LENGTH_LONG);
						finish();
					}
				});
			}
		});
	    findViewById(R.id.share).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Logged on every tap, before knowing whether an upload is needed.
				StatService.trackCustomEvent(context, "saveShareID", "录音保存分享");
				if(uploaded){
					share();
					return;
				}
				doUpload(new HttpMultipartPost.OnPostExecuteListener(){
					@Override
					public void onPostExecute(String result){
						update(result);
						share();
					}
				});
			}
		});
	    
	    findViewById(R.id.finish).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Set even without an upload, so the local recording still appears in the list.
				PreferencesUtil.saveString(context, "localRefresh", "yes","localRefresh");//显示本地录音
				finish();
			}
		});
	}
}
