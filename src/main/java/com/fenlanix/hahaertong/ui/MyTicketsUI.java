/*
 * Shows the signed-in user's order SN entries in a paged list, filtered by a three-button radio
 * group. Each button writes a status value into the shared params map and reloads, so later
 * requests carry the newest filter. Users without a session are redirected to ShouJiUI after this
 * screen is saved as the login return target.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.OrderSNAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.OrderSNBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;

public class MyTicketsUI extends PageLoaderActivity{
	
	private Activity context;
	UI ui;
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	
		setContentView(R.layout.my_tickets);
		context = this;
		if( !AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(MyTicketsUI.class, MyTicketsUI.this.getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
			return;
		}
		CommonUtil.back(context);
		context = this;
		ui = new UI();
		this.init();
	}

	public void init() {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.group);
		params = AuthenticationContext.getUserAuthentication().getTokenMapParams();
		((RadioButton)findViewById(R.id.tosn_unused)).setChecked(true);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checkedChanged(checkedId);
			}
		});
		super.init();
	}

	public void checkedChanged(int checkedId){
		// tosn_unused, tosn_uesed and tosn_expire map to status "0", "1" and "2". put replaces any
		// earlier status in the same map, and an unmatched id changes nothing.
		if(checkedId == R.id.tosn_unused){
			 params.put("status", "0");
			 reload();
		}else if(R.id.tosn_uesed == checkedId){
			params.put("status", "1");
			reload();
		}else if(R.id.tosn_expire == checkedId){
			params.put("status", "2");
			reload();
		}
	}
	
	/**
	 * Looks up the three radio buttons when it is built, so it must be created after
	 * setContentView, as onCreate does.
	 */
	class UI {
		RadioButton toPaypending = (RadioButton) findViewById(R.id.tosn_unused);
		RadioButton toFinished = (RadioButton) findViewById(R.id.tosn_uesed);
		RadioButton drawOrder = (RadioButton) findViewById(R.id.tosn_expire); 
		
	} 
	
	@Override
	public JsonParser getInstanceBean() {
		return new OrderSNBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new OrderSNAdapter(context ,list);
	}

	@Override
	public String getUrl() {
		return SiteUrl.MY_ORDERSN;
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public View getTopview() {
		return null;
	}

	
}
