/*
 * Lists listening-history entries, one row per bean. Each row is inflated once and its image view
 * is cached in the tag. Each bind passes the row and bean to UIViewUtil.toView, then loads the
 * bean's default image with the shared ImageConfig.radio10Options and animateFirstListener.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.anotation.UIViewUtil;
import com.fenlanix.hahaertong.bean.HistoryListenBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class ListHistoryListenAdapter extends BaseAdapter {
	/**
	 * Kept by reference and never null-checked, so a null list makes getCount throw.
	 */
	List<HistoryListenBean> list;
	Activity context;
	public ListHistoryListenAdapter(Activity cxt, List list) {
		this.list = list;
		this.context = cxt;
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
		CacheView cacheView;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.list_historylisten_listview, null);
			cacheView = new CacheView(convertView);
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}
		HistoryListenBean bean = list.get(position);
		// Called before the image load, so the loader's request is the last thing set on
		// defaultImage for this bind.
		UIViewUtil.toView(convertView, bean);
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(), cacheView.defaultImage, ImageConfig.radio10Options,ImageConfig.animateFirstListener);
		return convertView;
	}

	/**
	 * Caches only the image view, which is the one view loaded separately from UIViewUtil.toView.
	 */
	private static class CacheView{ 
		ImageView defaultImage;
		public CacheView(View itemview){
			defaultImage = (ImageView) itemview.findViewById(com.hq.adsdk.maindafa.R.id.wrap_content);
		}
	}
}
