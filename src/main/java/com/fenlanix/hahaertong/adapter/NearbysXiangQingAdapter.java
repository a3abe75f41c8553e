/*
 * Builds a sectioned list for a shop detail screen from one flat list, in which section headers
 * are ordinary items. getItemViewType sorts each item into one of three layouts: goods rows,
 * header rows whose goods name is in groupkey, and recommended-shop rows whose type ends in
 * "tuijian". getView inflates and caches a holder for each layout, then binds the fields that
 * layout needs. Taps go through relOnclick, which opens an activity, a course, another shop's
 * detail, or a section's "more" list, passing along the model, title and isnearbysxiangqing it was
 * built with.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysGengDuoActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataCache;

import java.util.ArrayList;

public class NearbysXiangQingAdapter extends BaseAdapter {
	private ArrayList<NearbysXiangQingModel.Shop_act> list;
	/**
	 * Goods names that mark a header row. getItemViewType tests membership here, so an item with
	 * one of these names counts as a header.
	 */
	private ArrayList<String> groupkey = new ArrayList<>();
	Activity context;
	/**
	 * model and title are not read while binding rows; they are only put into the intent when a
	 * section header is tapped.
	 */
	NearbysXiangQingModel model;
	String title;
	int isnearbysxiangqing;

	public NearbysXiangQingAdapter(Activity context,
			ArrayList<NearbysXiangQingModel.Shop_act> list, NearbysXiangQingModel model,
			String title,int isnearbysxiangqing) {
		this.context = context;
		this.list = list;
		this.model = model;
		this.title = title;
		this.isnearbysxiangqing=isnearbysxiangqing;
		groupkey.add("活动");
		groupkey.add("课程/服务");
		groupkey.add("你可能还感兴趣");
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
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The recommendation test runs first, so an item whose type ends in "tuijian" is type 2
		// even if its name is a header key.
		if (list.get(position).getType().endsWith("tuijian")) {
			return 2;
		} else {
			if (groupkey.contains(list.get(position).getGoods_name())) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class CacheView {
		public TextView shopName;
		public ImageView img_title;
		public TextView txt_shangqu;
		public TextView ji;
		public RelativeLayout rel;
		public TextView txt_price;

		CacheView(View view) {
			this.shopName = (TextView) view.findViewById(R.id.shopName);
			this.img_title = (ImageView) view.findViewById(R.id.img_title);
			this.txt_shangqu = (TextView) view.findViewById(R.id.txt_shangqu);
			this.ji = (TextView) view.findViewById(R.id.ji);
			this.rel = (RelativeLayout) view.findViewById(R.id.rel);
			this.txt_price = (TextView) view.findViewById(R.id.txt_price);

		}
	}

	/**
	 * Header row views, filled directly in getView instead of by a constructor.
	 */
	private static class HolderView {
		TextView shopName;
		TextView txt_genduo;
		ImageView img_gengduo;
	}

	/**
	 * Recommended-shop row views, including the rating bar and the distance text.
	 */
	private static class TuiView {
		public TextView shopName;
		public RatingBar ratingbarId;
		public ImageView img_title;
		public TextView txt_shangqu;
		public TextView ji;
		public TextView txt_juli;

		TuiView(View view) {
			this.shopName = (TextView) view.findViewById(R.id.shopName);
			this.ratingbarId = (RatingBar) view.findViewById(R.id.ratingbarId);
			this.img_title = (ImageView) view.findViewById(R.id.img_title);
			this.txt_shangqu = (TextView) view.findViewById(R.id.txt_shangqu);
			this.ji = (TextView) view.findViewById(R.id.ji);
			this.txt_juli = (TextView) view.findViewById(R.id.txt_juli);

		}
	}

	/**
	 * Keeps a row position and picks a destination from that item on tap. The type is tested
	 * first, for "act", "kecheng" and "tuijian", and the goods name is then tested against the two
	 * header names. An item matching none of these does nothing.
	 */
	private class relOnclick implements View.OnClickListener {
		int num;

		public relOnclick(int num) {
			this.num = num;
		}

		@Override
		public void onClick(View v) {
			if (list.get(num).getType().equals("act")) {
				Intent intent = new Intent();
				intent.putExtra("id", list.get(num).getGoods_id());
				GOTO.execute(context, ActivityActivity.class, intent);
			} else if (list.get(num).getType().equals("kecheng")) {
				Intent intent = new Intent();
				intent.putExtra("shop_id", list.get(num).getShop_id());
				intent.putExtra("goods_id", list.get(num).getGoods_id());
				intent.putExtra("isnearbysxiangqing", isnearbysxiangqing);
				GOTO.execute(context, NearbysCourseXiangQingActivity.class,
						intent);
			} else if (list.get(num).getType().equals("tuijian")) {
				Intent intent = new Intent();
				intent.putExtra("id", list.get(num).getShop_id());
				GOTO.execute(context, NearbysXiangQingActivity.class, intent);
			} else if (list.get(num).getGoods_name().equals("活动")) {
				Intent intent = new Intent();
				// Both header branches pass the same model and title. They differ only in the type
				// extra, "act" or "kecheng", and only the course branch adds isnearbysxiangqing.
				intent.putExtra("gengduo", model);
				intent.putExtra("title", title);
				intent.putExtra("type", "act");
				GOTO.execute(context, NearbysGengDuoActivity.class, intent);
			} else if (list.get(num).getGoods_name().equals("课程/服务")) {
				Intent intent = new Intent();
				intent.putExtra("gengduo", model);
				intent.putExtra("title", title);
				intent.putExtra("type", "kecheng");
				intent.putExtra("isnearbysxiangqing", isnearbysxiangqing);
				GOTO.execute(context, NearbysGengDuoActivity.class, intent);
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView cacheView = null;
		HolderView holderView = null;
		TuiView tuiView = null;
		// The view type is computed once and drives all three switches below, so inflation, holder
		// lookup and binding agree on the layout.
		int type = getItemViewType(position);
		LayoutInflater layoutInflater = context.getLayoutInflater();
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = layoutInflater.inflate(
						R.layout.nearbysxiangqing_list_item, null);
				cacheView = new CacheView(convertView);
				convertView.setTag(cacheView);
				break;
			case 1:
				convertView = layoutInflater.inflate(
						R.layout.nearbysxiangqing_list_item2, parent, false);
				holderView = new HolderView();
				holderView.txt_genduo = (TextView) convertView
						.findViewById(R.id.txt_genduo);
				holderView.shopName = (TextView) convertView
						.findViewById(R.id.shopName);
				holderView.img_gengduo = (ImageView) convertView
						.findViewById(R.id.img_gengduo);
				convertView.setTag(holderView);
				break;
			case 2:
				convertView = layoutInflater.inflate(
						R.layout.list_course_listview, parent, false);
				tuiView = new TuiView(convertView);
				convertView.setTag(tuiView);
				break;
			}
		} else {
			// A recycled view comes from a row of the same view type, so its tag can be cast to
			// that type's holder.
			switch (type) {
			case 0:
				cacheView = (CacheView) convertView.getTag();
				break;
			case 1:
				holderView = (HolderView) convertView.getTag();
				break;
			case 2:
				tuiView = (TuiView) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case 0:
			cacheView.rel.setOnClickListener(new relOnclick(position));
			cacheView.shopName.setText(list.get(position).getGoods_name());
			ImageLoader.getInstance().displayImage(
					list.get(position).getDefault_image(), cacheView.img_title);
			cacheView.txt_price.setText("¥" + list.get(position).getPrice());
			cacheView.txt_shangqu.setText(list.get(position).getCate_name());
			// Shows the age range, so a min of 3 and a max of 6 give "3岁—6岁". In this layout the
			// age view is never hidden.
			cacheView.ji.setText(list.get(position).getMin_age() + "岁—"
					+ list.get(position).getMax_age() + "岁");
			break;
		case 1:
			holderView.shopName.setText(list.get(position).getGoods_name());
			// A header whose isnum is "0" hides its arrow and text, except "你可能还感兴趣", which shows
			// the label "推广" without the arrow. Any other header shows "查看更多" with the arrow and
			// becomes tappable.
			if (list.get(position).getIsnum().equals("0")) {
				holderView.img_gengduo.setVisibility(View.GONE);
				holderView.txt_genduo.setVisibility(View.GONE);
				if (list.get(position).getGoods_name().equals("你可能还感兴趣")) {
					holderView.txt_genduo.setVisibility(View.VISIBLE);
					holderView.img_gengduo.setVisibility(View.GONE);
					holderView.txt_genduo.setText("推广");
				}
			} else {
				holderView.txt_genduo.setVisibility(View.VISIBLE);
				holderView.txt_genduo.setText("查看更多");
				holderView.img_gengduo.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new relOnclick(position));
			}
			break;
		case 2:
			NearbysXiangQingModel.Shop_act manage_tuijian = list.get(position);
			tuiView.shopName.setText(manage_tuijian.getStore_name() + "("
					+ manage_tuijian.getShop_name() + ")");
			// avgsort is halved and truncated to whole stars, so "7.5" gives 3.75 and a rating of
			// 3. Float.parseFloat throws NumberFormatException for text that is not a number.
			int fis = (int) (Float.parseFloat(manage_tuijian.getAvgsort()) / 2);
			tuiView.ratingbarId.setRating(fis);
			tuiView.txt_shangqu.setText(manage_tuijian.getRegion_name());
			tuiView.ji.setText(manage_tuijian.getCate_name());
			ImageLoader.getInstance().displayImage(
					manage_tuijian.getDefault_image(), tuiView.img_title);
			// Distance is filled in only when DataCache holds a location; otherwise txt_juli is
			// left as it is.
			if (DataCache.location != null) {
				// getDistance gets the user's longitude and latitude, then the shop's map_lng and
				// map_lat parsed as doubles, and parseDistance formats the result as text.
				tuiView.txt_juli.setText(CommonUtil.parseDistance(CommonUtil
						.getDistance(DataCache.location.getLongitude(),
								DataCache.location.getLatitude(), Double
										.parseDouble(manage_tuijian.getMap_lng()),
								Double.parseDouble(manage_tuijian.getMap_lat()))));
			}

			// A recommendation row is tapped as a whole, so the listener goes on the row view and
			// is rebound on each bind with the current position.
			convertView.setOnClickListener(new relOnclick(position));
			break;
		}
		return convertView;
	}
}
