/*
 * Feeds a horizontal RecyclerView of goods cards, each showing the item's type text and default
 * image. A divider view appears only on the last card. Taps go from each view holder to the
 * MyItemClickListener set on the adapter, together with the tapped card's position.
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
import com.fenlanix.hahaertong.bean.GoodsGoodsBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class HomeRecylerviewHorizontalAdapter extends
		RecyclerView.Adapter<HomeRecylerviewHorizontalAdapter.MyViewHolder> {

	private LayoutInflater mInflater;
	private List<GoodsGoodsBean> mDatas;
	MyItemClickListener mItemClickListener;

	public HomeRecylerviewHorizontalAdapter(Context context,
			List<GoodsGoodsBean> datats) {
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflating against the parent with attachToRoot false gives the card the parent's layout
		// params without adding it; the RecyclerView attaches it itself.
		View view = mInflater.inflate(R.layout.home_recycler_item, arg0, false);
		// The listener is copied into the holder here, so setItemClickListener must be called
		// before holders are created. Holders built earlier keep whatever listener, possibly null,
		// was set at their creation.
		MyViewHolder holder = new MyViewHolder(view, mItemClickListener);
		holder.mImg = (ImageView) view
				.findViewById(R.id.id_index_gallery_item_image);
		holder.mTxt = (TextView) view
				.findViewById(R.id.id_index_gallery_item_text);
		holder.view_recyler = view.findViewById(R.id.view_recyler);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// With 5 items, only position 4 shows view_recyler.
		if (mDatas.size() - 1 == position) {
			holder.view_recyler.setVisibility(View.VISIBLE);
		} else {
			holder.view_recyler.setVisibility(View.GONE);
		}
		holder.mTxt.setText(mDatas.get(position).getType());
		ImageLoader.getInstance().displayImage(
				mDatas.get(position).getDefault_img(), holder.mImg,
				ImageConfig.radio10Options);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView mImg;
		TextView mTxt;
		View view_recyler;
		private MyItemClickListener mListener;

		public MyViewHolder(View view,MyItemClickListener listener) {
			super(view);
			mListener = listener;
			view.setOnClickListener(this);
		}
		@Override
		public void onClick(View view) {
			// With no listener set, taps do nothing.
			if (mListener != null) {
				mListener.onItemClick(view, getPosition());
			}
		}
	}
	
	public  interface MyItemClickListener { 
        void onItemClick(View view,int postion); 
    } 
	
	public void setItemClickListener(MyItemClickListener listener) { 
        this.mItemClickListener = listener; 
    } 

}
