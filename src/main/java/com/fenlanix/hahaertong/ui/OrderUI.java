/*
 * Shows the detail screen for one order, read from the serializable extra "order" of the launching
 * intent. onCreate fills the item name, quantity, total, order number, time and status from that
 * OrderBean. The back icon closes the screen, and tapping the item row opens TicketsUI with the
 * order's team id. lotteryView fills a smaller set of the same views for a given order and makes
 * only the item name open TicketsUI.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.OrderBean;
import com.fenlanix.hahaertong.bean.OrderTicketsBean;

public class OrderUI extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras();
		// Precondition: the intent carries extras with an OrderBean stored under "order"; every
		// later line reads from it.
		final OrderBean order = (OrderBean) bundle.getSerializable("order");
		setContentView(R.layout.order);
		TextView itemName = (TextView) findViewById(R.id.item_name);
		TextView number = (TextView) findViewById(R.id.number);
		TextView totalPrice = (TextView) findViewById(R.id.total_price);
		TextView orderSn = (TextView) findViewById(R.id.order_sn);
		TextView addTime = (TextView) findViewById(R.id.add_time);
		TextView status = (TextView) findViewById(R.id.status);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderUI.this.finish();
			}
		});
		// Declared final so the row click listener below can capture it and read the team id when
		// tapped.
		final OrderTicketsBean orderTeam = order.getOrderTeam();
		itemName.setText(orderTeam.getTeamName());
		// A quantity of 3, for example, shows as "x3".
		number.setText("x"+orderTeam.getQuantity());
		totalPrice.setText("¥"+order.getOrderAmount());
		orderSn.setText(order.getOrderSn());
		addTime.setText(order.getAddTime());
		status.setText(order.getStatusValue());
		View wrapper = findViewById(R.id.itemWrapper);
		wrapper.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The team id goes under the key "id" of a new intent handed to GOTO together with
				// the target class.
				intent.putExtra("id", orderTeam.getTeamId());
				GOTO.execute(OrderUI.this, TicketsUI.class, intent);
			}
		});
	}
	/**
	 * Looks up views from the current content view, so setContentView(R.layout.order) must already
	 * have run; the number and total views are left as they are.
	 */
	public void lotteryView(OrderBean order){
		TextView itemName = (TextView) findViewById(R.id.item_name);
		TextView orderSn = (TextView) findViewById(R.id.order_sn);
		TextView addTime = (TextView) findViewById(R.id.add_time);
		TextView status = (TextView) findViewById(R.id.status);
		final OrderTicketsBean orderTeam = order.getOrderTeam();
		itemName.setText(orderTeam.getTeamName());
		orderSn.setText(order.getOrderSn());
		addTime.setText(order.getAddTime());
		status.setText(order.getStatusValue());
		itemName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", orderTeam.getTeamId());
				GOTO.execute(OrderUI.this, TicketsUI.class, intent);
			}
		});
	}
}
