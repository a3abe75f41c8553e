/*
 * Shows a confirmation screen after a booking. It parses the JSON array passed in the
 * "successlist" extra into SuccessModel items and lists them in a grid through the inner adapter.
 * Tapping a grid cell opens NearbysCourseXiangQingActivity with that item's shop and goods ids.
 * The two text buttons open HaHaErTongActivity or PaymentAllActivity. The adapter and the click
 * listener both read the same successlist, so a grid position always indexes the matching model.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.SuccessModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 预约成功
 */
public class JoinSuccessActivity extends Activity {
	protected TextView showButton, shouye, xianxi;
	Activity context;
	protected TextView desc;
	protected TextView title;
	GridView success_grid;
	List<SuccessModel> successlist;
	ScrollView scroll;
	LinearLayout lin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		context = this;
		CommonUtil.back(context);
		showButton = (TextView) findViewById(R.id.show_button);
		shouye = (TextView) findViewById(R.id.shouye);
		xianxi = (TextView) findViewById(R.id.xianxi);

		title = (TextView) findViewById(R.id.title);
		desc = (TextView) findViewById(R.id.desc);
		scroll = (ScrollView) findViewById(R.id.scroll);
		// Jumps to the top at once and also starts a smooth scroll there, so the page opens at its
		// start.
		scroll.scrollTo(0, 0);
		scroll.smoothScrollTo(0, 0);
		title.setText("预约成功");
		desc.setText("恭喜您预约成功");
		xianxi.setVisibility(View.VISIBLE);
		success_grid = (GridView) findViewById(R.id.success_grid);
		lin = (LinearLayout) findViewById(R.id.lin);
		successlist = new ArrayList<SuccessModel>();
		// With no extra, the list stays empty and the grid gets no adapter, but the two buttons
		// below are still wired.
		String strr = getIntent().getStringExtra("successlist");
		if (strr != null) {
			// If building the array or reading an element throws JSONException, the loop stops and
			// keeps the models added before it. For example, if the third of five elements fails,
			// two items show.
			try {
				JSONArray array = new JSONArray(strr);
				for (int i = 0; i < array.length(); i++) {
					SuccessModel model = new SuccessModel();
					model.parseJson(array.getJSONObject(i));
					successlist.add(model);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The adapter and the item listener are attached only when at least one model was
			// parsed.
			if (successlist.size() > 0) {

				SuccessGridAdapter adapter = new SuccessGridAdapter(context,
						successlist);
				success_grid.setAdapter(adapter);
				success_grid
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent in = new Intent();
								// The position can index successlist directly because the adapter
								// was built over this same list.
								in.putExtra("shop_id",
										successlist.get(position).getShop_id());
								in.putExtra("goods_id",
										successlist.get(position)
												.getGoods_id());
								GOTO.execute(context,
										NearbysCourseXiangQingActivity.class,
										in);
							}
						});
			}
		}

		shouye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GOTO.execute(JoinSuccessActivity.this,
						HaHaErTongActivity.class, new Intent(), true);
			}
		});
		showButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GOTO.execute(JoinSuccessActivity.this,
						PaymentAllActivity.class, new Intent(), true);
			}
		});
	}

	/**
	 * Feeds the SuccessModel list into grid cells, each showing an image, a name and a price.
	 */
	public class SuccessGridAdapter extends BaseAdapter {
		private final List<SuccessModel> list;

		/**
		 * The Activity argument is not stored; getView inflates with the enclosing activity's
		 * context field instead.
		 */
		public SuccessGridAdapter(Activity string, List<SuccessModel> list) {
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
			// Item ids are just positions, for example 0 for the first cell.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHoder vh;
			// A new cell inflates its layout once and caches its three views in the tag; a
			// recycled cell reuses the cached views, so only the data binding below runs on each
			// call.
			if (convertView == null) {
				vh = new viewHoder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.success_gridview, null);
				vh.img = (ImageView) convertView.findViewById(R.id.img);
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(vh);
			} else {
				vh = (viewHoder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(
					list.get(position).getDefault_image(), vh.img);
			vh.name.setText(list.get(position).getGoods_name());
			// The price is shown after a yen sign, so a price of 50 displays as ¥50.
			vh.price.setText("¥"+list.get(position).getPrice());
			return convertView;
		}

		private class viewHoder {
			ImageView img;
			TextView name;
			TextView price;
		}
	}
}
