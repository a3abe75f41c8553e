package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.ZiXunModle;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

/**
 * 咨询列表：用户提问与商家回复
 */
public class ZiXunAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<ZiXunModle> list;

	public ZiXunAdapter(Activity context, ArrayList<ZiXunModle> list) {
		this.context = context;
		this.list = list;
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
			convertView = context.getLayoutInflater().inflate(R.layout.zixun_activity_item, null);
		}
		ZiXunModle m = list.get(position);
		((TextView) convertView.findViewById(R.id.username)).setText(m.getUser_name());
		((TextView) convertView.findViewById(R.id.txt_time)).setText(m.getAdd_time());
		((TextView) convertView.findViewById(R.id.txt_usercontent)).setText(m.getContent());
		TextView reply = (TextView) convertView.findViewById(R.id.txt_replycontent);
		reply.setText("商家回复：" + m.getReply_content());
		reply.setVisibility(m.getReply_content() == null || m.getReply_content().equals("") ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
