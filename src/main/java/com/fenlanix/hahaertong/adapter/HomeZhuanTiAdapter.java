/*
 * Builds a vertical list of topics, each row holding a title and a horizontal RecyclerView of that
 * topic's goods. Tapping the row header opens ZhuanTiActivity with the whole topic as the "zuanti"
 * extra. Tapping a goods card opens ActivityActivity with its goods_id as "id" and "isyouhuiquan"
 * set to "0". Both navigations cast the context to Activity, so the adapter must be built with an
 * Activity.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.ZuanTiModle;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhuanTiActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeZhuanTiAdapter extends BaseAdapter {
	private ArrayList<ZuanTiModle> list;
	private Context context;
	public HomeZhuanTiAdapter(Context context, ArrayList<ZuanTiModle> list) {
		super();
		this.context = context;
		// A null list becomes an empty one, so getCount and getItem need no null checks.
		this.list = list == null  ? new ArrayList<ZuanTiModle>() : list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		viewHoder holder;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_zhuanti_item, null);
			holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
			holder.txt_zhuanti = (TextView) convertView
					.findViewById(R.id.txt_zhuanti);
			holder.mRecyclerView = (RecyclerView) convertView
					.findViewById(R.id.home_recyclerview_zhuanti);

			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}
		// mDatas is final so the card click listener can read it; each row's listener captures its
		// own topic's list.
		final List<ZuanTiModle.Data> mDatas = list.get(position).getData();

		holder.txt_zhuanti.setText(list.get(position).getType());
		LinearLayoutManager llm = new LinearLayoutManager(context);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		// A new horizontal layout manager and a new inner adapter are set on every bind, because a
		// recycled row may have shown a different topic.
		holder.mRecyclerView.setLayoutManager(llm);

		final HomeZhuanTiRecylerviewHorizontalAdapter adapter = new HomeZhuanTiRecylerviewHorizontalAdapter(
				context, mDatas);
		holder.mRecyclerView.setAdapter(adapter);

		holder.rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The topic is passed as Serializable, so ZuanTiModle must implement it or this
				// cast fails at run time.
				intent.putExtra("zuanti", (Serializable) list.get(position));
				GOTO.execute((Activity) context, ZhuanTiActivity.class, intent);

			}
		});

		// postion indexes mDatas, the same list the inner adapter was built on, so it picks the
		// goods of the tapped card.
		adapter.setItemClickListener(new HomeZhuanTiRecylerviewHorizontalAdapter.MyItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				Intent intent = new Intent();
				intent.putExtra("id", mDatas.get(postion).getGoods_id());
				intent.putExtra("isyouhuiquan", "0");
				GOTO.execute((Activity) context, ActivityActivity.class, intent);
			}
		});
		return convertView;
	}

	private static class viewHoder {
		RelativeLayout rel;
		TextView txt_zhuanti;
		RecyclerView mRecyclerView;
	}

}
