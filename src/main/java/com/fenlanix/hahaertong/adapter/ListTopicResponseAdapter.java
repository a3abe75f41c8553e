package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.TopicResponseBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 话题的讨论列表
 */
public class ListTopicResponseAdapter extends BaseAdapter {
	List<TopicResponseBean> list;
	Activity context;

	public ListTopicResponseAdapter(Activity cxt, List list) {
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
			convertView = context.getLayoutInflater().inflate(R.layout.list_topic_response_item, null);
		}
		TopicResponseBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.username)).setText(bean.getUsername());
		((TextView) convertView.findViewById(R.id.content)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.date)).setText(bean.getAddTime());
		return convertView;
	}
}
