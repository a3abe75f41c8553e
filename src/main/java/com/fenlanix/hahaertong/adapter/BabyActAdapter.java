/*
 * Fills a list with VoiceActivityBean rows, each showing an image loaded by ImageLoader and a
 * status badge. Rows reuse a holder stored in the view tag. Every bind sets the image height from
 * the current screen width.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hq.adsdk.maindafa.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 宝贝说任务
 */

public class BabyActAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder hoder = null;

		if (convertView == null) {
			hoder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_dialog_item_material, null);
			hoder.img_act = (ImageView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.img_act);
			hoder.img_stact = (ImageView) convertView
					.findViewById(com.fenlanix.hahaertong.ui.R.id.img_stact);
			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		// Only the status string "1" selects the huore drawable; every other value selects jieshu.
		if (list.get(position).getStatus().equals("1")) {
			hoder.img_stact
					.setBackgroundResource(com.fenlanix.hahaertong.ui.R.drawable.huore);
		} else {
			hoder.img_stact.setBackgroundResource(com.fenlanix.hahaertong.ui.R.drawable.jieshu);
		}
		ImageLoader.getInstance().displayImage(
				list.get(position).getDefaultImage(), hoder.img_act,
				ImageConfig.radio10Options);

		// The width is read on every bind, so it follows the display's current width.
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoder.img_act
				.getLayoutParams();
		// Integer division runs before the multiply, so a width of 1080 gives 1080/5=216, then
		// 432; a width of 1084 also gives 432.
		params.height = width / 5 * 2;
		hoder.img_act.setLayoutParams(params);

		return convertView;
	}

	private static class viewHoder {
		ImageView img_act, img_stact;
	}

	Activity context;
	List<VoiceActivityBean> list;

	/**
	 * The raw List is stored as List<VoiceActivityBean>, so its elements must be
	 * VoiceActivityBean, otherwise getView throws ClassCastException.
	 */
	public BabyActAdapter(Activity context, List list) {
		this.context = context;
		this.list = list;
	}
}
