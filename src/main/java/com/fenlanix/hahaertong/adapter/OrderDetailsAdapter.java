/*
 * Shows one row per traveler of an order. Each row is filled from an EditModel in the list, and
 * the labels of the eight custom fields come from the shared OrderModel. getView inflates a new
 * row on every call and binds its views into instance fields. For each attribute it then either
 * fills the label and the value or hides the whole RelativeLayout when the value is null. The
 * count and items come straight from the list, and the position itself is used as the id.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.modle.OrderModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class OrderDetailsAdapter extends BaseAdapter {
	// 填充数据的list
	private ArrayList<EditModel> list;
	// 上下文
	private Context context;
	// 编号
	TextView num;
	/**
	 * These fields are reassigned on every getView call, so between calls they point only at the
	 * views of the most recently built row. In each group the txt_ view shows a label and the edt_
	 * view shows the value, and the lrl_ layout wraps both so that one setVisibility call hides
	 * the pair.
	 */
	TextView txt_name, txt_time, txt_card, txt_num, txt_che, txt_beizhu,
			txt_beizhu1, txt_beizhu2, txt_beizhu3, txt_beizhu4, txt_beizhu5,
			txt_beizhu6, edt_name, edt_time, edt_card, edt_num, edt_che,
			edt_beizhu, edt_beizhu1, edt_beizhu2, edt_beizhu3, edt_beizhu4,
			edt_beizhu5, edt_beizhu6;
	RelativeLayout lrl_name, lrl_card, lrl_time, lrl_num, lrl_che, lrl_beizhu,
			lrl_beizhu1, lrl_beizhu2, lrl_beizhu3, lrl_beizhu4, lrl_beizhu5,
			lrl_beizhu6;
	/**
	 * Supplies the labels for Field1 to Field8 and is shared by every row, while the values come
	 * per row from the list.
	 */
	OrderModel model;

	/**
	 * Keeps the list reference as given; getCount and getView read it by position, so items added
	 * to it later are picked up when the list view asks again.
	 */
	public OrderDetailsAdapter(Context context, ArrayList<EditModel> list,
			OrderModel model) {
		this.context = context;
		this.list = list;
		this.model = model;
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

	/**
	 * A new layout is inflated for each position and mConvertView is never reused, which the lint
	 * suppression allows. Because each row starts from a fresh layout, a row hidden with GONE for
	 * one traveler cannot stay hidden when another traveler is shown.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position,  View mConvertView, ViewGroup parent) {
		// 加载布局为一个视图
		View view =  LayoutInflater.from(context).inflate(
				R.layout.orderdetails_item, null);
		num = (TextView) view.findViewById(R.id.num);

		edt_name = (TextView) view.findViewById(R.id.edt_name);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		lrl_name = (RelativeLayout) view.findViewById(R.id.lrl_name);

		lrl_card = (RelativeLayout) view.findViewById(R.id.lrl_card);
		edt_card = (TextView) view.findViewById(R.id.edt_card);
		txt_card = (TextView) view.findViewById(R.id.txt_card);

		edt_time = (TextView) view.findViewById(R.id.edt_time);
		txt_time = (TextView) view.findViewById(R.id.txt_time);
		lrl_time = (RelativeLayout) view.findViewById(R.id.lrl_time);

		edt_num = (TextView) view.findViewById(R.id.edt_num);
		txt_num = (TextView) view.findViewById(R.id.txt_num);
		lrl_num = (RelativeLayout) view.findViewById(R.id.lrl_num);

		edt_che = (TextView) view.findViewById(R.id.edt_che);
		txt_che = (TextView) view.findViewById(R.id.txt_che);
		lrl_che = (RelativeLayout) view.findViewById(R.id.lrl_che);

		edt_beizhu = (TextView) view.findViewById(R.id.edt_beizhu);
		txt_beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
		lrl_beizhu = (RelativeLayout) view.findViewById(R.id.lrl_beizhu);

		edt_beizhu1 = (TextView) view.findViewById(R.id.edt_beizhu1);
		txt_beizhu1 = (TextView) view.findViewById(R.id.txt_beizhu1);
		lrl_beizhu1 = (RelativeLayout) view.findViewById(R.id.lrl_beizhu1);

		edt_beizhu2 = (TextView) view.findViewById(R.id.edt_beizhu2);
		txt_beizhu2 = (TextView) view.findViewById(R.id.txt_beizhu2);
		lrl_beizhu2 = (RelativeLayout) view.findViewById(R.id.lrl_beizhu2);

		edt_beizhu3 = (TextView) view.findViewById(R.id.edt_beizhu3);
		txt_beizhu3 = (TextView) view.findViewById(R.id.txt_beizhu3);
		lrl_beizhu3 = (RelativeLayout) view.findViewById(R.id.lrl_beizhu3);

		edt_beizhu4 = (TextView) view.findViewById(R.id.edt_beizhu4);
		txt_beizhu4 = (TextView) view.findViewById(R.id.txt_beizhu4);
		lrl_beizhu4 = (RelativeLayout) view.findViewById(R.id.lrl_beizhu4);

		edt_beizhu5 = (TextView) view.findViewById(R.id.edt_beizhu5);
		txt_beizhu5 = (TextView) view.findViewById(R.id.txt_beizhu5);
		lrl_beizhu5 = (RelativeLayout) view.findViewById(R.id.lrl_beizhu5);

		edt_beizhu6 = (TextView) view.findViewById(R.id.edt_beizhu6);
		txt_beizhu6 = (TextView) view.findViewById(R.id.txt_beizhu6);
		lrl_beizhu6 = (RelativeLayout) view.findViewById(R.id.lrl_beizhu6);
		// Positions start at 0, so the first row reads 出行人1 (traveler 1), the second 出行人2, and so
		// on.
		num.setText("出行人" + (position + 1));
		// Only null hides a row; an empty string still shows the label with an empty value. The
		// first four attributes use fixed labels for name, ID number, birth date and mobile
		// number.
		if (list.get(position).getChild_name() != null) {
			txt_name.setText("姓名");
			edt_name.setText(list.get(position).getChild_name());
		} else {
			lrl_name.setVisibility(View.GONE);
		}

		if (list.get(position).getIdcard() != null) {
			txt_card.setText("证件号码");
			edt_card.setText(list.get(position).getIdcard());
		} else {
			lrl_card.setVisibility(View.GONE);
		}

		if (list.get(position).getMonth() != null) {
			txt_time.setText("出生日期");
			edt_time.setText(list.get(position).getMonth());
		} else {
			lrl_time.setVisibility(View.GONE);
		}

		if (list.get(position).getMobile() != null) {
			txt_num.setText("手机号");
			edt_num.setText(list.get(position).getMobile());
		} else {
			lrl_num.setVisibility(View.GONE);
		}

		// From here, custom field N takes its value from the row's EditModel and its label from
		// model's field N. Field1 goes to the che row and Field2 to beizhu. Field3 to Field8 go to
		// beizhu1 to beizhu6, which is offset by two from their suffix.
		if (list.get(position).getField1() != null) {
			txt_che.setText(model.getField1());
			edt_che.setText(list.get(position).getField1());
		} else {
			lrl_che.setVisibility(View.GONE);
		}

		if (list.get(position).getField2() != null) {
			txt_beizhu.setText(model.getField2());
			edt_beizhu.setText(list.get(position).getField2());
		} else {
			lrl_beizhu.setVisibility(View.GONE);
		}

		if (list.get(position).getField3() != null) {
			txt_beizhu1.setText(model.getField3());
			edt_beizhu1.setText(list.get(position).getField3());
		} else {
			lrl_beizhu1.setVisibility(View.GONE);
		}

		if (list.get(position).getField4() != null) {
			txt_beizhu2.setText(model.getField4());
			edt_beizhu2.setText(list.get(position).getField4());
		} else {
			lrl_beizhu2.setVisibility(View.GONE);
		}

		if (list.get(position).getField5() != null) {
			txt_beizhu3.setText(model.getField5());
			edt_beizhu3.setText(list.get(position).getField5());
		} else {
			lrl_beizhu3.setVisibility(View.GONE);
		}

		if (list.get(position).getField6() != null) {
			txt_beizhu4.setText(model.getField6());
			edt_beizhu4.setText(list.get(position).getField6());
		} else {
			lrl_beizhu4.setVisibility(View.GONE);
		}

		if (list.get(position).getField7() != null) {
			txt_beizhu5.setText(model.getField7());
			edt_beizhu5.setText(list.get(position).getField7());
		} else {
			lrl_beizhu5.setVisibility(View.GONE);
		}

		if (list.get(position).getField8() != null) {
			txt_beizhu6.setText(model.getField8());
			edt_beizhu6.setText(list.get(position).getField8());
		} else {
			lrl_beizhu6.setVisibility(View.GONE);
		}
		return view;
	}

}
