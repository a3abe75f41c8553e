/*
 * Shows a reservation list loaded from a URL passed in the starting intent, which also supplies
 * the page title. If the user is not signed in, it records this activity and intent for return
 * after login and opens ShouJiUI instead of building the list. initData posts the token form to
 * that URL, refills the shared list from the response's "data" array and notifies the adapter.
 * After a scan result arrives with RESULT_OK, onActivityResult posts the token and reservation id
 * to the clock-in endpoint, and it calls initData again when the server answers error "1".
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.PaymentAllAdapter;
import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDaiPingJiaUI extends Activity{
	Activity context;
	
	ArrayList<ReservationBean> list;
	PaymentAllAdapter adapter;
	RefreshListView list_view;
	CustomProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout. paymentactivity);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		CommonUtil.back(context);

		// The list, adapter, list view and dialog fields are created only in the authenticated
		// branch.
		if(!AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(PaymentDaiPingJiaUI.class, getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
		}else{
			TextView textView=(TextView)findViewById(R.id.textView1);
			String title=getIntent().getStringExtra("title");
			// Only this exact title string also reveals the pinlun_tixing view.
			if(title.equals("待评价订单")){
				findViewById(R.id.pinlun_tixing).setVisibility(View.VISIBLE);
			}
			textView.setText(title);

			list_view=(RefreshListView) findViewById(R.id. coupons_list);
			list=new ArrayList<>();
			// The adapter shares this list. initData changes it in place, so new rows appear once
			// notifyDataSetChanged runs.
			adapter=new PaymentAllAdapter(context, list,"");
			list_view.setAdapter(adapter);
			// Shown before the first load; the first initData callback to run closes it.
			dialog=new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
			dialog.show();
			initData();
		}
	}

	private void initData() {
		// The request URL comes from the intent extra "url", read anew on each load.
		String url=getIntent().getStringExtra("url");
		FormBody.Builder xFormBody = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		Http.post(context,url,xFormBody,new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
				// The isShowing check matters because initData also runs after a clock-in, when
				// this dialog has already been dismissed.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
			
			@Override
			public void invoke(JSONObject object) throws JSONException {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				// With "data", the list is cleared first, so a reload replaces the rows instead of
				// appending them; an empty array leaves an empty list. Without "data", the current
				// rows stay and a toast is shown.
				if(object.has("data")){
					JSONArray array=object.getJSONArray("data");
					list.clear();
					for (int i = 0; i < array.length(); i++) {
						ReservationBean bean=new ReservationBean();
						// Each array element is cast to JSONObject and parsed into a new bean.
						bean.parseJson((JSONObject) array.get(i));
						list.add(bean);
					}
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.show(context, "数据异常", 1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){

			Bundle bundle=data.getExtras();
			String scanResult = bundle.getString("result");
			FormBody.Builder xFormBody = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
			// Builds the same clock-in request as the list page: only the scanned token is
			// URI-encoded, and the reservation id comes from the "rid" extra.
			String url="http://www.appserver.example/index.php?app=reservation_api&act=daka&dakatoken="+Uri.encode(scanResult)+"&rid="+data.getStringExtra("rid")+"&client_type=APP";
			// This local dialog hides the field of the same name, so the field dialog is not
			// touched here.
			final CustomProgressDialog dialog=new CustomProgressDialog(context, "正在提交", R.anim.hei_loading);
			dialog.show();
			OkHttpUtils.post(url)
					.tag(this)
					.requestBody(xFormBody.build())
					.execute(new BeanCallBack<String>() {
						@Override
						public void onSuccess(String string, Call call, Response response) {

							dialog.dismiss();
							try {
								JSONObject jsonObject=new JSONObject(string);
								// A reply of error "1" counts as success and reloads the list
								// through initData. Any other reply shows "content", and if
								// "content" is missing, the exception is only logged.
								if(jsonObject.has("error")&&jsonObject.getString("error").equals("1")){
									ToastUtil.show(context, "打卡成功", 1);
									initData();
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
}
