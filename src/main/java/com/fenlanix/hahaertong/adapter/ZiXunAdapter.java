/*
 * Binds each consultation row with the asker's name, time and question, plus a store reply line
 * when a reply exists.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.ZiXunModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;

/**
 * 咨询列表：用户提问与商家回复
 */
public class ZiXunAdapter extends MyLBaseAdapter<ZiXunModle> {

	public ZiXunAdapter(Activity context, ArrayList<ZiXunModle> list) {
		super(context, list, R.layout.zixun_activity_item);
	}

	@Override
	public void convert(ViewHolder holder, ZiXunModle m, int position) {
		((TextView) holder.findViewById(R.id.username)).setText(m.getUser_name());
		((TextView) holder.findViewById(R.id.txt_time)).setText(m.getAdd_time());
		((TextView) holder.findViewById(R.id.txt_usercontent)).setText(m.getContent());
		TextView reply = holder.findViewById(R.id.txt_replycontent);
		reply.setText("商家回复：" + m.getReply_content());
		// Hidden when the reply is null or empty, and the label text is still set first. Resetting
		// visibility on each bind keeps recycled rows from showing another row's reply.
		reply.setVisibility(m.getReply_content() == null || m.getReply_content().equals("") ? View.GONE : View.VISIBLE);
	}
}
