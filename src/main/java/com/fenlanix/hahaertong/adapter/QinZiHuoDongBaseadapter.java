/*
 * Binds a list of activity listings to rows showing the name, date, place, price and sign-up
 * count, plus an optional price tag and icon. Each cover image is loaded from a fixed site prefix
 * plus the item's default_image path. Row views are cached in a holder, and each newly inflated
 * row sets its cover height from the screen height. Tapping a row opens ActivityActivity with the
 * item's goods id and use_coupon value as extras.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class QinZiHuoDongBaseadapter extends BaseAdapter {

	ArrayList<QinZiHuoDongModle.Data> arrayList;
	Context context;

	/**
	 * One ImageLoader instance is fetched when the adapter is built and used for every row's
	 * cover.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public QinZiHuoDongBaseadapter(ArrayList<QinZiHuoDongModle.Data> arrayList, Context context) {
		this.arrayList = arrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class viewHoder {
		TextView goodsName;
		TextView txt_pingtuan;
		TextView date;
		TextView qi;
		TextView reservations;
		TextView place;
		TextView price;
		ImageView defaultImage;
		LinearLayout lir_reser;
		ImageView img_nianka;
		RelativeLayout itemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder hoder;
		if (convertView == null) {
			hoder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qinzihuodong_list, null);
			hoder.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);

			hoder.date = (TextView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.tag_unhandled_key_event_manager);
			hoder.qi = (TextView) convertView.findViewById(R.id.qi);

			hoder.reservations = (TextView) convertView
					.findViewById(R.id.reservations);
			hoder.place = (TextView) convertView.findViewById(R.id.place);
			hoder.price = (TextView) convertView.findViewById(R.id.price);
			hoder.defaultImage = (ImageView) convertView
					.findViewById(com.hq.adsdk.maindafa.R.id.wrap_content);
			hoder.lir_reser = (LinearLayout) convertView
					.findViewById(R.id.lir_reser);
			hoder.itemView = (RelativeLayout) convertView
					.findViewById(R.id.itemView);
			hoder.img_nianka = (ImageView) convertView
					.findViewById(R.id.img_nianka);
			hoder.txt_pingtuan = (TextView) convertView
					.findViewById(R.id.txt_pingtuan);
			// 手机屏幕的高度
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			int height = display.getHeight();
			ViewGroup.LayoutParams layoutParams = hoder.defaultImage.getLayoutParams();
			// The cast above requires the context to be an Activity. Example: on a screen 1920
			// pixels tall the cover is (int)(1920 / 2.8) = 685 pixels high.
			layoutParams.height = (int) (height / 2.8);
			
			hoder.defaultImage.setLayoutParams(layoutParams);
			convertView.setTag(hoder);

		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		// Only a non-null status updates the tag: an empty value or "1" hides it, and any other
		// value shows the group price after a fixed prefix.
		if (arrayList.get(position).getTuan_status() != null) {
			if (arrayList.get(position).getTuan_status().equals("")
					|| arrayList.get(position).getTuan_status().equals("1")) {
				hoder.txt_pingtuan.setVisibility(View.GONE);
			} else {
				hoder.txt_pingtuan.setText("拼团价" +  arrayList.get(position).getTuan_price());
				hoder.txt_pingtuan.setVisibility(View.VISIBLE);
			}

		}

		// Same pattern for the icon: "0" hides it, and any other non-null value shows it.
		if (arrayList.get(position).getUse_coupon() != null) {

			if (arrayList.get(position).getUse_coupon().equals("0")) {
				hoder.img_nianka.setVisibility(View.GONE);
			} else {
				hoder.img_nianka.setVisibility(View.VISIBLE);

			}

		}

		// A null, "0" or empty count is displayed as 1, so a missing or zero count reads as one
		// sign-up group.
		if (arrayList.get(position).getReservations() != null
				&& !arrayList.get(position).getReservations().equals("0")
				&& !arrayList.get(position).getReservations().equals("")) {
			hoder.reservations.setText("累计"
					+ arrayList.get(position).getReservations() + "组报名");
		} else {
			hoder.reservations.setText("累计" + 1 + "组报名");
		}
		hoder.goodsName.setText(arrayList.get(position).getGoods_name());
		// A null date leaves the view as it was; otherwise the trimmed date is shortened by
		// subDate.
		if (arrayList.get(position).getDate() != null) {
			String date = subDate(arrayList.get(position).getDate().trim());
			hoder.date.setText(date);
		}
		hoder.place.setText(arrayList.get(position).getPlace());
		// 根据情况决定显示
		if (arrayList.get(position).getPrice().equals("免费")
				|| arrayList.get(position).getPrice().equals("面议")) {
			// For either fixed price label the qi view is hidden, and any other price shows it;
			// both branches set it so recycled rows stay correct.
			hoder.price.setText(arrayList.get(position).getPrice());
			hoder.qi.setVisibility(View.GONE);
		} else {
			hoder.qi.setVisibility(View.VISIBLE);
			hoder.price.setText(arrayList.get(position).getPrice());
		}
		// The image URL is the fixed site prefix followed by the item's default_image path,
		// unchanged.
		imageLoader.displayImage(
				"http://www.demo-kids.example/"
						+ arrayList.get(position).getDefault_image(),
				hoder.defaultImage);
		// The listener is rebuilt on each bind, so a recycled row opens the item now at this
		// position.
		hoder.itemView.setOnClickListener(new onListener(position));
		return convertView;
	}

	/**
	 * Returns the first six characters, then seven characters starting at the first '-'. Example:
	 * "abcd-efghij" gives "abcd-e" + "-efghij". The input needs at least six characters and a '-'
	 * with six more after it, or substring throws.
	 */
	public String subDate(String date) {
		String subdate = date.substring(0, 6)
				+ date.substring(date.indexOf("-"), date.indexOf("-") + 7);
		return subdate;
	}

	public class onListener implements View.OnClickListener {
		int position;

		public onListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 跳到活的详情页面，需要带入活动id
			Intent intent = new Intent();
			// Extras "id" and "isyouhuiquan" carry the goods id and use_coupon value of the item
			// at the captured position.
			intent.putExtra("id", arrayList.get(position).getGoods_id());
			intent.putExtra("isyouhuiquan", arrayList.get(position)
					.getUse_coupon());
			GOTO.execute((Activity) context, ActivityActivity.class, intent);
		}

	}
}
