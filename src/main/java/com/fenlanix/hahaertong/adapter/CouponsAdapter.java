/*
 * Lists CouponsModel entries, each showing a name and a usage period, with a row background chosen
 * by the type given to the constructor. Rows are inflated once and their views kept in a viewHoder
 * tag; each bind then sets the background, name and period for the current position.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.CouponsModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class CouponsAdapter extends BaseAdapter {
	private ArrayList<CouponsModel> list;
	private Context context;
	/**
	 * Only 0, 1 and 2 pick a background; any other value leaves the layout's own background, or a
	 * recycled row's, in place.
	 */
	int type = 0;

	public CouponsAdapter(Context context, ArrayList<CouponsModel> list,
			int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		viewHoder holder;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupons_item, null);
			holder.rlr_weishiyong = (RelativeLayout) convertView
					.findViewById(R.id.rlr_weishiyong);
			holder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}
		if (type == 0) {
			holder.rlr_weishiyong
					.setBackgroundResource(com.hq.adsdk.maindafa.R.drawable.notification_bg_low);
		} else if (type == 1) {
			holder.rlr_weishiyong
					.setBackgroundResource(com.hq.adsdk.maindafa.R.drawable.notification_bg_low_pressed);
		} else if (type == 2) {
			holder.rlr_weishiyong
					.setBackgroundResource(com.hq.adsdk.maindafa.R.drawable.notification_bg_low_normal);
		}

		holder.txt_money.setText(list.get(position).getName());
		// Both times go through jiequ, so each must be non-null and at least ten characters long.
		holder.txt_time.setText("使用时间：" + jiequ(list.get(position).getAdd_time())+" —— "
				+ jiequ(list.get(position).getEnd_time()));
		return convertView;
	}

	/**
	 * Keeps characters 0 to 9: a 19-character string becomes its first 10, and a shorter one makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	public String jiequ(String trim) {
		return trim.substring(0, 10);
	}

	private static class viewHoder {
		private TextView txt_money, txt_time;
		private RelativeLayout rlr_weishiyong;

	}
}
