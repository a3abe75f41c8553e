/*
 * Adapter for a fixed seven-cell weekday header, starting with Sunday, backed by string resource
 * ids.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

/**
 * 日期选择里的星期表头（日 一 二 三 四 五 六）
 */
public class DatePickerWeekAdapter extends BaseAdapter {

	/**
	 * The order sets the column order, so position 0 is Sunday.
	 */
	private static final int[] WEEK = { R.string.sunday, R.string.monday, R.string.tuesday,
			R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday };

	Activity context;

	public DatePickerWeekAdapter(Activity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return WEEK.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id as an Integer, not the text.
		return WEEK[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated only when no view is recycled; the text is reset on every call.
			view = context.getLayoutInflater().inflate(R.layout.date_picker_week_grid, null);
		}
		((TextView) view.findViewById(R.id.text)).setText(WEEK[position]);
		return view;
	}
}
