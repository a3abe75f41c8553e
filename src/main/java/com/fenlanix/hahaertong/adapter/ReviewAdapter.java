/*
 * Supplies review rows to a list view, each showing a review's username, overall rating after a
 * fixed label prefix, content and time. A row is inflated once and its four text views are looked
 * up into a CacheView stored as the row's tag. Recycled rows then skip the lookups and only get
 * new text.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ReviewBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {

	Activity context;
	int resourceId;
	private List<ReviewBean> list;

	/**
	 * The list is kept as given, not copied, so later changes to it show once the list view
	 * refreshes.
	 */
	public ReviewAdapter(Activity context, List list) {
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
		CacheView cv = null;
		// A null convertView means there is no row to reuse, so the holder is built once here and
		// attached with setTag for the else branch to recover.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.review_item, null);
			cv = new CacheView(convertView);
			convertView.setTag(cv);
		}
		else {
			cv = (CacheView) convertView.getTag();
		}
		ReviewBean bean = (ReviewBean) getItem(position);
		cv.username.setText(bean.getUsername());
		cv.totalReview.setText("总评评价：" + bean.getTotallyReview());
		cv.content.setText(bean.getContent());
		cv.addTime.setText(bean.getAddTime());
		return convertView;
	}

	/**
	 * Holds the four text views found in one inflated row, so getView does not search the row
	 * again on reuse.
	 */
	static class CacheView {
		public TextView username;
		public TextView totalReview;
		public TextView content;
		public TextView addTime;
		CacheView(View v) {
			username = (TextView) v.findViewById(R.id.username);
			totalReview = (TextView) v.findViewById(R.id.total_review);
			content = (TextView) v.findViewById(com.hq.adsdk.maindafa.R.id.search_edit_frame);
			addTime = (TextView) v.findViewById(com.hq.adsdk.maindafa.R.id.action_divider);
		}
	}
}
