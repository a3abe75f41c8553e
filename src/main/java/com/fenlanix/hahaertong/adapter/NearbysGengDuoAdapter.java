/*
 * Turns a list of shop items into list rows that show name, image, price, category and an optional
 * age range. getView inflates a row only when the list hands over no recycled view, and caches the
 * row's child views in a CacheView tag so later binds skip the lookups. Each bind attaches a new
 * relOnclick for the row's position. On a tap, that listener reads the item's type and opens
 * either the activity page or the course page. The isnearbysxiangqing value given to the
 * constructor is only forwarded to the course page.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class NearbysGengDuoAdapter extends BaseAdapter {
	private List<NearbysXiangQingModel.Shop_act> list;
	Activity context;
	int isnearbysxiangqing=0;

	public NearbysGengDuoAdapter(Activity context,
			List list,int isnearbysxiangqing) {
		this.context = context;
		// The list is stored as given, and getCount calls size() on it, so it has to be non-null
		// before the adapter is attached.
		this.list = list;
		this.isnearbysxiangqing=isnearbysxiangqing;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
   
    
   
	/**
	 * Holds one row's child views, looked up once when the row is inflated and then reached
	 * through the row's tag.
	 */
	private class CacheView {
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
	 * Keeps a row position and looks the item up only when the tap happens. Types other than "act"
	 * and "kecheng" leave the tap with no effect.
	 */
	private class relOnclick implements View.OnClickListener{
		int num;
        public relOnclick(int num){
        	this.num=num;
        }
		@Override
		public void onClick(View v) {
			 if(list.get(num).getType().equals("act")){
				 Intent intent=new Intent();
				 intent.putExtra("id", list.get(num).getGoods_id());
				 GOTO.execute(context, ActivityActivity.class, intent);
			 }else if(list.get(num).getType().equals("kecheng")){
				 Intent intent=new Intent();
				 intent.putExtra("shop_id", list.get(num).getShop_id());
				 intent.putExtra("goods_id", list.get(num).getGoods_id());
				 intent.putExtra("isnearbysxiangqing", isnearbysxiangqing);
				 GOTO.execute(context, NearbysCourseXiangQingActivity.class,
		                    intent);
			 }
		}
		 
	 }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView cacheView = null;
		LayoutInflater layoutInflater = context.getLayoutInflater();
		// A null convertView means there is no recycled row to reuse. Otherwise the tag set below
		// already holds that row's cached views.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.nearbysxiangqing_list_item,
					null);
			cacheView = new CacheView(
					convertView);
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}
		
		// The listener is replaced on every bind because a recycled row may have shown a different
		// position before.
		cacheView.rel.setOnClickListener(new relOnclick(position));
		cacheView.shopName.setText(list.get(position).getGoods_name());
		ImageLoader.getInstance().displayImage(list.get(position).getDefault_image(), cacheView.img_title);
		cacheView.txt_price.setText("¥"+list.get(position).getPrice());
		cacheView.txt_shangqu.setText(list.get(position).getCate_name());
		// With no minimum age the age view is hidden (8 is View.GONE). Otherwise it is shown (0 is
		// View.VISIBLE) as a range, so a min of 3 and a max of 6 give "3岁——6岁".
		if(list.get(position).getMin_age()==null){
			cacheView.ji.setVisibility(8);
		}else{
			cacheView.ji.setVisibility(0);
			cacheView.ji.setText(list.get(position).getMin_age()+"岁——"+ list.get(position).getMax_age()+"岁");
		}
		
		return convertView;
	}
}
