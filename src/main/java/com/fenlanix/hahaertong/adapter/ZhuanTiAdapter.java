/*
 * Lists topic activities, each row showing a name, price, sign-up count, badge and image, and
 * opens the ActivityActivity screen for that item when tapped.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.ZuanTiModle;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 专题页的活动列表
 */
public class ZhuanTiAdapter extends BaseAdapter {
	private Activity context;
	private List<ZuanTiModle.Data> list;

	public ZhuanTiAdapter(Activity context, List<ZuanTiModle.Data> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = context.getLayoutInflater().inflate(R.layout.zhuanti_activity_item, null);
		}
		// Price text: only the exact string "0.00" shows 免费, and anything else gets ¥ in front, so
		// "25.00" shows ¥25.00 and "0" shows ¥0. The sign-up count gets 组报名 appended.
		final ZuanTiModle.Data data = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(data.getGoods_name());
		((TextView) convertView.findViewById(R.id.price)).setText("0.00".equals(data.getPrice()) ? "免费" : "¥" + data.getPrice());
		((TextView) convertView.findViewById(R.id.reservations)).setText(data.getReservations() + "组报名");
		// Shown when either use_coupon or use_nums is "1"; it is set on every bind so a recycled
		// row does not keep a previous row's badge.
		convertView.findViewById(R.id.img_nianka).setVisibility("1".equals(data.getUse_coupon()) || "1".equals(data.getUse_nums()) ? View.VISIBLE : View.GONE);
		// goods_img is joined to a fixed site address to form the full image address.
		ImageLoader.getInstance().displayImage("http://www.kidsevents.example/" + data.getGoods_img(),
				(ImageView) convertView.findViewById(R.id.defaultImage), ImageConfig.radio10Options);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras carry goods_id under "id" and "0" under "isyouhuiquan"; data is this
				// row's item, because a new listener replaces the old one on every bind.
				Intent intent = new Intent();
				intent.putExtra("id", data.getGoods_id());
				intent.putExtra("isyouhuiquan", "0");
				GOTO.execute(context, ActivityActivity.class, intent);
			}
		});
		return convertView;
	}
}
