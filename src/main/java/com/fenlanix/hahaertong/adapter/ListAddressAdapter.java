/*
 * Shows a list of strings, one per row. Each row is inflated once, its TextView is cached in a tag
 * holder, and on reuse only the text is rebound.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;

import java.util.ArrayList;

public class ListAddressAdapter extends BaseAdapter {
	Context context;
	/**
	 * Kept by reference and never null-checked, so a null list makes getCount throw.
	 */
	private final ArrayList<String> list;
	public ListAddressAdapter(Context context, ArrayList<String> list) {
		this.context=context;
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
		View v =null;
		viewHoder hoder=null;
		if (convertView==null) {
			hoder=new viewHoder();
			v=LayoutInflater.from(context).inflate(R.layout.notification_template_part_chronometer, null);
			hoder.text=(TextView) v.findViewById(com.fenlanix.hahaertong.ui.R.id.text);
			v.setTag(hoder);
		}else {
			v=convertView;
			hoder=(viewHoder) v.getTag();
		}
		// Set on every call, whether the row is new or recycled, so reused rows never show stale
		// text.
		hoder.text.setText(list.get(position));
		return v;
	}
	private static class viewHoder{
		TextView text;
	}
}
