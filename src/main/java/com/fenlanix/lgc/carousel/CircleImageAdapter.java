/*
 * Adapter for an endlessly looping ad carousel. It reports a huge count and maps each position
 * onto the ad list with a modulo, loading the picture into a recycled or new ImageView.
 */
package com.fenlanix.lgc.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenlanix.hahaertong.modle.GuangGaoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页轮播广告图，循环显示
 */
public class CircleImageAdapter extends BaseAdapter {
	private Context context;
	private List<GuangGaoModel> list;

	public CircleImageAdapter(Context context, List<GuangGaoModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list reports zero, so no position ever reaches the modulo with a size of zero.
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With three ads, position 7 maps to index 7 % 3 = 1.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// FIT_XY stretches each ad to fill the view, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(list.get(position % list.size()).getPicture(), imageView);
		return imageView;
	}
}
