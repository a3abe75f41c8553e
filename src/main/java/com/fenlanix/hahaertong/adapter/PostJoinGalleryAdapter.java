/*
 * Lists children by name, with an image that shows selected or unselected from each Childs entry's
 * check flag. The adapter only reads the flags, so whatever changes them has to call
 * notifyDataSetChanged before the images change.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.modle.ActivityModel;

import java.util.List;

/*设置孩子name的适配
 * 
 * 
 */
public class PostJoinGalleryAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;

	private List<ActivityModel.Childs> mDatas;//数据源

	public PostJoinGalleryAdapter(Context context, List<ActivityModel.Childs> mDatas) {
		// The inflater is created once from the context and reused for every new row.
		mInflater=LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int pos) {
		return mDatas.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}


	private static class viewHoder {
		TextView check_name;
		ImageView img;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    viewHoder hoder;
		// Views are looked up only when a row is first inflated and kept in the tag; recycled rows
		// get them back from the holder.
		if (convertView == null) {
			hoder = new viewHoder();
			convertView = mInflater.inflate(
					R.layout.abc_list_menu_item_radio, null);
			hoder.check_name = (TextView) convertView
					.findViewById(R.id.notification_background);
			hoder.img = (ImageView) convertView
					.findViewById(com.fenlanix.hahaertong.ui.R.id.img);

			convertView.setTag(hoder);

		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		// Both branches set a background, so a recycled row never keeps the image of the row it
		// showed before.
		if (mDatas.get(position).isCheck()) {
			hoder.img.setBackgroundResource(com.fenlanix.hahaertong.ui.R.drawable.radio_select);
		} else {
			hoder.img.setBackgroundResource(com.fenlanix.hahaertong.ui.R.drawable.radio_unselect);
		}
		hoder.check_name.setText(mDatas.get(position).getChild_name());
        return convertView;  
    }
	  

  
}
