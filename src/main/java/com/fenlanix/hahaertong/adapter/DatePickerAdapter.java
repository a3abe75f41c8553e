/*
 * Builds the cells of a one-month calendar grid and binds them as day views inside a dialog. The
 * constructor calls initList, which uses the static month helpers to lay out three runs of cells:
 * leading blanks, one DateItem per day, and trailing blanks. Together they fill whole weeks of
 * seven. getView colours today's cell and greys and blocks disabled cells. An enabled cell passes
 * the tapped DateItem to the click callback and then dismisses the dialog, so the caller picks the
 * date up from the callback alone.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerAdapter extends BaseAdapter {
	Activity context;
	List<DateItem> list;
	DatePickerDialog.OnDatePickerItemClick mOnDatePickerItemClick;
	Dialog dialog;
	DateItem dateMap;

	public DatePickerAdapter(Activity context, int year, int month,
			DatePickerDialog.OnDatePickerItemClick onDatePickerItemClick,
			Dialog dialog) {
		this.context = context;
		this.mOnDatePickerItemClick = onDatePickerItemClick;
		this.dialog = dialog;
		this.initList(year, month);

	}

	/**
	 * month is 1-based here, since every Calendar call below uses month - 1. Calling this again
	 * replaces list, and a grid showing it redraws only after notifyDataSetChanged.
	 */
	public void initList(int year, int month) {
		Calendar today = Calendar.getInstance();
		int year_today = today.get(Calendar.YEAR);
		int month_today = today.get(Calendar.MONTH);
		int day_today = today.get(Calendar.DAY_OF_MONTH);
		list = new ArrayList<DateItem>();
		int startDayOfWeek = getMonthStartDayOfWeek(year, month);
		// The week starts on Sunday because DAY_OF_WEEK counts Sunday as 1, so a month whose first
		// day is a Tuesday (3) gets 2 leading blanks.
		int empCount = startDayOfWeek - 1;
		int lastDay = getMonthLastDay(year, month);
		// count is rounded up to a multiple of 7 and later sets how many trailing blanks are
		// added; for a Tuesday start and 31 days, 3 + 31 = 34 rounds up to 35.
		int count = startDayOfWeek + lastDay;
		if (count % 7 != 0) {
			count = ((count / 7) + 1) * 7;
		}
		boolean isEnabledChecked = false;
		// Adds exactly empCount blanks, at most 6; each blank has name -1, a null date and is
		// built disabled.
		for (int i = 0; i < 7; i++) {
			if (i < empCount) {
				DateItem dateMap = new DateItem(-1, null, true);
				list.add(dateMap);
			}
		}
		for (int i = 1; i <= lastDay; i++) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month - 1);
			c.set(Calendar.DAY_OF_MONTH, i);
			// A day is marked disabled when the shown year is not after the current year, the
			// month index is not after the current month and the day number is below today's;
			// today itself stays enabled.
			isEnabledChecked = year <= year_today && ((month - 1) <= month_today)
					&& i < day_today ? true : false;
			DateItem dm = new DateItem(i, c.getTime(), isEnabledChecked);
			dm.setToday(year == year_today && ((month - 1) == month_today)
					&& i == day_today);
			
			list.add(dm);
		}
		// Adds count minus (lastDay + empCount) trailing blanks; in the Tuesday, 31-day case that
		// is 35 - 33 = 2, giving 2 + 31 + 2 = 35 cells, five full weeks.
		for (int i = count; i > lastDay + empCount; i--) {
			DateItem dateMap = new DateItem(-1, null, true);
			list.add(dateMap);
		}
	}

	/**
	 * 取得当月天数
	 * */
	public static int getCurrentMonthLastDay() {
		Calendar a = Calendar.getInstance();
		a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 取得月天数
	 * */
	public static int getMonthLastDay(int year, int month) {
		// February of a leap year yields 29 here, because the roll below wraps inside that month.
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		// roll changes only the day field and wraps within the month, so stepping back from day 1
		// lands on the month's last day without moving to the previous month.
		a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 得到一个月第一天是星期几
	 * */
	public static int getMonthStartDayOfWeek(int year, int month) {
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		a.set(Calendar.DATE, 1);
		// Returns 1 for Sunday through 7 for Saturday, the value initList turns into the number of
		// leading blanks.
		return a.get(Calendar.DAY_OF_WEEK);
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
		View view = null;
		if (convertView == null) {
			view = context.getLayoutInflater().inflate(
					R.layout.date_picker_grid, null);
		} else {
			view = convertView;
		}

		TextView mTextview = (TextView) view.findViewById(R.id.text);
		final DateItem item = list.get(position);
		int name = list.get(position).getName();
		// Today's cell gets an orange fill with white text.
		if(item.isToday()){
			view.setBackgroundColor(Color.parseColor("#ff6e40"));
			mTextview.setTextColor(Color.parseColor("#FFFFFF"));
		}
		// Disabled cells, which include every padding blank, get grey text. Enabled cells get a
		// listener that reports the item first and then closes the dialog.
		if (item.isDisable()) {
			view.setClickable(false);
			mTextview.setTextColor(Color.parseColor("#999999"));
		} else {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnDatePickerItemClick.onItemClick(item);
					dialog.dismiss();
				}
			});
		}
		// Padding cells carry name -1, so they show empty text.
		mTextview.setText(name <= 0 ? "" : String.valueOf(name));
		return view;
	}

	public static class DateItem {
		int name;
		Date value;
		boolean disable;
		boolean today = false;

		public DateItem(int name, Date value, boolean disable) {
			super();
			this.name = name;
			this.value = value;
			this.disable = disable;
		}

		public boolean isToday() {
			return today;
		}

		public void setToday(boolean today) {
			this.today = today;
		}

		public int getName() {
			return name;
		}

		public void setName(int name) {
			this.name = name;
		}

		/**
		 * Formats the stored date as yyyy-MM-dd. The Date also holds the time of day at which
		 * initList ran, and this format drops it.
		 */
		public String getValue() {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(value);
		}

		public void setValue(Date value) {
			this.value = value;
		}

		public boolean isDisable() {
			return disable;
		}

		public void setDisable(boolean disable) {
			this.disable = disable;
		}
	}
}
