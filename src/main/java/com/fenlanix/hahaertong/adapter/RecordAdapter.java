/*
 * Binds record entries to rows showing item name, kudos count, play count and the uploader's
 * avatar. Rows are reused but not cached in a holder, so each call looks the views up again.
 * UIViewUtil.toView then receives the row and its data object. The avatar URL comes from
 * CommonUtil.get_face with the user id and "middle".
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.anotation.UIViewUtil;
import com.fenlanix.hahaertong.modle.RecordModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class RecordAdapter extends BaseAdapter {


	Activity context;
	List<RecordModle.Data> list;

	/**
	 * The raw List is stored as passed and read as RecordModle.Data, so any other element type
	 * fails with a cast error when its row is bound.
	 */
	public RecordAdapter(Activity context, List lists) {
		this.context = context;
		this.list = lists;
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

	/**
	 * Fields shared by all rows and overwritten on every getView call, so they only point at the
	 * most recently bound row's views.
	 */
	TextView itemName, kudos, plays;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.record_icon_item, null);
		}
		// looked up on every call so a recycled row updates its own views
		itemName = (TextView) convertView.findViewById(R.id.itemName);
		kudos = (TextView) convertView.findViewById(R.id.kudoss);
		plays = (TextView) convertView.findViewById(R.id.playss);
		
		ImageView headerIcon = (ImageView) convertView
				.findViewById(R.id.headerIcon);
		itemName.setText(list.get(position).getItem_name());
		kudos.setText(list.get(position).getKudos());
		plays.setText(list.get(position).getPlays());
		// The avatar URL is derived from the entry's user id at the "middle" size and loaded into
		// headerIcon by ImageLoader, which fills it asynchronously.
		String icon = CommonUtil.get_face(list.get(position).getUser_id(), "middle");
		
		UIViewUtil.toView(convertView, list.get(position));
		ImageLoader.getInstance().displayImage(icon, headerIcon);

		return convertView;
	}

}
