/*
 * Shows the device's locally stored recordings merged with the signed-in user's server recordings,
 * and lets each entry be uploaded or shared. loadData rebuilds the shared lists from the local
 * "record" table, newest first. When the user is authenticated, it fetches the server records and
 * appends those whose record id is not already present. Every branch ends by setting a fresh
 * adapter and stopping the refresh spinner. The upload and share listeners store the tapped item
 * in the inherited bean field before calling doUpload, and reload the list after a successful
 * reply.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.BabyLocalAdapter;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Baby_LocalActivity extends RecordUploadUI {
	ListView listView;
	/**
	 * Backing list for every adapter built here; loadData clears it synchronously and may append
	 * server items later, from the asynchronous callback.
	 */
	List<RecordDataBean> lists;
	BabyLocalAdapter adapter;
	SwipeRefreshLayout swiprefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_fragment);
		// context is an inherited field; it is assigned before loadData and the listeners, which
		// pass it to toasts, adapters and navigation.
		context = this;
		listView=(ListView) findViewById(R.id.list);
		swiprefresh = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
		swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
		swiprefresh.setOnRefreshListener(refreshListener);
		// Must be created before loadData, which begins by calling clear() on it.
		lists=new ArrayList<RecordDataBean>();
		loadData();
		findViewById(R.id.img_luyin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.trackCustomEvent(context, "recordID", "录音");
				Intent intent=new Intent();
				GOTO.execute(context, RecordUI.class,intent);
			}
		});
	}
	/**
	 * Pull-to-refresh reruns loadData, and each branch there sets refreshing back to false.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			loadData();
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes this screen directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	 BabyLocalAdapter.UploadClickListener mUploadClickListener = new BabyLocalAdapter.UploadClickListener() {
		@Override
		public void onUploadClick(RecordDataBean bean) {
			Baby_LocalActivity.this.bean=bean;
			// getIsUpload() == 1 marks an item already on the server: it only gets a toast here,
			// while any other value triggers an upload.
			if(Baby_LocalActivity.this.bean.getIsUpload()==1){
				ToastUtil.show(context, "已上传", 1);
			}else{
				doUpload(new HttpMultipartPost.OnPostExecuteListener() {
					@Override
					public void onPostExecute(String result) {
						try {
							JSONObject mJson= new JSONObject(result);
							// A reply counts as success only when it is not the literal text
							// "null" and its JSON has no "error" key. A parse failure is only
							// printed, so no toast appears in that case.
							if(result!=null&&!result.equals("null")&&!mJson.has("error")){
								update(result);
								ToastUtil.show(context, "上传成功", 1);
								loadData();
							}else{
								ToastUtil.show(context, "上传失败", 1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	};
	BabyLocalAdapter.UploadClickListener mShareClickListener = new BabyLocalAdapter.UploadClickListener() {
		@Override
		public void onUploadClick(RecordDataBean bean) {
			Baby_LocalActivity.this.bean=bean;
			// Uploaded items are shared at once with a link built from their record id; others are
			// uploaded first and shared from the upload callback.
			if(Baby_LocalActivity.this.bean.getIsUpload()==1){
				ShareUtil.share(context, Baby_LocalActivity.this.bean.getItemName(),"我在#哈哈儿童#里听到个很赞的录音，赶快去听下~","http://learn.kidsapp.example/record/"+Baby_LocalActivity.this.bean.getRecordId(),CommonUtil.get_face("big"),null);
			}else{
				doUpload(new HttpMultipartPost.OnPostExecuteListener() {
					@Override
					public void onPostExecute(String result) {
						try {
							JSONObject mJson= new JSONObject(result);
							if(result!=null&&!result.equals("null")&&!mJson.has("error")){
								update(result);
								// Runs after update(result), and reads the record id from the bean
								// stored on the outer field.
								ShareUtil.share(context, Baby_LocalActivity.this.bean.getItemName(),"我在#哈哈儿童#里听到个很赞的录音，赶快去听下~","http://learn.kidsapp.example/record/"+Baby_LocalActivity.this.bean.getRecordId(),CommonUtil.get_face("big"),null);
								ToastUtil.show(context, "上传成功", 1);
								loadData();
							}else{
								ToastUtil.show(context, "上传失败", 1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	};
	public void loadData(){
		lists.clear();
		SQLiteClient client = SQLiteClientFactory.getClient(this);
		RecordDataBean bean = new RecordDataBean();
		// toSelect() supplies the column list; add_time desc puts the newest local recordings
		// first.
		String sql = "select " + bean.toSelect() + " from " + "record" + " order by add_time desc";
		lists.addAll(client.queryForList(sql, RecordDataBean.class, 10000));
		// Signed-out users see only local rows, through the else branch.
		if (AuthenticationContext.isAuthenticated()) {
			OkHttpUtils.get("http://learn.kidsapp.example/index.php?app=record&act=user_record" + "&user_id=" + AuthenticationContext.getUserAuthentication().getUserId()).execute(new BeanCallBack<String>() {

				@Override
				public void onError(Call call, Response response, Exception e) {
					// On a network error the local rows are still shown, with a toast.
					adapter = new BabyLocalAdapter(context, lists, mUploadClickListener, mShareClickListener);
					listView.setAdapter(adapter);
					swiprefresh.setRefreshing(false);
					ToastUtil.show(context, "网络中断，请稍后再试", 1);
				}

				@Override
				public void onSuccess(String t, Call call, Response response) {
					try {
						JSONObject json = new JSONObject(t);
						JSONArray array = json.getJSONArray("data");
						// add server records that are not already stored locally
						for (int i = 0; i < array.length(); i++) {
							RecordDataBean bean = new RecordDataBean();
							bean.parseJson(array.getJSONObject(i));
							// Server rows are marked as uploaded, so tapping them shares instead
							// of uploading.
							bean.setIsUpload(1);
							// Duplicate check by record id; local rows with a null id are skipped.
							// Example: local ids [null, "7"] and server ids ["7", "9"] append only
							// "9", giving three rows. Server rows land after all local rows.
							boolean flag = false;
							for (int j = 0; j < lists.size(); j++) {
								if(lists.get(j).getRecordId()==null) continue;
								if (lists.get(j).getRecordId().equals(bean.getRecordId())) {
									flag = true;
									break;
								}
							}
							if (!flag) {
								lists.add(bean);
							}
						}
						adapter = new BabyLocalAdapter(context, lists, mUploadClickListener, mShareClickListener);
						listView.setAdapter(adapter);
						swiprefresh.setRefreshing(false);
					} catch (JSONException e) {
						e.printStackTrace();
						// If parsing fails partway, rows appended before the failure stay in the
						// list.
						adapter = new BabyLocalAdapter(context, lists, mUploadClickListener, mShareClickListener);
						listView.setAdapter(adapter);
						swiprefresh.setRefreshing(false);
					}
				}
			});
		} else {
			swiprefresh.setRefreshing(false);
			adapter = new BabyLocalAdapter(context, lists, mUploadClickListener, mShareClickListener);
			listView.setAdapter(adapter);
		}
	}

}
