package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.NearbyModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.ArrayList;

/**
 * 会员机构（最多4个）
 */
public class NearbyGridviewAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<NearbyModel> list;

	public NearbyGridviewAdapter(Activity context, ArrayList<NearbyModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = context.getLayoutInflater().inflate(R.layout.nearby_gridview_item, null);
		}
		NearbyModel m = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(m.getStore_name());
		ImageLoader.getInstance().displayImage(m.getStore_logo(), (ImageView) convertView.findViewById(R.id.defaultImage), ImageConfig.radio10Options);
		return convertView;
	}
}
