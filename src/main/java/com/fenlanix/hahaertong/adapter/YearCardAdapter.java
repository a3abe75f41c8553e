/*
 * Lists year-card packages, each row showing the card name, integer amount and detail text with a
 * buy button, with its views cached in a holder tag. The row area and the button each get a Click
 * for that position. Click builds an Intent from the card plus the adapter's goods id, user flag
 * and coupon string, then opens XuanZeShuLiangActivity. The context must be an Activity because
 * the click casts it to one.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.modle.YearCardScpeModel;
import com.fenlanix.hahaertong.ui.XuanZeShuLiangActivity;

import java.util.ArrayList;

public class YearCardAdapter extends BaseAdapter {
	private final ArrayList<YearCardScpeModel> list;
	Context context;
	String goods_id;
	boolean isusr;
	String title;
	String isyouhuiquan;
	ActivityBean bean;

	/**
	 * goods_id, isusr and isyouhuiquan2 are forwarded unchanged as the goodsId, isusr and
	 * isyouhuiquan extras of every purchase Intent.
	 */
	public YearCardAdapter(Context context, ArrayList<YearCardScpeModel> list, boolean isusr, String goods_id, String title, ActivityBean bean, String isyouhuiquan2) {
		this.context = context;
		this.list = list;
		this.goods_id = goods_id;
		this.isusr = isusr;
		this.title = title;
		this.bean = bean;
		this.isyouhuiquan = isyouhuiquan2;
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
		viewHoder holder = null;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
			holder.package_name = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.package_name);
			holder.package_price = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.package_price);
			holder.rlr = (RelativeLayout) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.rlr);
			holder.pintuan = (ImageView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.pintuan);
			holder.txt_chakan = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_chakan);
			holder.package_button = (Button) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.package_button);
			convertView.setTag(holder);
		}
		else {
			holder = (viewHoder) convertView.getTag();
		}
		// Detail colour, detail visibility and the hidden pintuan image are set on every bind, so
		// a recycled row cannot keep another row's state.
		holder.txt_chakan.setTextColor(context.getResources().getColor(com.fenlanix.hahaertong.ui.R.color.dis_color));
		holder.txt_chakan.setVisibility(View.VISIBLE);
		holder.txt_chakan.setText(list.get(position).getDetail());
		holder.pintuan.setVisibility(View.GONE);
		holder.package_name.setText(list.get(position).getCard_name());
		// The amount string is parsed to an int and turned back into text, so "0128" shows as
		// "128"; a non-integer such as "12.5", or null, throws NumberFormatException.
		holder.package_price.setText(Integer.parseInt(list.get(position).getAmount()) + "");
		// A new Click per bind ties both listeners to this row's current position.
		holder.rlr.setOnClickListener(new Click(position));
		holder.package_button.setText("立即购买");
		holder.package_button.setOnClickListener(new Click(position));
		return convertView;
	}

	/**
	 * Captures a position so the handler reads the card at that index when tapped, not when bound.
	 */
	private class Click implements android.view.View.OnClickListener {
		int position;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent it1 = new Intent();
			it1.putExtra("spec_id", list.get(position).getCard_id());
			it1.putExtra("price", list.get(position).getAmount());
			it1.putExtra("goodsId", goods_id);
			it1.putExtra("isusr", isusr);
			// isyear goes out as an int and isusr as a boolean, so the receiving screen must read
			// them with matching types.
			it1.putExtra("isyear", 1);
			it1.putExtra("txt_yearcard", list.get(position).getCard_name());
			it1.putExtra("title", list.get(position).getCard_name());
			it1.putExtra("adult_num", "0");
			it1.putExtra("child_num", "0");
			it1.putExtra("date", "");
			// The card's validity in days is wrapped in a fixed label, so 365 gives the label,
			// then 365, then a day suffix.
			it1.putExtra("place", "有效期："+list.get(position).getValid_time()+"天");
			// This uses the same key as the earlier put, so it replaces that value and the extra
			// carries this prompt text rather than the card name.
			it1.putExtra("txt_yearcard", "请选择数量");
			it1.putExtra("isyouhuiquan", isyouhuiquan);
			// The cast throws ClassCastException if the adapter was built with a context that is
			// not an Activity.
			GOTO.execute((Activity) context, XuanZeShuLiangActivity.class, it1);
		}

	}

	private static class viewHoder {
		TextView txt_chakan, package_name, package_price;
		RelativeLayout rlr;
		ImageView pintuan;
		Button package_button;
	}
}
