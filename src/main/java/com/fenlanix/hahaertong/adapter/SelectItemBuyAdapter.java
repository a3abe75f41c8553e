/*
 * Lists ticket specs with one row each for the spec name and price, built on ArrayAdapter so the
 * count and items come straight from the list given to the constructor.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.TicketsSpecBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class SelectItemBuyAdapter extends ArrayAdapter<TicketsSpecBean> {

	Activity context;
	LinearLayout view;

	public SelectItemBuyAdapter(Activity context, List<TicketsSpecBean> list) {
		// Resource id 0 is passed because getView inflates its own row layout and never uses
		// ArrayAdapter's default view creation.
		super(context, 0, list);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.select_item_buy_row, null);
		}
		TicketsSpecBean bean = getItem(position);
		// Views are looked up on every call since no holder is cached, so reused rows still get
		// the current item's text.
		TextView specName = (TextView) convertView.findViewById(R.id.spec_name);
		specName.setText(bean.getSpecName());
		TextView price = (TextView) convertView.findViewById(R.id.price);
		price.setText(bean.getPrice());
		return convertView;
	}
}
