/*
 * Binds a list of NewsModel.Message entries to rows of news_activity_item for a list view. getView
 * reuses rows through a holder kept in the view tag, formats each message's time, and picks a
 * label and icon from the message's type and is_message fields. It parses the message's HTML
 * content on a separate thread, fetching images from their URLs. The parsed text is posted back to
 * the row only if that row still shows the same content.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.NewsModel;
import com.fenlanix.hahaertong.ui.R;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NewsModel.Message> list;

	/**
	 * The list is held by reference, and getCount and getView read it on each call.
	 */
	public NewsAdapter(Context context, ArrayList<NewsModel.Message> list) {
		this.context = context;
		this.list = list;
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
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHoder viewHoder;
		// Inflated rows keep their holder in the view tag, so recycled rows skip the findViewById
		// lookups.
		if (convertView == null) {
			viewHoder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_activity_item, null);
			viewHoder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			viewHoder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHoder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			viewHoder.img = (ImageView) convertView
					.findViewById(R.id.img);
			convertView.setTag(viewHoder);
		} else {

			viewHoder = (viewHoder) convertView.getTag();
		}
		SimpleDateFormat sdf_SIMPLE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Appending "000" turns a seconds value into milliseconds, e.g. "1700000000" becomes
        // 1700000000000.
        long time=Long.parseLong(list.get(position).getTime() + "000");
		String times = sdf_SIMPLE.format(new Date(time));

		viewHoder.txt_time.setText(times);
				
		// 图片在后台线程下载，主线程只设置文字
		final TextView txt_content = viewHoder.txt_content;
		final String content = list.get(position).getContent().toString();
		// The tag records which content this TextView is waiting for; a recycled row gets a new
		// tag before an older thread finishes.
		txt_content.setTag(content);
		new Thread() {
			public void run() {
				// Parsing runs off the main thread because the ImageGetter opens a network
				// connection for each image source.
				final Spanned htmlConent = Html.fromHtml(content, new Html.ImageGetter() {
		            @Override
		            public Drawable getDrawable(String source) {
		                try {
		                    InputStream is = (InputStream) new URL(source).getContent();
		                    Drawable drawable = Drawable.createFromStream(is, "src");
		                    drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		                    is.close();
		                    return drawable;
		                } catch (Exception e) {
		                    return null;
		                }
		            }
		        }, null);
				txt_content.post(new Runnable() {
					public void run() {
						// Drops the result when the view has since been bound to other content.
						if (content.equals(txt_content.getTag())) {
							txt_content.setText(htmlConent);
						}
					}
				});
			}
		}.start();
		// Type "4" gets the system label, and every other type value gets the order label.
		if (list.get(position).getType().equals("4")){
			viewHoder.txt_name.setText("系统消息");
			// The value "0" picks the _dian icon variant, and any other value picks the plain
			// icon.
			if (list.get(position).getIs_message().equals("0")){
				viewHoder.img.setBackgroundResource(R.drawable.tongzhi_icon_xiaoxi_dian);
			}else{
				viewHoder.img.setBackgroundResource(R.drawable.tongzhi_icon_xiaoxi);
			}
		}else{
			viewHoder.txt_name.setText("订单消息");
			if (list.get(position).getIs_message().equals("0")){
				viewHoder.img.setBackgroundResource(R.drawable.tongzhi_icon_dingdan_dian);
			}else{
				viewHoder.img.setBackgroundResource(R.drawable.tongzhi_icon_dingdan);
			}
		}
		return convertView;
	}

	/**
	 * Holds the four child views that are looked up once per inflated row.
	 */
	private static class viewHoder {
		TextView txt_content;
		TextView txt_name;
		TextView txt_time;
		ImageView img;
	}

}
