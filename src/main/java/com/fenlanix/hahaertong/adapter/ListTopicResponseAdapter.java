/*
 * Adapter for replies to a topic; it passes its row layout to MyLBaseAdapter and binds each
 * TopicResponseBean.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.TopicResponseBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.List;

/**
 * 话题的讨论列表
 */
public class ListTopicResponseAdapter extends MyLBaseAdapter<TopicResponseBean> {

	public ListTopicResponseAdapter(Activity cxt, List list) {
		super(cxt, list, R.layout.list_topic_response_item);
	}

	/**
	 * Sets username, content and add time; nothing else in a recycled row is reset here.
	 */
	@Override
	public void convert(ViewHolder holder, TopicResponseBean bean, int position) {
		((TextView) holder.findViewById(R.id.username)).setText(bean.getUsername());
		((TextView) holder.findViewById(R.id.content)).setText(bean.getContent());
		((TextView) holder.findViewById(R.id.date)).setText(bean.getAddTime());
	}
}
