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
 * 选择要下载(或删除)的音频
 */
public class ListenDownListAdapter extends BaseAdapter {
	private Activity context;
	private List<ListenItemBean> list;
	private OnListenItemClickListener mOnListenItemClickListener;

	public ListenDownListAdapter(Activity context, List<ListenItemBean> list, OnListenItemClickListener listener) {
		this.context = context;
		this.list = list;
		this.mOnListenItemClickListener = listener;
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
			convertView = context.getLayoutInflater().inflate(R.layout.listen_downlist_item, null);
		}
		final ListenItemBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.itemName)).setText(bean.getItemName());
		((TextView) convertView.findViewById(R.id.filesize)).setText(bean.getFilesize() + "K");
		final CheckBox selected = (CheckBox) convertView.findViewById(R.id.selected);
		selected.setChecked(bean.isSelected());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setSelected(!bean.isSelected());
				selected.setChecked(bean.isSelected());
				mOnListenItemClickListener.onItemClick(bean, v);
			}
		});
		return convertView;
	}

	public interface OnListenItemClickListener {
		void onItemClick(ListenItemBean bean, View view);
	}
}
