/*
 * Binds a list of topic goods into a horizontal RecyclerView, one card per entry.
 * onCreateViewHolder inflates the card and caches its child views in MyViewHolder.
 * onBindViewHolder fills the name, sign-up count, badge, price and rounded image for each
 * position. The listener given to setItemClickListener is copied into each holder only when that
 * holder is created, so it must be set before the list first lays out.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.ZuanTiModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页专题recyclerview
 * 
 */
public class HomeZhuanTiRecylerviewHorizontalAdapter extends RecyclerView.Adapter<HomeZhuanTiRecylerviewHorizontalAdapter.MyViewHolder>
{

	private LayoutInflater mInflater;
	/**
	 * Never null: the constructor swaps a null argument for an empty list. A non-null list is kept
	 * by reference, so the caller's later changes appear after a notify call.
	 */
	private List<ZuanTiModle.Data> mDatas;
	/**
	 * Read only in onCreateViewHolder; holders already created keep whatever listener was set at
	 * that time, possibly null.
	 */
	MyItemClickListener mItemClickListener;

	public HomeZhuanTiRecylerviewHorizontalAdapter(Context context, List<ZuanTiModle.Data> datats)
	{
		mInflater = LayoutInflater.from(context);
		mDatas = datats == null ? new ArrayList<ZuanTiModle.Data>() : datats;
	}

	/**
	 * Holds the card's child views, which onCreateViewHolder fills. The whole card view is the
	 * click target, and clicks are forwarded with the holder's position.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		public MyViewHolder(View view,MyItemClickListener mListener)
		{
			super(view);
			this.mListener = mListener;
			view.setOnClickListener(this);
		}

		ImageView mImg;
		TextView mTxt;
		TextView txt_num;
		TextView txt_price;
		ImageView img_nianka;
		View view_recyler;
		private MyItemClickListener mListener;

		@Override
		public void onClick(View v) {
			if(mListener != null){
				// getPosition is read at click time, so the index reflects the holder's current
				// binding rather than the one at creation.
				mListener.onItemClick(v,getPosition());
			}
		}
	}

	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}

	/**
	 * 创建ViewHolder
	 */
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View view = mInflater.inflate(R.layout.home_zhuantirecycler_item,
				viewGroup, false);
		MyViewHolder viewHolder = new MyViewHolder(view,mItemClickListener);

		viewHolder.mImg = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_image);
		viewHolder.mTxt = (TextView) view
				.findViewById(R.id.id_index_gallery_item_text);
		viewHolder.txt_price=(TextView)view.findViewById(R.id.txt_price);
		viewHolder.txt_num=(TextView)view.findViewById(R.id.txt_num);
		viewHolder.view_recyler=(View)view.findViewById(R.id.view_recyler);
		viewHolder.img_nianka=(ImageView)view.findViewById(R.id.img_nianka);
		return viewHolder;
	}

	/**
	 * 设置值
	 */
	@Override
	public void onBindViewHolder(final MyViewHolder viewHolder, final int i)
	{

		// The trailing view_recyler is shown only on the last card; with 5 items only position 4
		// shows it. Both branches are needed because recycled holders carry the previous
		// visibility.
		if(mDatas.size()-1==i){
			viewHolder.view_recyler.setVisibility(View.VISIBLE);
		}else{
			viewHolder.view_recyler.setVisibility(View.GONE);
		}

		viewHolder.mTxt.setText(mDatas.get(i).getGoods_name());
		viewHolder.txt_num.setText(mDatas.get(i).getReservations()+"组报名");

		// The badge shows when use_coupon is "1"; otherwise it falls back to use_nums being "1". A
		// null field counts as not "1".
		if(mDatas.get(i).getUse_coupon()!=null&&mDatas.get(i).getUse_coupon().equals("1")){
			viewHolder.img_nianka.setVisibility(View.VISIBLE);
		}else{
			viewHolder.img_nianka.setVisibility(View.GONE);
			if(mDatas.get(i).getUse_nums()!=null&&mDatas.get(i).getUse_nums().equals("1")){
				viewHolder.img_nianka.setVisibility(View.VISIBLE);
			}
		}

		// The exact string "0.00" shows as free. Any other value is parsed and formatted with
		// "##.##", which drops trailing zeros: "12.50" becomes "¥12.5元起" and "30.00" becomes
		// "¥30元起". A non-numeric price throws NumberFormatException.
		if(mDatas.get(i).getPrice().equals("0.00")){
			viewHolder.txt_price.setText("免费");
		}else{
			DecimalFormat df=new DecimalFormat("##.##");
			viewHolder.txt_price.setText("¥"+df.format((Double.parseDouble(mDatas.get(i).getPrice())))+"元起");
		}
		// The image path is goods_img appended to a fixed host prefix, drawn with the shared
		// ImageConfig.radio10Options.
		ImageLoader.getInstance().displayImage("http://www.kidsevents.example/"+mDatas.get(i).getGoods_img(),
				viewHolder.mImg, ImageConfig.radio10Options);
	}

	public void setItemClickListener(MyItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
	}

	public interface MyItemClickListener{
		void onItemClick(View view,int postion);
	}
}
