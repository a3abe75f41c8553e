package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 音频课程列表
 */
public class ListListenAdapter extends BaseAdapter {
	private Activity context;
	private List list;

	public ListListenAdapter(Activity context, List list) {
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
			convertView = context.getLayoutInflater().inflate(R.layout.list_listen_listview, null);
		}
		ListenBean bean = (ListenBean) list.get(position);
		// 课程名、集数、简介、播放次数
		bean.toView(convertView);
		ImageView image = (ImageView) convertView.findViewById(R.id.defaultImage);
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(), image, ImageConfig.radio10Options);
		return convertView;
	}
}
