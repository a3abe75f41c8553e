package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 录音活动列表
 */
public class ListVoiceActivityAdapter extends BaseAdapter {

	Activity context;
	List<VoiceActivityBean> list;

	public ListVoiceActivityAdapter(Activity context, List list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.list_voice_activity_item, null);
		}
		VoiceActivityBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.description)).setText(bean.getDescription());
		((TextView) convertView.findViewById(R.id.time)).setText("活动时间：" + bean.getStart_time() + "-" + bean.getEnd_time());
		// 进行中 / 已结束
		((ImageView) convertView.findViewById(R.id.img_stact)).setBackgroundResource(
				"1".equals(bean.getStatus()) ? R.drawable.huore : R.drawable.jieshu);
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(),
				(ImageView) convertView.findViewById(R.id.defaultImage), ImageConfig.radio10Options);
		return convertView;
	}
}
