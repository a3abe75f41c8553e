/*
 * Lists EditModel entries with one row each for the child name and type. The two text views are
 * cached in a holder stored as each row's tag, so recycled rows are only refilled.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class XuanZeAdapter extends BaseAdapter {
	private ArrayList<EditModel> list;
	private Context context;

	/**
	 * Any Context works here, since inflation goes through LayoutInflater.from rather than an
	 * Activity.
	 */
	public XuanZeAdapter(Context context, ArrayList<EditModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Unlike the grid adapters that check for null, this reads the list directly, so a null
		// list throws here.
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
		viewHoder holder = null;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xuanze_item, null);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		}
		else {
			holder = (viewHoder) convertView.getTag();
		}
		holder.txt_name.setText(list.get(position).getChild_name());
		holder.txt_type.setText(list.get(position).getType());
		return convertView;
	}

	/**
	 * Text views of one row, found once when the row is inflated.
	 */
	private static class viewHoder {
		TextView txt_name;
		TextView txt_type;
	}
}
