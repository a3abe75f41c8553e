/*
 * Endless image adapter for a paging view: positions run far past the list and fold back onto it
 * by modulo, and each getView also rewrites the counter text.
 */
package com.fenlanix.lgc.fastscroll;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 详情页轮播图，循环显示，同时更新"第几张/共几张"
 */
public class ImageAdapter2 extends BaseAdapter {
	private Activity context;
	private List list;
	private TextView txtNum;

	public ImageAdapter2(Activity context, List list, TextView txtNum) {
		this.context = context;
		this.list = list;
		this.txtNum = txtNum;
	}

	@Override
	public int getCount() {
		// Gives an effectively endless count for a non-empty list; an empty list gives 0, so no
		// page is requested.
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage((String) getItem(position), imageView);
		// The arithmetic runs before the string join: with 3 images, position 4 shows "2/3".
		txtNum.setText(position % list.size() + 1 + "/" + list.size());
		return imageView;
	}
}
