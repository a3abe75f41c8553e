/*
 * Adapter for topics grouped by date. Each group row shows its date and rebuilds a nested
 * LinearLayout with one inflated child per TopicBean. Clicking a child opens TopicDetailUI with
 * that topic as the "bean" extra.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ListTopicGroupBean;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TopicDetailUI;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.List;

/**
 * 话题列表：按日期分组，每组下列出话题
 */
public class ListTopicGroupAdapter extends MyLBaseAdapter<ListTopicGroupBean> {
	Activity context;

	public ListTopicGroupAdapter(Activity cxt, List list) {
		super(cxt, list, R.layout.list_topicgroup_item);
		// Kept for inflating children and starting activities.
		this.context = cxt;
	}

	@Override
	public void convert(ViewHolder holder, ListTopicGroupBean group, int position) {
		((TextView) holder.findViewById(R.id.date)).setText(group.getDate());
		LinearLayout topics = holder.findViewById(R.id.topicListView);
		// Cleared first because the row may be recycled from another group; otherwise that group's
		// topics would remain.
		topics.removeAllViews();
		for (final TopicBean topic : group.getTopics()) {
			View item = context.getLayoutInflater().inflate(R.layout.list_topic_item, null);
			((TextView) item.findViewById(R.id.title)).setText(topic.getTitle());
			((TextView) item.findViewById(R.id.comments)).setText(topic.getComments());
			// 点击话题进入详情
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new Intent for each click, so extras from earlier clicks are not carried
					// over.
					Intent it = new Intent();
					it.putExtra("bean", topic);
					GOTO.execute(context, TopicDetailUI.class, it);
				}
			});
			topics.addView(item);
		}
	}
}
