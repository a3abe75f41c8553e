/*
 * List adapter for audio albums. UIViewUtil.toView fills each row's views from a ListenBean, and
 * the default image is loaded through the shared ImageLoader with rounded display options.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.anotation.UIViewUtil;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 听故事/儿歌等音频专辑列表
 */
public class ListListenAdapter extends BaseAdapter {
	List<ListenBean> list;
	Activity context;

	/**
	 * Elements must be ListenBean objects. The list is kept by reference, so later changes show
	 * after notifyDataSetChanged.
	 */
	public ListListenAdapter(Activity cxt, List list) {
		this.list = list;
		this.context = cxt;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view.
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
			// A recycled row keeps its views; every field is bound again below.
			convertView = context.getLayoutInflater().inflate(R.layout.list_listen_listview, null);
		}
		ListenBean bean = list.get(position);
		UIViewUtil.toView(convertView, bean);
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(),
				(ImageView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.wrap_content), ImageConfig.radio10Options);
		return convertView;
	}
}
