package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 票务列表
 */
public class ListTicketsAdapter extends BaseAdapter {
	private Activity context;
	private List list;

	public ListTicketsAdapter(Activity context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_tickets_listview, null);
		}
		TicketsBean bean = (TicketsBean) list.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.txt_storename)).setText(bean.getStoreName());
		((TextView) convertView.findViewById(R.id.txt_price)).setText("¥" + bean.getMinprice());
		((TextView) convertView.findViewById(R.id.txt_num)).setText("已售:" + bean.getOrders());
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(),
				(ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
