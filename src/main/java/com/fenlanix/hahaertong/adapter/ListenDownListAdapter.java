/*
 * Shows downloadable or deletable audio items as rows with a title, a file size and a check box,
 * each row bound to one ListenItemBean. Tapping a row flips that bean's selected flag, updates the
 * box and then notifies the listener. The beans, not the views, hold the selection.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.R;

import java.util.List;

/**
 * 批量下载/删除时可勾选的音频条目
 */
public class ListenDownListAdapter extends BaseAdapter {
	private Activity context;
	private List<ListenItemBean> list;
	private OnListenItemClickListener listener;

	public ListenDownListAdapter(Activity context, List<ListenItemBean> list, OnListenItemClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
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
			// Rows are recycled, so everything below is rebound on every call.
			convertView = context.getLayoutInflater().inflate(R.layout.listen_downlist_item, null);
		}
		final ListenItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(bean.getItemName());
		((TextView) convertView.findViewById(R.id.size)).setText(bean.getFilesize());
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
		check.setChecked(bean.isSelected());
		// The box ignores direct taps, so the whole row's click listener is the one place that
		// toggles selection.
		check.setClickable(false);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setSelected(!bean.isSelected());
				check.setChecked(bean.isSelected());
				// Called after the flag is flipped, so the listener sees the new state.
				listener.onItemClick(bean, v);
			}
		});
		return convertView;
	}

	public interface OnListenItemClickListener {
		void onItemClick(ListenItemBean bean, View view);
	}
}
