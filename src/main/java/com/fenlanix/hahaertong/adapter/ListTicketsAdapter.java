/*
 * Ticket listing adapter that passes its row layout to MyLBaseAdapter and binds each TicketsBean
 * in convert.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.List;

/**
 * 票务演出列表
 */
public class ListTicketsAdapter extends MyLBaseAdapter<TicketsBean> {

	public ListTicketsAdapter(Activity cxt, List list) {
		super(cxt, list, R.layout.list_tickets_listview);
	}

	/**
	 * Binds title, summary, orders and price; the price is prefixed with ¥ unformatted, so 25
	 * shows as ¥25.
	 */
	@Override
	public void convert(ViewHolder holder, TicketsBean bean, int position) {
		((TextView) holder.findViewById(R.id.title)).setText(bean.getTitle());
		((TextView) holder.findViewById(R.id.summary)).setText(bean.getSummary());
		((TextView) holder.findViewById(R.id.txt_now_price)).setText("¥" + bean.getPrice());
		((TextView) holder.findViewById(R.id.orders)).setText(bean.getOrders());
		// Loaded through the shared ImageLoader with rounded options.
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(), (ImageView) holder.findViewById(R.id.defaultImage), ImageConfig.radio10Options);
	}
}
