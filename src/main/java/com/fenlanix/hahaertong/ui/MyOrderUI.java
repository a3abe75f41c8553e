/*
 * Shows the signed-in user's orders in a paged list, overriding the PageLoaderActivity hooks for
 * URL, bean type, adapter and list view. Users without a session are sent to ShouJiUI, with this
 * screen saved as the place to return to. Tapping a row opens TicketsDetailsActivity with the
 * order id and a pay flag chosen from the order's status. Back jumps to HaHaErTongActivity.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.OrderAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.OrderBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;

public class MyOrderUI extends PageLoaderActivity {
	
	private Activity context;
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order);
	
		context = this;
		// Without a session, this class and its intent are recorded as the return target after
		// login. It then opens ShouJiUI and returns before init, so no list request is made.
		if( !AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(MyOrderUI.class, this.getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
			return;
		}
		CommonUtil.back(context);
		this.init();
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: instead of finishing, it starts HaHaErTongActivity with numpage
		// 3, and returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent= new Intent(context,HaHaErTongActivity.class);
			intent.putExtra("numpage", 3);
			this.startActivity(intent);
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void init() {
		super.init(true);
		
		 // The token map, minus its "type" entry, is installed as the request parameters before
		 // reload. This way the first fetch already carries them.
		 params = AuthenticationContext.getUserAuthentication()
				.getTokenMapParams();
		 params.remove("type");
		
		 reload();
		 getListView().setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					if(list.size() == 0){
						return;
					}
					// Position minus one indexes list, so a tap at position 1 opens element 0; an
					// empty list returns just above.
					OrderBean bean = (OrderBean)list.get(position-1);
					showDetail(bean);
				} 

		 });
	}
	
	public void showDetail(OrderBean bean){
		// Status "10" sends pay="weizhifu" and every other status sends pay="zhifu"; both branches
		// pass the same orderId to TicketsDetailsActivity.
		if(bean.getStatusValue().equals("10")){
			Intent intent = new Intent();
			intent.putExtra("orderId", bean.getOrderId());
			intent.putExtra("pay", "weizhifu");
			GOTO.execute(context, TicketsDetailsActivity.class, intent);
			
		}else{
		
			Intent intent = new Intent();
			intent.putExtra("orderId", bean.getOrderId());
			intent.putExtra("pay", "zhifu");
			GOTO.execute(context, TicketsDetailsActivity.class, intent);
		}
	}

	@Override
	public JsonParser getInstanceBean() {
		return new OrderBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new OrderAdapter(context ,list);
	}

	@Override
	public String getUrl() {
		return SiteUrl.MY_ORDER;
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
