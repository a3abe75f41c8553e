/*
 * List adapter base that holds a data list and one row layout. getView inflates or reuses a row,
 * keeps a ViewHolder on it through the view tag, and hands the holder, item and position to the
 * subclass's convert.
 */
package com.fenlanix.lgc.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类只需实现convert，通过ViewHolder取控件
 */
public abstract class MyLBaseAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mDatas;
	private int mItemLayoutId;

	public MyLBaseAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// params. The ViewHolder constructor tags the row, so a recycled view hands back its
			// holder.
			holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convert(holder, getItem(position), position);
		return holder.mConvertView;
	}

	public abstract void convert(ViewHolder holder, T item, int position);

	public static class ViewHolder {
		private final SparseArray<View> mViews = new SparseArray<View>();
		private final View mConvertView;

		ViewHolder(View convertView) {
			mConvertView = convertView;
			convertView.setTag(this);
		}

		/** 取控件，取过的缓存起来 */
		@SuppressWarnings("unchecked")
		public <V extends View> V findViewById(int id) {
			// An id that is not found stores null, which reads as uncached, so it is looked up
			// again next time.
			View view = mViews.get(id);
			if (view == null) {
				view = mConvertView.findViewById(id);
				mViews.put(id, view);
			}
			return (V) view;
		}
	}
}
