/*
 * Binds a list of traveller entries to rows showing name and type, in one of two modes chosen by
 * the type string. In "my" mode rows only show a tick or a plain icon, driven by a static flag on
 * MyChuXingRenActivity. In any other mode each row gets an edit button that opens
 * UpdateChuXingRenActivity for a result. That mode also shows a marker when required fields are
 * missing, and saves complete entries to preferences. On each bind it recounts selected entries to
 * enable or disable the submit button and set OrderInfoChuXingRenActivity.SHOWss.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.ui.MyChuXingRenActivity;
import com.fenlanix.hahaertong.ui.OrderInfoChuXingRenActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.UpdateChuXingRenActivity;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;

public class ChuXingRenAdapter extends BaseAdapter {
	/**
	 * Both constructors overwrite this default. Only the exact value "my" selects the read-only
	 * branch of getView.
	 */
	String type = "order";
	private Context context;
	private ArrayList<ChuXingRenModel> chuxinglist;
	/**
	 * Required counts of selected entries whose type is "大人" (da) and of all others (xiao). num is
	 * the required total, used only when da plus xiao is zero.
	 */
	int da;
	int xiao;
	int num;
	String url;
	Button btn_post;
	/**
	 * Field keys checked in getView to decide whether an entry still lacks required data.
	 */
	ArrayList<String> date_ufield_fields;

	/**
	 * Leaves btn_post and date_ufield_fields null, and getView's non-"my" branch reads both, so
	 * this constructor fits only the "my" type.
	 */
	public ChuXingRenAdapter(Context context,
			ArrayList<ChuXingRenModel> chuxinglist, String type) {
		this.context = context;
		this.chuxinglist = chuxinglist;
		this.type = type;
	}

	public ChuXingRenAdapter(Context context,
			ArrayList<ChuXingRenModel> chuxinglist, String type,
			Button btn_post, int da, int xiao, String url,int num, ArrayList<String> date_ufield_fields) {
		this.date_ufield_fields=date_ufield_fields;
		this.context = context;
		this.chuxinglist = chuxinglist;
		this.type = type;
		this.btn_post = btn_post;
		this.da = da;
		this.xiao = xiao;
		this.url = url;
		this.num=num;
	}

	@Override
	public int getCount() {
		return chuxinglist != null ? chuxinglist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return chuxinglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder holder;
		// Recycled rows reuse the holder stored in the tag and skip the findViewById lookups.
		if (convertView == null) {
			holder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chuxingren_activity_item, null);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_type = (TextView) convertView
					.findViewById(R.id.txt_type);
			holder.img_bianji = (ImageView) convertView
					.findViewById(R.id.img_bianji);
			holder.img_gouxuan = (ImageView) convertView
					.findViewById(R.id.img_gouxuan);
			holder.txt_zhiding = (TextView) convertView
					.findViewById(R.id.txt_zhiding);
			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}

		holder.txt_name.setText(chuxinglist.get(position).getChild_name());
		holder.txt_type.setText(chuxinglist.get(position).getType());

		if (type.equals("my")) {
			holder.img_bianji.setVisibility(View.GONE);
			holder.txt_zhiding.setVisibility(View.GONE);
			// When the flag is off, selection state is ignored and every row shows the same icon.
			if (MyChuXingRenActivity.ISSHOW) {
				if (chuxinglist.get(position).isXuanzhong()) {
					holder.img_gouxuan
							.setImageResource(R.drawable.xuanzechuxingren_icon_gouxuan);
				} else {
					holder.img_gouxuan
							.setImageResource(R.drawable.xuanzechuxingren_icon_weigouxuan);
				}
			} else {
				holder.img_gouxuan
						.setImageResource(R.drawable.huodong_icon_gengduo);
			}

		} else {
			// Runs on every row bind, so the button state follows the latest selection whenever
			// the list is redrawn.
			isVisib();
			holder.img_bianji.setVisibility(View.VISIBLE);
			holder.img_bianji.setOnClickListener(new OnClick(position));
			// Null when nothing has been stored for this childs_id yet.
			EditModel model = PreferencesUtil.getmodel(context,chuxinglist.get(position).getChilds_id());
			//单依次是身份证，备注，showfield，是否短信验证
			boolean isdanst = false;
			// The id card counts as missing when it is null or empty.
			if (date_ufield_fields.contains("idcard")) {
				if (chuxinglist.get(position).getCard_num() == null
						|| chuxinglist.get(position).getCard_num().equals("")) {
					isdanst = true;
				}
			}
			if (date_ufield_fields.contains("备注")) {
				// The remaining keys ask only that a stored model exists, not that any field in it
				// is filled.
				isdanst = isdanst || model == null;
			}
			if (date_ufield_fields.contains("field1")) {
				isdanst = isdanst || model == null;
			}			
			if (date_ufield_fields.contains("mobile")) {
				isdanst = isdanst || model == null;
			}

			// A complete entry is merged into the model and saved back, so later binds find it
			// stored. Example: the keys are only "idcard" and the card number is non-empty, so a
			// new model is created and saved and the marker is hidden.
			if (isdanst == false) {
				if(model==null){
					model=new EditModel();
				}
				model.setIdcard(chuxinglist.get(position).getCard_num());
				model.setMobile(chuxinglist.get(position).getBirth_month());
				model.setChild_name(chuxinglist.get(position).getChild_name());
				model.setType(chuxinglist.get(position).getType());
				model.setId(chuxinglist.get(position).getChilds_id());
				PreferencesUtil.saveInfo(context, chuxinglist.get(position).getChilds_id(), model);
				holder.txt_zhiding.setVisibility(View.GONE);
			}else{
				holder.txt_zhiding.setVisibility(View.VISIBLE);
			}
			if (chuxinglist.get(position).isXuanzhong()) {
				holder.img_gouxuan
						.setImageResource(R.drawable.xuanzechuxingren_icon_gouxuan);
			} else {
				holder.img_gouxuan
						.setImageResource(R.drawable.xuanzechuxingren_icon_weigouxuan);
			}
		}

		return convertView;
	}

	private void isVisib() {
		int dd = 0;
		int xx = 0;
		for (int i = 0; i < chuxinglist.size(); i++) {
			if (chuxinglist.get(i).isXuanzhong()) {
				if (chuxinglist.get(i).getType().equals("大人")) {
					dd = dd + 1;
				} else {
					xx = xx + 1;
				}
			}
		}

		// Example with da=2 and xiao=1: this passes only with exactly two "大人" entries and one
		// other selected. With da=xiao=0 and num=3, any three selected entries pass.
		if (da + xiao == 0) {
			if (dd + xx == num) {
				OrderInfoChuXingRenActivity.SHOWss = true;
				btn_post.setBackgroundColor(Color.parseColor("#4fc3f7"));
			} else {
				OrderInfoChuXingRenActivity.SHOWss = false;
				btn_post.setBackgroundColor(Color.parseColor("#999999"));

			}
		} else {
			if (dd == da && xiao == xx) {
				OrderInfoChuXingRenActivity.SHOWss = true;
				btn_post.setBackgroundColor(Color.parseColor("#4fc3f7"));
			} else {
				OrderInfoChuXingRenActivity.SHOWss = false;
				btn_post.setBackgroundColor(Color.parseColor("#999999"));
			}
		}

	}

	/**
	 * Caches the row's child views so rebinding avoids repeated lookups.
	 */
	private static class viewHoder {
		private TextView txt_name, txt_type, txt_zhiding;
		private ImageView img_bianji, img_gouxuan;
	}

	/**
	 * Captures the position at bind time. Recycled rows get a new listener on each bind, so the
	 * position stays current.
	 */
	class OnClick implements View.OnClickListener {
		int position;

		public OnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					UpdateChuXingRenActivity.class);
			intent.putExtra("child_name",
					chuxinglist.get(position).getChild_name());
			intent.putExtra("sex", chuxinglist.get(position).getSex());
			intent.putExtra("type", chuxinglist.get(position).getType());
			intent.putExtra("birth", chuxinglist.get(position).getBirth());
			intent.putExtra("card_num", chuxinglist.get(position).getCard_num());
			intent.putExtra("user_id", chuxinglist.get(position).getUser_id());
			intent.putExtra("childs_id", chuxinglist.get(position)
					.getChilds_id());
			intent.putExtra("url", url);
			// Requires the context to be an Activity. The result comes back to it under request
			// code 1001.
			Activity activity = (Activity) context;
			activity.startActivityForResult(intent, 1001);
		}
	}

}
