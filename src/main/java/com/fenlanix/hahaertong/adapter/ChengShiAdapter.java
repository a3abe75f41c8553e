/*
 * Lists AdressModel entries as single text rows showing each one's region name. A row is inflated
 * once and its TextView kept in a viewHoder tag, so recycled rows only have their text replaced; a
 * null list counts as empty.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.modle.AdressModel;

import java.util.ArrayList;

public class ChengShiAdapter extends BaseAdapter {
	private ArrayList<AdressModel> list;
	private Context context;

	public ChengShiAdapter(Context context, ArrayList<AdressModel> list) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder holder;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.abc_screen_toolbar, null);
			holder.txt_chenshi = (TextView) convertView
					.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_chenshi);
			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}
		// The list is read at bind time, so after changing it the caller has to call
		// notifyDataSetChanged for rows to update.
		holder.txt_chenshi.setText(list.get(position).getRegion_name());
		return convertView;
	}

	private static class viewHoder {
		private TextView txt_chenshi;
	}
}
