package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.ZiXunModle;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

/**
 * 活动留言（用户提问和商家回复）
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zixun_activity_item, null);
		}
		ZiXunModle item = list.get(position);
		((TextView) convertView.findViewById(R.id.user_name)).setText(item.getUser_name());
		((TextView) convertView.findViewById(R.id.add_time)).setText(item.getAdd_time());
		((TextView) convertView.findViewById(R.id.txt_usercontent)).setText(item.getContent());
		TextView reply = (TextView) convertView.findViewById(R.id.txt_replycontent);
		// 商家未回复时不显示
		reply.setVisibility(TextUtils.isEmpty(item.getReply_content()) ? View.GONE : View.VISIBLE);
		reply.setText("回复：" + item.getReply_content());
		return convertView;
	}
}
