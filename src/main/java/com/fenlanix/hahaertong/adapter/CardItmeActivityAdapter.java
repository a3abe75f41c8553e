/*
 * Backs a list of ActivityBean entries, each row showing a name, price, age text, image and two
 * flag labels, and opens ActivityActivity when tapped. getView inflates a row once and keeps its
 * views in a viewHoder tag so recycled rows skip the lookups. Every bound value is then reset for
 * the current position, because a recycled row still carries the previous item's text and
 * visibility.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class CardItmeActivityAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityBean> list;

	/**
	 * The list is stored as given, not copied, so changes to it show after notifyDataSetChanged; a
	 * null list gives a count of zero.
	 */
	public CardItmeActivityAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		viewHoder holder;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.card_item_activity_list_item, null);
			holder.act_name = (TextView) convertView
					.findViewById(com.hq.adsdk.maindafa.R.id.FUNCTION);
			holder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.txt_shuoming = (TextView) convertView
					.findViewById(R.id.txt_shuoming);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.act_img = (ImageView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.CTRL);
			holder.txt_coupons=(TextView) convertView.findViewById(R.id.txt_coupons);
			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}

		final ActivityBean bean = list.get(position);
		// getPrice must not be null here since equals is called on it; any price other than the
		// literal "免费" gets "起" appended, so "30" shows as "30起".
		if(!bean.getPrice().equals("免费")){
			holder.txt_price.setText(bean.getPrice()+"起");
		}else{
			holder.txt_price.setText(bean.getPrice());
		}
		// Both flags count as set only for the exact string "1"; null or any other value hides the
		// label, which also clears a visibility left from a recycled row.
		if(bean.getUse_nums()!=null&&bean.getUse_nums().equals("1")){
			holder.txt_num.setVisibility(View.VISIBLE);
		}else{
			holder.txt_num.setVisibility(View.GONE);
		}
		if(bean.getUse_coupon()!=null&&bean.getUse_coupon().equals("1")){
			holder.txt_coupons.setVisibility(View.VISIBLE);
		}else{
			holder.txt_coupons.setVisibility(View.GONE);
		}
		holder.txt_shuoming.setText(bean.getAge());
		holder.act_name.setText(bean.getGoodsName());
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(),
				holder.act_img, ImageConfig.radio10Options);
		// The listener is replaced on each bind so it captures this position's bean; it passes the
		// goods id and coupon flag as extras, and the cast needs the adapter's Context to be an
		// Activity.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", bean.getGoodsId());
				intent.putExtra("isyouhuiquan", bean.getUse_coupon());
				GOTO.execute((Activity) CardItmeActivityAdapter.this.context,
						ActivityActivity.class, intent);
			}
		});

		return convertView;
	}

	private static class viewHoder {
		private TextView act_name, txt_price, txt_shuoming, txt_num,txt_coupons;
		private ImageView act_img;
	}

}
