/*
 * Loads one ticket order by the orderId extra and fills the detail fields from the first entry of
 * the response's data array. The pay button is shown only when the pay extra equals weizhifu. It
 * opens WapPayUI with the same order id.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.OrderBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 票务订单详情，未支付的订单可去支付
 */
public class TicketsDetailsActivity extends Activity {
	Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tickets_details);
		context = this;
		CommonUtil.back(context);
		final String orderId = getIntent().getStringExtra("orderId");
		View pay = findViewById(R.id.pay);
		// Any other or missing pay value hides the button.
		pay.setVisibility("weizhifu".equals(getIntent().getStringExtra("pay")) ? View.VISIBLE : View.GONE);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", orderId);
				GOTO.execute(context, WapPayUI.class, intent);
			}
		});
		// The query carries the current user's username and token as URL parameters, read from the
		// authentication context.
		String url = SiteUrl.MY_ORDER + "&order_id=" + orderId + "&username=" + AuthenticationContext.getUserAuthentication().getUsername()
				+ "&token=" + AuthenticationContext.getUserAuthentication().getToken();
		Http.get(context, url, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				// getJSONArray throws if data is absent. An empty array returns early and leaves
				// the fields as the layout set them.
				JSONArray data = json.getJSONArray("data");
				if (data.length() == 0) {
					return;
				}
				// Only the first order in the array is used, parsed into OrderBean.
				OrderBean order = new OrderBean();
				order.parseJson(data.getJSONObject(0));
				((TextView) findViewById(R.id.item_name)).setText(order.getOrderTeam().getTeamName());
				((TextView) findViewById(R.id.order_sn)).setText("订单号：" + order.getOrderSn());
				((TextView) findViewById(R.id.total_price)).setText("总价：¥" + order.getOrderAmount());
				((TextView) findViewById(R.id.add_time)).setText("下单时间：" + order.getAddTime());
				((TextView) findViewById(R.id.status)).setText(order.getStatus());
				((TextView) findViewById(R.id.place)).setText("地点：" + order.getShow_place());
				((TextView) findViewById(R.id.date)).setText("场次：" + order.getTeam_date() + " " + order.getChangci());
			}
		});
	}
}
