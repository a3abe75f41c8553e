/*
 * Fills grid cells from RecordDataBean items held by ArrayAdapter, passing field binding to
 * UIViewUtil.toView and loading each uploader's avatar by user id.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.anotation.UIViewUtil;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class RecordGridAdapter extends ArrayAdapter {

	private LayoutInflater mInflater;
	public RecordGridAdapter(Context context, List objects) {
		// ArrayAdapter keeps the list; the layout id given here is the same one getView inflates
		// itself.
		super(context, R.layout.record_grid_item, objects);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null){
			// Inflating against the parent with attachToRoot false gives the cell the grid's
			// layout params without adding it to the grid here.
			view = mInflater.inflate(R.layout.record_grid_item, parent,
					false);
		}else{
			view = convertView;
		}
		
		// Elements must be RecordDataBean; the raw list type accepts anything, and other types
		// fail at this cast.
		RecordDataBean bean = (RecordDataBean) getItem(position);
		UIViewUtil.toView(view, bean);
		ImageView headerIcon = ((ImageView) view.findViewById(R.id.headerIcon));
		String icon = CommonUtil.get_face(bean.getUserId(), "middle");
		ImageLoader.getInstance().displayImage(icon, headerIcon);
		return view;

	}

}
