/*
 * Binds each VoiceActivityBean to one row of the voice-activity list layout, with MyLBaseAdapter
 * supplying the row holder and calling convert once per visible position.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.List;

/**
 * 录音活动列表
 */
public class ListVoiceActivityAdapter extends MyLBaseAdapter<VoiceActivityBean> {

	/**
	 * The list is raw-typed, but its items are handed to convert as VoiceActivityBean, so it
	 * should hold only those.
	 */
	public ListVoiceActivityAdapter(Activity context, List list) {
		super(context, list, R.layout.list_voice_activity_item);
	}

	/**
	 * Sets the texts, with the time shown as start-end after a label, picks the huore badge only
	 * for status "1" (any other value, null included, gets jieshu) and loads the cover with the
	 * rounded image options.
	 */
	@Override
	public void convert(ViewHolder holder, VoiceActivityBean bean, int position) {
		((TextView) holder.findViewById(R.id.title)).setText(bean.getTitle());
		((TextView) holder.findViewById(R.id.description)).setText(bean.getDescription());
		((TextView) holder.findViewById(R.id.time)).setText("活动时间：" + bean.getStart_time() + "-" + bean.getEnd_time());
		// 进行中 / 已结束
		holder.findViewById(R.id.img_stact).setBackgroundResource(
				"1".equals(bean.getStatus()) ? R.drawable.huore : R.drawable.jieshu);
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(),
				(ImageView) holder.findViewById(R.id.defaultImage), ImageConfig.radio10Options);
	}
}
