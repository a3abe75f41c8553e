package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.NearbyModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

/**
 * 附近机构顶部的会员机构(logo 和名称)
 */
public class NearbyGridviewAdapter extends BaseAdapter {
	private ArrayList<NearbyModel> list;
	private Activity context;

	public NearbyGridviewAdapter(Activity context, ArrayList<NearbyModel> list) {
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
			convertView = context.getLayoutInflater().inflate(R.layout.nearby_gridview_item, null);
		}
		NearbyModel item = list.get(position);
		((TextView) convertView.findViewById(R.id.shopName)).setText(item.getStore_name());
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.brand_img_default)
				.showImageOnFail(R.drawable.brand_img_default)
				.build();
		ImageLoader.getInstance().displayImage(item.getStore_logo(), (ImageView) convertView.findViewById(R.id.img_logo), options);
		return convertView;
	}
}
