/*
 * Binds gift entries to list rows, each showing the gift name on a coloured label with its content
 * text beside it, and reuses rows through a view holder kept in the row's tag.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.GiftModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
	private ArrayList<GiftModel> list;
	private Context context;

	public GiftAdapter(Context context, ArrayList<GiftModel> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
		if (convertView == null) {
			viewHoder holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gift_list_itme, null);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_li = (TextView) convertView.findViewById(R.id.txt_li);
			convertView.setTag(holder);
		}
		viewHoder holder = (viewHoder) convertView.getTag();

		// Entries with status "0" are hidden with GONE but still take a position. The else branch
		// restores visibility on a recycled row that was hidden before.
		if (list.get(position).getStatus().equals("0")) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		holder.txt_li.setText(list.get(position).getGift_name());
		String color=null;
		// An empty color string falls back to #ff6e40. Any other value goes to Color.parseColor,
		// which throws IllegalArgumentException for text it cannot parse.
		if(list.get(position)==null || list.get(position).getColor().equals("")){
			color = "#ff6e40";
		}else{
		color = list.get(position).getColor();
		}
		holder.txt_li.setBackgroundColor(Color.parseColor(color));
		holder.txt_name.setText(list.get(position).getGift_content());
		return convertView;
	}

	private static class viewHoder {
		TextView txt_name;
		TextView txt_li;
	}

}
