package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 专题页活动列表
 */
public class ZhuanTiAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<ZuanTiModle.Data> list;

	public ZhuanTiAdapter(Activity context, ArrayList<ZuanTiModle.Data> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<ZuanTiModle.Data>() : list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zhuanti_activity_item, null);
		}
		final ZuanTiModle.Data item = list.get(position);
		((TextView) convertView.findViewById(R.id.id_index_gallery_item_text)).setText(item.getGoods_name());
		((TextView) convertView.findViewById(R.id.txt_num)).setText(item.getReservations() + "组报名");
		TextView price = (TextView) convertView.findViewById(R.id.txt_price);
		if ("0.00".equals(item.getPrice())) {
			price.setText("免费");
		} else {
			price.setText("¥" + new DecimalFormat("##.##").format(Double.parseDouble(item.getPrice())) + "元起");
		}
		// 支持畅玩卡或优惠券时显示角标
		convertView.findViewById(R.id.img_nianka).setVisibility(
				"1".equals(item.getUse_coupon()) || "1".equals(item.getUse_nums()) ? View.VISIBLE : View.GONE);
		ImageLoader.getInstance().displayImage("http://www.kidsevents.example/" + item.getGoods_img(),
				(ImageView) convertView.findViewById(R.id.id_index_gallery_item_image), ImageConfig.radio10Options);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", item.getGoods_id());
				intent.putExtra("isyouhuiquan", "0");
				GOTO.execute(context, ActivityActivity.class, intent);
			}
		});
		return convertView;
	}
}
