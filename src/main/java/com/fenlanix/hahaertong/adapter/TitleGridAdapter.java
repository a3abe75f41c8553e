/*
 * Draws a row of title tabs in which the tab at index num is marked. That tab's extra bottom view
 * is shown and its text and bottom bar take a highlight colour, while every other tab hides that
 * bottom view. The views of each cell are cached in a holder set as the tag.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class TitleGridAdapter extends BaseAdapter {
	private final List<String> list;
	private final Activity context;
	/**
	 * Index of the marked tab; a value outside 0 to count minus 1 marks no tab.
	 */
	int num = 0;

	public TitleGridAdapter(Activity context, List<String> list, int num) {
		this.context = context;
		this.list = list;
		this.num = num;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid rather than an exception.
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

		viewHoder holder = null;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shouye_grid_title, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text);

			holder.bottom = (TextView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.customPanel);
			holder.bottom1 = (TextView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.decor_content_parent);
			convertView.setTag(holder);
		}
		else {
			holder = (viewHoder) convertView.getTag();
		}
		// For example, with num 2 only the third cell shows bottom1 and the highlight colour.
		if (position == num) {
			holder.bottom1.setVisibility(View.VISIBLE);
			holder.textView.setTextColor(Color.parseColor("#4fc3f7"));
			holder.bottom.setBackgroundColor(Color.parseColor("#4fc3f7"));
		}
		else {
			holder.bottom1.setVisibility(View.GONE);
		}
		holder.textView.setText(list.get(position));
		return convertView;
	}

	private static class viewHoder {
		TextView textView;
		TextView bottom;
		TextView bottom1;
	}
}
