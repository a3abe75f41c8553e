/*
 * Fills grid cells from NearbyModel entries: the base adapter is given the nearby_gridview_item
 * layout, and convert sets the store name and loads the store logo for each cell.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.NearbyModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;

/**
 * 会员机构（最多4个）
 */
public class NearbyGridviewAdapter extends MyLBaseAdapter<NearbyModel> {

	public NearbyGridviewAdapter(Activity context, ArrayList<NearbyModel> list) {
		super(context, list, R.layout.nearby_gridview_item);
	}

	@Override
	public void convert(ViewHolder holder, NearbyModel m, int position) {
		((TextView) holder.findViewById(R.id.title)).setText(m.getStore_name());
		// The image loads asynchronously through the shared ImageLoader instance with the
		// radio10Options display settings.
		ImageLoader.getInstance().displayImage(m.getStore_logo(), (ImageView) holder.findViewById(R.id.defaultImage), ImageConfig.radio10Options);
	}
}
