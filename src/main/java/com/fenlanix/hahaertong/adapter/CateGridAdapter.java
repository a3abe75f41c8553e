/*
 * Fills a grid with ItemBean entries, each cell showing the item's drawable resource as a bitmap
 * passed through CommonUtil.toRoundCorner with 10, plus the item's name. Cells are reused when
 * convertView is given, but their two views are looked up again with findViewById on every call.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.android.core.tools.CommonUtil;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class CateGridAdapter extends BaseAdapter {
	private final List<ItemBean> list;
	private final Activity context;

	public CateGridAdapter(Activity context,final List<ItemBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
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
		ItemBean bean = list.get(position);
		if (convertView == null) {
			convertView=context.getLayoutInflater().inflate(R.layout.cate_grid_item, null);
		}
		ImageView icon=(ImageView) convertView.findViewById(R.id.icon);
		TextView text=(TextView) convertView.findViewById(R.id.text);
		// The resource must be a BitmapDrawable or the cast throws ClassCastException; the bitmap
		// is processed again on every bind, with no caching.
		BitmapDrawable drawable=(BitmapDrawable) context.getResources().getDrawable(bean.getResource());
		Bitmap bitmap=drawable.getBitmap();
		icon.setImageBitmap(CommonUtil.toRoundCorner(bitmap, 10));
		text.setText(bean.getName());
		return convertView;
	}
}
