/*
 * Shows a list of saved reservation contacts as radio buttons, and fills the caller's name, phone,
 * email, address and remarks fields from whichever one is tapped. The adapter keeps the caller's
 * list and the form widgets it was given. Each Reservationists mark flag decides whether its row
 * is checked. A tap clears every mark, copies the chosen entry into the form, stores its rm_id,
 * marks it and calls notifyDataSetChanged, so getView redraws every row from the marks.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.modle.ActivityModel;

import java.util.ArrayList;

public class PostInfoGalleryAdapter extends BaseAdapter {
	/**
	 * The caller's own list object, not a copy, so mark changes made here are visible through the
	 * caller's reference.
	 */
	private ArrayList<ActivityModel.Reservationists> Reserva;
	EditText edit_mailbox, edit_phone;
	TextView txt_address;
	EditText edit_name;
	Context context;
	EditText edit_remarks;
	/**
	 * Id of the chosen contact: copied from the tapped entry, or set to "0" when a marked row's
	 * linkman equals the fixed label.
	 */
	private String rm_id;

	public PostInfoGalleryAdapter(Context context,
			ArrayList<ActivityModel.Reservationists> Reserva, EditText edit_mailbox,
			EditText edit_phone, EditText edit_name, TextView txt_address,
			EditText edit_remarks) {
		this.edit_mailbox = edit_mailbox;
		this.edit_phone = edit_phone;
		this.edit_name = edit_name;
		this.Reserva = Reserva;
		this.txt_address = txt_address;
		this.context = context;
		this.edit_remarks = edit_remarks;

	}

	@Override
	public int getCount() {
		return Reserva.size();

	}

	@Override
	public Object getItem(int positon) {
		// 返回该位置下的元素“值”。
		return Reserva.get(positon);

	}

	@Override
	public long getItemId(int positon) {
		// 得到元素的id,元素的位置。即positon.
		return positon;
	}

	private static class viewHoder {
		RadioButton radio_name;
	}

	// Creates the Views
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder hoder;
		if (convertView == null) {
			hoder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.abc_list_menu_item_layout, null);
			hoder.radio_name = (RadioButton) convertView
					.findViewById(com.fenlanix.hahaertong.ui.R.id.radio_name);

			convertView.setTag(hoder);

		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		// Both branches set the checked state, because a recycled row would otherwise keep the
		// state of the row it last showed.
		if (Reserva.get(position).isMark()) {
			if (Reserva.get(position).getLinkman().equals("使用新联系人")) {
				rm_id = "0";
			}
			hoder.radio_name.setChecked(true);
		} else {
			hoder.radio_name.setChecked(false);
		}
		hoder.radio_name.setText(Reserva.get(position).getLinkman());

		// A new listener is set on each bind, replacing a recycled view's old one, so the button
		// always acts on the position it now shows.
		hoder.radio_name.setOnClickListener(new Clicklisten(position));

		return convertView;
	}

	public class Clicklisten implements View.OnClickListener {
		int position;

		public Clicklisten(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Clearing every mark before marking the tapped entry leaves only that entry marked
			// once the click is handled.
			for (int i = 0; i < Reserva.size(); i++) {
				Reserva.get(i).setMark(false);
			}
			// The fixed-label entry empties the name field instead of copying its label into it.
			if (Reserva.get(position).getLinkman().equals("使用新联系人")) {
				edit_name.setText("");
			} else {
				edit_name.setText(Reserva.get(position).getLinkman());
			}
			txt_address.setTextColor(Color.parseColor("#3a3a3a"));
			txt_address.setText(Reserva.get(position).getAddress());
			edit_phone.setText(Reserva.get(position).getPhone_mob());
			edit_mailbox.setText(Reserva.get(position).getEmail());
			// Remarks are always cleared, because no entry carries a remarks value to fill in.
			edit_remarks.setText("");
			ActivityModel.Reservationists reserv = Reserva.get(position);
			rm_id = reserv.getRm_id();
			reserv.setMark(true);
			// Redraw so each radio button's checked state follows the new marks.
			notifyDataSetChanged();

		}

	}

}
