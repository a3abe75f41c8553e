/*
 * Shows the signed-in user's reservation list through the PageLoaderActivity base class. The
 * overridden getters supply the list URL, bean type, adapter and list view to that base. From
 * onCreate until onDestroy, a Handler loop calls notifyDataSetChanged on the adapter once a
 * second. When handleActivityResult receives RESULT_OK, it posts the scanned token and reservation
 * id to the clock-in endpoint, and it calls refresh() if the server answers error "1". The back
 * key opens HaHaErTongActivity on page 3 instead of running the default back handling.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.PaymentAllAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAllUI extends PageLoaderActivity {
	Activity context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		
		setContentView(R.layout. paymentactivity);
		findViewById(R.id.lrl_top).setVisibility(View.GONE);
		init();
		// Starts the redraw loop, whose first tick comes one second later; handleMessage uses
		// adapter, which is assigned only when getAdapter() runs.
		handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
	}

	public void handleActivityResult(int requestCode, int resultCode,Intent data) {
		if(resultCode==RESULT_OK){

			// The scanned value comes from the extras under "result" and the reservation id under
			// "rid". Both go into the query string, but only the scan result is URI-encoded.
			Bundle bundle=data.getExtras();
			String scanResult = bundle.getString("result");
			FormBody.Builder xFormBody = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

			String url="http://www.appserver.example/index.php?app=reservation_api&act=daka&dakatoken="+Uri.encode(scanResult)+"&rid="+data.getStringExtra("rid")+"&client_type=APP";
			
			// The dialog is a final local so both callbacks can dismiss it; success and error each
			// close it.
			final CustomProgressDialog dialog=new CustomProgressDialog(context, "正在提交", R.anim.hei_loading);
			dialog.show();
			
			// The request is tagged with this activity. The token form fields travel in the POST
			// body, while the action, token and id travel in the URL.
			OkHttpUtils.post(url)
					.tag(this)
					.requestBody(xFormBody.build())
					.execute(new BeanCallBack<String>() {
						@Override
						public void onSuccess(String string, Call call, Response response) {

							dialog.dismiss();
							try {
								JSONObject jsonObject=new JSONObject(string);
								// The server marks success with an "error" field equal to the
								// string "1". Any other value, or no such field, shows the
								// server's "content" text instead. If "content" is also absent,
								// the JSONException is only logged and no toast appears.
								if(jsonObject.has("error")&&jsonObject.getString("error").equals("1")){
									ToastUtil.show(context, "打卡成功", 1);
									refresh();
								}else{
									ToastUtil.show(context, jsonObject.getString("content"), 1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							ToastUtil.show(context, "网络中断，请稍后再试", 1);
							dialog.dismiss();
						}
					});

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		refresh();
	}
	/**
	 * Set in getAdapter() and kept here so the redraw handler can reach it; it is null until then.
	 */
	PaymentAllAdapter adapter;
	// Redraws the list once a second
	private Handler handler_timeCurrent=new Handler(){
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			// Each tick schedules the next one, so the loop keeps running until onDestroy removes
			// the pending messages.
			handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
		};
	};
	@Override
	public void init() {
		// Loads the token map into params before the base init runs with false.
		params = AuthenticationContext.getUserAuthentication().getTokenMapParams();
		super.init(false);
		
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		// No swipe-refresh layout is supplied for this page.
		return null ;
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ReservationBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		// Hands the shared list and the mode "all" to the adapter, and keeps the reference for the
		// redraw loop.
		adapter=new PaymentAllAdapter(context, list,"all");
		
		return adapter;
	}

	@Override
	public String getUrl() {
		// Reads the current user id on each call, so the URL follows whoever is signed in; type=0
		// is fixed.
		return "http://www.appserver.example/index.php?app=reservation_api&act=mmy_list&user_id="+AuthenticationContext.getUserAuthentication().getUserId()+"&client_type=APP&type=0";
	}

	@Override
	public ListView getListView() {
		return (RefreshListView) findViewById(R.id. coupons_list);
	}

	@Override
	public View getTopview() {
		return  null;
	}
	
	@Override
	protected void onDestroy() {
		// Clears queued ticks first so the self-rescheduling handler stops after the activity is
		// destroyed.
		handler_timeCurrent.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			
			// Opens HaHaErTongActivity with numpage 3, then returns true to consume the key so the
			// default back handling does not run.
			Intent intent = new Intent( context, HaHaErTongActivity.class);
			intent.putExtra("numpage", 3);
			startActivity(intent);

			
			return true ;
		}
		return super.onKeyDown(keyCode, event);
 	}
}
