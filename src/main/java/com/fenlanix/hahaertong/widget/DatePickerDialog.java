package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.adapter.DatePickerAdapter;
import com.fenlanix.hahaertong.adapter.DatePickerWeekAdapter;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {

	Activity context;
	OnDatePickerItemClick mOnDatePickerItemClick;

	public DatePickerDialog(Activity context, OnDatePickerItemClick mOnDatePickerItemClick) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		this.mOnDatePickerItemClick = mOnDatePickerItemClick;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.fenlanix.hahaertong.ui.R.layout.date_picker_dialog);

		GridView gridview = (GridView) findViewById(R.id.textSpacerNoButtons);
		GridView gridview2 = (GridView) findViewById(R.id.textSpacerNoTitle);
		GridView gridview3 = (GridView) findViewById(R.id.time);

		GridView week = (GridView) findViewById(R.id.title);
		GridView week2 = (GridView) findViewById(R.id.titleDividerNoCustom);
		GridView week3 = (GridView) findViewById(R.id.title_template);
		DatePickerWeekAdapter weekAdapter = new DatePickerWeekAdapter(context);
		week.setAdapter(weekAdapter);
		week2.setAdapter(weekAdapter);
		week3.setAdapter(weekAdapter);

		Calendar c = Calendar.getInstance();

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;

		TextView titleTextView = (TextView) findViewById(R.id.tag_unhandled_key_listeners);
		titleTextView.setText(year + "年" + month + "月");
		gridview.setAdapter(new DatePickerAdapter(context, year, month, mOnDatePickerItemClick, this));
		int m = month + 1;
		int y = year;
		if (m > 12) {
			y++;
			m = 1;
		}

		TextView titleTextView2 = (TextView) findViewById(R.id.text);
		titleTextView2.setText(y + "年" + m + "月");
		gridview2.setAdapter(new DatePickerAdapter(context, y, m, mOnDatePickerItemClick, this));

		m++;
		if (m > 12) {
			y++;
			m = 1;
		}
		TextView titleTextView3 = (TextView) findViewById(R.id.text2);
		titleTextView3.setText(y + "年" + m + "月");
		gridview3.setAdapter(new DatePickerAdapter(context, y, m, mOnDatePickerItemClick, this));
		
		findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog.this.dismiss();
			}
		});

	}

	public interface OnDatePickerItemClick {

		public void onItemClick(DatePickerAdapter.DateItem dateItem);
	}
}
