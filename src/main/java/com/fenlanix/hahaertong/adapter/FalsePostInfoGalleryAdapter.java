/*
 * Shows saved contacts as radio buttons and, when one is tapped, copies its details into form
 * views owned by the caller. The tap handler clears the mark flag on every contact and fills name,
 * address, phone and email. It also clears remarks, remembers the contact's rm_id and marks the
 * tapped contact. It then calls notifyDataSetChanged, so getView redraws every radio button from
 * the mark flags. Only the marked contact shows as checked, which makes the list behave as a
 * single choice.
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
import com.fenlanix.hahaertong.modle.ActivityFalseModel;

import java.util.ArrayList;

public class FalsePostInfoGalleryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String rm_id;
	EditText edit_mailbox, edit_phone, edit_name,edit_remarks;
	TextView txt_address;
	private ArrayList<ActivityFalseModel.Reservationists> Reserva;

	public FalsePostInfoGalleryAdapter(Context context,
			ArrayList<ActivityFalseModel.Reservationists> Reserva,
			EditText edit_mailbox, EditText edit_phone, EditText edit_name,
			TextView txt_address,EditText edit_remarks) {
		super();
		this.edit_mailbox = edit_mailbox;
		this.edit_phone = edit_phone;
		this.edit_name = edit_name;
		this.mInflater = LayoutInflater.from(context);
		this.Reserva = Reserva;
		this.txt_address = txt_address;
		this.edit_remarks = edit_remarks;
	}

	@Override
	public int getCount() {
		return Reserva.size();
	}

	@Override
	public Object getItem(int position) {
		return Reserva.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHoder holder;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = mInflater.inflate(
					com.hq.adsdk.maindafa.R.layout.abc_list_menu_item_layout,
					null);
			holder.radio_name = (RadioButton) convertView
					.findViewById(com.fenlanix.hahaertong.ui.R.id.radio_name);
			convertView.setTag(holder);

		} else {
			holder = (viewHoder) convertView.getTag();
		}
		// The checked state is set from the model on every bind, in both branches, so a recycled
		// row never keeps the previous contact's check. When the marked entry is the fixed 使用新联系人
		// label, rm_id becomes "0".
		if (Reserva.get(position).isMark()) {
			if (Reserva.get(position).getLinkman()
					.equals("使用新联系人")) {
				rm_id = "0";
			}
			holder.radio_name.setChecked(true);
		} else {
			holder.radio_name.setChecked(false);
		}
		holder.radio_name.setText(Reserva.get(position).getLinkman());
		// A new listener bound to this position replaces the one left from the row's previous use.
		holder.radio_name.setOnClickListener(new Clicklisten(position));
		return convertView;
	}

	public class Clicklisten implements View.OnClickListener {
		int position;

		public Clicklisten(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			for (int i = 0; i < Reserva.size(); i++) {
				Reserva.get(i).setMark(false);
			}
			// The fixed 使用新联系人 entry leaves the name box empty instead of copying the label text
			// into it.
			if (Reserva.get(position).getLinkman()
					.equals("使用新联系人")) {
				edit_name.setText("");
			} else {
				edit_name.setText(Reserva.get(position).getLinkman());
			}
			// The address text is reset to dark grey on each pick.
			txt_address.setTextColor(Color.parseColor("#3a3a3a"));
			txt_address.setText(Reserva.get(position).getAddress());
			edit_phone.setText(Reserva.get(position).getPhone_mob());
			edit_mailbox.setText(Reserva.get(position).getEmail());
			edit_remarks.setText("");
			ActivityFalseModel.Reservationists Reservationists = Reserva.get(position);
			rm_id = Reservationists.getRm_id();
			Reservationists.setMark(true);
			notifyDataSetChanged();

		}

	}

	private static class viewHoder {
		RadioButton radio_name;
	}

}
