package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 票务演出列表
 */
public class ListTicketsAdapter extends BaseAdapter {
	List<TicketsBean> list;
	Activity context;

	public ListTicketsAdapter(Activity cxt, List list) {
		this.list = list;
		this.context = cxt;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.list_tickets_listview, null);
		}
		TicketsBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.summary)).setText(bean.getSummary());
		((TextView) convertView.findViewById(R.id.txt_now_price)).setText("¥" + bean.getPrice());
		((TextView) convertView.findViewById(R.id.orders)).setText("已售:" + bean.getOrders());
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(), (ImageView) convertView.findViewById(R.id.defaultImage), ImageConfig.radio10Options);
		return convertView;
	}
}
