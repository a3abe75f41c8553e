/*
 * Lists shops, one row each, showing the store name with its branch, a star rating, region,
 * category, an image and the distance from the cached location. When the default image fails to
 * load, the store logo is loaded into the same view instead. Tapping a row opens
 * NearbysXiangQingActivity with that shop's id.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataCache;

import java.util.List;

public class ListCourseAdapter extends BaseAdapter {
	private List<ShopBean> list;
	private Activity context;
	public ListCourseAdapter(Activity cxt, List list) {
		this.context = cxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list==null?0:list.size();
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
		CacheView cacheView;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.list_course_listview, null);
			cacheView = new CacheView(convertView);
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}
		final ShopBean item = list.get(position);
		// An empty shop name shows the store name alone; otherwise the result is "Store(Shop)".
		if(item.getShopName().equals("")){
			cacheView.shopName.setText(item.getStoreName());
		}else{
			cacheView.shopName.setText(item.getStoreName()+"("+item.getShopName()+")");
		}
		if(item.getAvgsort()!=null){
			// avgsort is halved and truncated to whole stars: "9" gives 4.5, then 4; "7.8" gives
			// 3.9, then 3. The rating is set only when avgsort is present.
			int Evaluate=(int)(Double.parseDouble(item.getAvgsort())/2);
			cacheView.ratingbarId.setRating(Evaluate);
		}
		cacheView.txt_shangqu.setText(item.getRegion_name());//商区
		cacheView.ji.setText(item.getCate_name());//等级
		
		// The options cache in memory and on disk, so scrolling back to a row reuses the loaded
		// image.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// A final copy so the failure callback can reach this row's image view.
		final CacheView cacheView2=cacheView;
		ImageLoader.getInstance().displayImage(item.getDefaultImage(),cacheView.img_title,options,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// On failure, the store logo is loaded into the same view. Its options show the
				// tudiushi drawable when the logo is also missing or fails.
				DisplayImageOptions options1=new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.tudiushi)
						.showImageOnFail(R.drawable.tudiushi)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.build();
				ImageLoader.getInstance().displayImage(item.getStore_logo(),cacheView2.img_title,options1);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		// Distance is shown only when a location is cached and its address is neither the text
		// "null" nor empty; otherwise the field is hidden. getDistance takes the current longitude
		// and latitude, then the shop's.
		if(DataCache.location!=null&&!DataCache.location.getAddress().equals("null")&&!DataCache.location.getAddress().equals("")){
			cacheView.txt_juli.setText(CommonUtil.parseDistance(CommonUtil.getDistance(DataCache.location.getLongitude(), DataCache.location.getLatitude(),item.getMapLng(), item.getMapLat())));
		}else{
			cacheView.txt_juli.setVisibility(View.GONE);
		}
		
		// Each bind attaches a new listener holding this row's position.
		convertView.setOnClickListener(new onClick(position));
		return convertView;
	}
	
	 /**
	  * Looks up the shop at click time by the stored position and passes its id to the detail
	  * screen.
	  */
	 class onClick implements View.OnClickListener{
		 int num;
		 public onClick(int num) {
			this.num=num;
		}
		@Override
		public void onClick(View view) {
				Intent intent=new Intent();
				intent.putExtra("id", list.get(num).getShopId());
				GOTO.execute(context, NearbysXiangQingActivity.class,intent);
		}
		 
	 }
	/**
	 * Resolves every row view once in its constructor, so getView only rebinds values.
	 */
	private static class CacheView{
		public CacheView(View itemview) {
			shopName=(TextView) itemview.findViewById(R.id.shopName);
			ratingbarId=(RatingBar) itemview.findViewById(R.id.ratingbarId);
			img_title=(ImageView) itemview.findViewById(R.id.img_title);
			txt_shangqu=(TextView) itemview.findViewById(R.id.txt_shangqu);
			ji=(TextView) itemview.findViewById(R.id.ji);
			txt_juli=(TextView) itemview.findViewById(R.id.txt_juli);
		}
		TextView shopName;
		RatingBar ratingbarId;
		ImageView img_title;
		TextView txt_shangqu;
		TextView ji;
		TextView txt_juli;
	}
}
