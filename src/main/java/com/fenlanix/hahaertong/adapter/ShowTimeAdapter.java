/*
 * Shows show-time items and keeps one marked as selected. getView paints each row by its bean's
 * selected flag and records a selected bean in currentBean. A click reports the bean to the
 * callback, moves the selected flag from currentBean to the clicked bean, then redraws every row.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class ShowTimeAdapter extends BaseAdapter {

	List<ItemBean> list;
	Activity context;
	/**
	 * Last bean seen as selected, either while drawing or through a click; the click handler
	 * clears its flag before marking the new one.
	 */
	ItemBean currentBean;
	OnShowTimeItemClick mOnGridItemClick;

	public ShowTimeAdapter(Activity context, List<ItemBean> list, OnShowTimeItemClick mOnGridItemClick) {
		this.mOnGridItemClick = mOnGridItemClick;
		this.list = list;
		this.context = context;
	}

	/**
	 * Callback that receives the clicked row's bean before the selection is moved.
	 */
	public interface OnShowTimeItemClick {
		public void click(ItemBean bean);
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
			convertView = context.getLayoutInflater().inflate(R.layout.show_time_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		final ItemBean bean = list.get(position);
		// A null name shows as empty text rather than failing.
		text.setText(bean.getName() == null ? "" : bean.getName());
		if (bean.isSelected()) {
			currentBean = bean;
			convertView.setBackgroundResource(R.xml.item_border_radius_10_hover);
			text.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else {
			convertView.setBackgroundResource(R.xml.item_border_radius_10_selector);
			text.setTextColor(Color.parseColor("#333333"));
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Items with no name ignore clicks: no callback fires and the selection stays
				// where it was.
				if (bean.getName() != null) {
					mOnGridItemClick.click(bean);
					if (currentBean != null) {
						currentBean.setSelected(false);
					}
					currentBean = bean;
					currentBean.setSelected(true);
					// Redraws so the old row loses the highlight background and white text and the
					// new row gains them.
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

}
