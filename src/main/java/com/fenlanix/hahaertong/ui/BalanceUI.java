/*
 * Shows the signed-in user's balance and balance history. A signed-out user is sent to the login
 * screen, with this screen recorded as the return target, and setup stops there. Otherwise the
 * "price" extra is displayed, the recharge button is wired, and the history is requested using the
 * first two token parameters. The Gson-parsed list is then appended into bhistorys, which backs
 * the adapter. The request is tagged with this activity so onDestroy can cancel it.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.BalanceAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.BalanceHistoryModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class BalanceUI extends PageLoaderClearKeywordActivity{
	BalanceAdapter adapter;
	ArrayList<BalanceHistoryModel> bhistorys;
	TextView txt_price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
		CommonUtil.back(this);
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(BalanceUI.class, getIntent());
			GOTO.execute(this, ShouJiUI.class, new Intent(), true);
			// Returning here keeps the rest of onCreate from running without an authenticated
			// user.
			return;
		}
		txt_price=(TextView) findViewById(R.id.txt_price);
		// The balance arrives as a string extra from the caller and is shown unchanged.
		String price=getIntent().getExtras().getString("price");
		txt_price.setText(price);
		findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StatService.trackCustomEvent(BalanceUI.this, "branchID", "点击充值");
				GOTO.execute(BalanceUI.this, RechargeUI.class, new Intent(), true);
			}
		});
		ListView mListView = (ListView) findViewById(R.id.list);
		bhistorys = new ArrayList<BalanceHistoryModel>();
		// The adapter starts on an empty list; onSuccess fills this same list and notifies the
		// adapter.
		adapter = new BalanceAdapter(BalanceUI.this, bhistorys);
		mListView.setAdapter(adapter);
		// Only the first two token pairs are appended as query parameters, so the list must hold
		// at least two entries. Example: pairs a=1 and b=2 become "&a=1&b=2".
		List<NameValuePair> params = AuthenticationContext.getUserAuthentication().getTokenParams();
		String p1 = ("&" + params.get(0).getName() + "=" + params.get(0).getValue());
		String p2 = ("&" + params.get(1).getName() + "=" + params.get(1).getValue());
		String url="https://www.kidsapp.example/index.php?app=balance&act=get_balance_history&client_type=APP"+p1+p2;
		// The loading dialog is dismissed on the error path, on success, and on a parse failure.
		final CustomProgressDialog dialog=new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
		dialog.show();
		OkHttpUtils.get(url).tag(this).execute(new BeanCallBack<String>() {

			@Override
			public void onError(Call call, Response response, Exception e) {
				ToastUtil.show(BalanceUI.this, "网络中断，请稍后再试", 1);
				dialog.dismiss();
			}

			@Override
			public void onSuccess(String t, Call call, Response response) {
				try {
					Gson gson = new Gson();
					// The body must be a JSON array of BalanceHistoryModel. Any exception while
					// parsing goes to the catch block, which shows a re-login message instead of
					// the history.
					bhistorys.addAll(gson.fromJson(t,
							new TypeToken<List<BalanceHistoryModel>>() {
							}.getType()));
					dialog.dismiss();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					dialog.dismiss();
					ToastUtil.show(BalanceUI.this, "该账号客户端没有授权，请重新登录", 1);
				}
			}
		});
	}
	/**
	 * These page-loader hooks supply only an adapter over the same history list and the list view;
	 * the rest return null.
	 */
	@Override
	public BaseAdapter getAdapter() {
		return new BalanceAdapter(this, bhistorys);
	}
	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}
	@Override
	public JsonParser getInstanceBean() {
		return null;
	}
	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}
	@Override
	public String getUrl() {
		return null;
	}
	@Override
	public View getTopview() {
		return null;
	}

	@Override
	protected void onDestroy() {
		// Cancels requests tagged with this activity before teardown, so their callbacks stop once
		// the screen is gone.
		OkHttpUtils.getInstance().cancelTag(this);
		super.onDestroy();
	}
}
