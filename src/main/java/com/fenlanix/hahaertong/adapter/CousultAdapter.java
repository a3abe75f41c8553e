/*
 * Lists CousultModle entries, each row showing the user's face, name, content, a star rating, a
 * formatted date and a nested grid of attached images. getView reuses rows through a viewHoder tag
 * and gives each row's GridView a fresh GridAdapter. Tapping a grid cell calls imageBrower, which
 * gathers every image path of that entry and starts ImagePagerActivity at the tapped index.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.modle.CousultModle;
import com.fenlanix.hahaertong.ui.ImagePagerActivity;
import com.fenlanix.hahaertong.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CousultAdapter extends BaseAdapter {
	private ArrayList<CousultModle> list;
	private Context context;

	public CousultAdapter(Context context, ArrayList<CousultModle> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder holder;
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.consult_activity_item, null);
			holder.headerIcon = (ImageView) convertView
					.findViewById(R.id.headerIcon);
			holder.content = (TextView) convertView
					.findViewById(com.hq.adsdk.maindafa.R.id.search_edit_frame);
			holder.ratingbarId = (RatingBar) convertView
					.findViewById(R.id.ratingbarId);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.gridView = (GridView) convertView.findViewById(R.id.grid);
			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}

		// getSort1 must hold a decimal integer or parseInt throws NumberFormatException; "4" sets
		// a rating of 4.
		int num = Integer.parseInt(list.get(position).getSort1());
		holder.ratingbarId.setRating(num);
		ImageLoader.getInstance().displayImage(
				list.get(position).getUser_face(), holder.headerIcon);
		holder.txt_name.setText(list.get(position).getUser_name());
		holder.content.setText(list.get(position).getContent());
		// The format uses the device's default time zone, so one add_time value can show a
		// different day on devices in different zones.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// add_time is in seconds; append "000" to get milliseconds
		long time = Long.parseLong(list.get(position).getAdd_time() + "000");
		String d = format.format(new Date(time));
		holder.time.setText(d);
		// A null image list still gets an empty GridAdapter so the recycled grid drops the
		// previous row's images; the click listener is set only when images exist.
		if (list.get(position).getImg() == null) {
			GridAdapter adapter = new GridAdapter(new ArrayList<CousultModle.Img>());
			holder.gridView.setAdapter(adapter);
		} else {
			GridAdapter adapter = new GridAdapter(list.get(position).getImg());
			holder.gridView.setAdapter(adapter);
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position2, long id) {
					// position is the outer row index captured as final, while position2 is the
					// tapped cell; the image list is read from the row again at click time.
					imageBrower(position2, list.get(position).getImg());
				}
			});
		}
		return convertView;
	}

	/**
	 * Copies each Img's file path in order, so position2 picks in urls the same image that was
	 * tapped in the grid; the started activity reads the extras under the keys image_urls and
	 * image_index.
	 */
	protected void imageBrower(int position2, ArrayList<CousultModle.Img> list) {
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			urls.add(list.get(i).getFile_path());
		}
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position2);
		context.startActivity(intent);
	}

	private static class viewHoder {
		private RatingBar ratingbarId;
		private ImageView headerIcon;
		private TextView txt_name, content, time;
		private GridView gridView;
	}

	/**
	 * An inner class, not static, so it can use the outer context for inflation; getView inflates
	 * a new cell on every call instead of reusing convertView, then loads the file path into it.
	 */
	class GridAdapter extends BaseAdapter {
		private ArrayList<CousultModle.Img> listgrid;

		public GridAdapter(ArrayList<CousultModle.Img> listgrid) {
			this.listgrid = listgrid;
		}

		@Override
		public int getCount() {
			return listgrid != null ? listgrid.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return listgrid.get(position);
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position22, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.consult_activity_item_grid, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			ImageLoader.getInstance().displayImage(
					listgrid.get(position22).getFile_path(), img);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
