/*
 * Shows a confirmation screen after a package purchase. onCreate builds the layout, wires the
 * navigation buttons and requests the package details using an id from the launching intent. When
 * the JSON reply arrives, it fills in the name, remaining bookings, coupon count and validity
 * period. The on-screen back arrow and the hardware back key both go to PaymentAllActivity with
 * num 0. SuccessGridAdapter binds SuccessModel items to grid cells.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.modle.KaBaoModel;
import com.fenlanix.hahaertong.modle.SuccessModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NumsSuccessActivity extends Activity {
	/**
	 * Set to this activity in onCreate; the listeners and the adapter's inflater both read it.
	 */
	Activity context;
	protected TextView showButton, shouye, txt_name, txt_nums, txt_time,txt_conpon;
	GridView success_grid;
	List<SuccessModel> successlist;
	ScrollView scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_success);
		// 修改状态栏颜色
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		context = this;
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("num", 0);
				// Same target and extras as the back-key handler in onKeyDown, so both exits land
				// on the same screen.
				GOTO.execute(context, PaymentAllActivity.class, intent, true);
			}
		});
		showButton = (TextView) findViewById(R.id.show_button);
		shouye = (TextView) findViewById(R.id.shouye);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_nums = (TextView) findViewById(R.id.txt_nums);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_conpon=(TextView) findViewById(R.id.txt_conpon);
		scroll = (ScrollView) findViewById(R.id.scroll);
		// Resets the scroll position to the top when the screen opens.
		scroll.scrollTo(0, 0);
		scroll.smoothScrollTo(0, 0);
		success_grid = (GridView) findViewById(R.id.success_grid);
		successlist = new ArrayList<SuccessModel>();

		findViewById(R.id.txt_act_genduo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "act");
				GOTO.execute(context, CardActChangGuanActivity.class,intent);
			}
		});
		
		// The id comes from the "acivity_rid" extra; if that extra is absent, string concatenation
		// inserts the text "null" into the query.
		String url = "http://www.kidsapp.example/index.php?app=reservation_api&act=goods_info"+ "&rid="+getIntent().getStringExtra("acivity_rid")+"&client_type=APP";
		Http.get(NumsSuccessActivity.this, url, new JsonDataInvoker() {

			@Override
			public void invoke(JSONObject returnData) throws JSONException {

				// Expects the reply shape data.cardreserinfo; a missing key makes get throw
				// JSONException, which invoke declares.
				JSONObject dat = (JSONObject) returnData.get("data");
				JSONObject kabao_info = (JSONObject) dat.get("cardreserinfo");
				KaBaoModel model = new KaBaoModel();
				model.parseJson(kabao_info);
				txt_name.setText("购买套餐："+model.getCard_name());
				// A null or empty count hides the row; the text set just below then stays
				// invisible.
				if(model.getNums()==null||model.getNums().equals("")){
                   txt_nums.setVisibility(View.GONE);					
				}
				txt_nums.setText("可预约次数："+model.getNums()+"次");
				
				if(model.getCoupon_count()==null||model.getCoupon_count().equals("")){
					txt_conpon.setVisibility(View.GONE);					
				}
				
				
				 txt_conpon.setText("优惠券张数："+model.getCoupon_count()+"张");
				 // Both timestamps are formatted as yyyy-MM-dd and joined with a full-width tilde.
				 txt_time.setText("有效期："+CommonUtil.timeZuanHuan("yyyy-MM-dd", model.getStar_time())+"～"+CommonUtil.timeZuanHuan("yyyy-MM-dd", model.getEnd_time()));
			}
		});
		shouye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens MyKaBaoUI with an empty intent.
				GOTO.execute(NumsSuccessActivity.this, MyKaBaoUI.class, new Intent(), true);

			}
		});

		showButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 活动-场馆
				Intent intent = new Intent();
				intent.putExtra("type", "act");
				intent.putExtra("home", "yes");
				// Opens the same screen as txt_act_genduo, but also adds home=yes.
				GOTO.execute(context, CardActChangGuanActivity.class, intent);
			}
		});

	}

	public class SuccessGridAdapter extends BaseAdapter {
		private final List<SuccessModel> list;

		// activity上下文
		public SuccessGridAdapter(Activity context, List<SuccessModel> list) {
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
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			viewHoder hoder;
			View view;
			// Inflates a cell only when none is recycled and caches its child views in a holder
			// tag, so reused cells skip the findViewById calls.
			if (convertView == null) {
				hoder = new viewHoder();
				view = LayoutInflater.from(context).inflate(R.layout.success_gridview, null);
				hoder.img = (ImageView) view.findViewById(R.id.img);
				hoder.name = (TextView) view.findViewById(R.id.name);
				hoder.price = (TextView) view.findViewById(R.id.price);
				view.setTag(hoder);
			} else {
				view = convertView;
				hoder = (viewHoder) view.getTag();

			}
			ImageLoader.getInstance().displayImage(list.get(position).getDefault_image(), hoder.img);
			hoder.name.setText(list.get(position).getGoods_name());
			// Prefixes the price with the ¥ sign (U+00A5).
			hoder.price.setText("\u00a5" + list.get(position).getPrice());
			

			return view;
		}

		private class viewHoder {
			ImageView img;
			TextView name, price;

		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run; other keys
		// fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("num", 0);
			GOTO.execute(context, PaymentAllActivity.class, intent, true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
