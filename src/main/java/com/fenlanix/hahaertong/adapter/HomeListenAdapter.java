/*
 * Binds listening items to grid cells. Each ListenBean fills its own cell through toView, then the
 * adapter loads the bean's default image into the cell's ImageView with Universal Image Loader and
 * ImageConfig.radio10Options.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class HomeListenAdapter extends BaseAdapter {

	List<ListenBean> list;
	Activity context;
	int cols=3;

	public HomeListenAdapter(Activity activity,List<ListenBean> list){

		this.list=list;
		this.context=activity;


	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A fresh home_hotlitengrid_item cell is inflated only when no recycled one is offered.
		if(view==null){
			view=context.getLayoutInflater().inflate(R.layout.home_hotlitengrid_item,null);
		}
		ListenBean b=list.get(position);
		b.toView(view);

		ImageView img=(ImageView)view.findViewById(com.hq.adsdk.maindafa.R.id.wrap_content);
		// The image is loaded off the main thread and set on the ImageView when ready.
		ImageLoader.getInstance().displayImage(b.getDefaultImage(), img, ImageConfig.radio10Options);

		return view;
	}
}
