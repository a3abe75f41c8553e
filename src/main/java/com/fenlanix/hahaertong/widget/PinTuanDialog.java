/*
 * Shows a dialog that fills the screen below the status bar, lists the specs of one ActivityBean,
 * and sends the user onward when one is tapped. The constructor stores the bean, the isusr flag,
 * the isyouhuiquan string and the PinTuanUserBean. The row adapter and its click handler read
 * those fields directly. onCreate sizes the window and fills the list. A tap builds an Intent from
 * the spec and the activity and fetches the item list for that spec. The handler then starts
 * XuanZeShuLiangActivity when exactly one item comes back and SampleTimesSquareActivity otherwise,
 * passing the same Intent.
 */
package com.fenlanix.hahaertong.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hq.adsdk.maindafa.R;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.bean.SpecBean;
import com.fenlanix.hahaertong.ui.SampleTimesSquareActivity;
import com.fenlanix.hahaertong.ui.XuanZeShuLiangActivity;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PinTuanDialog extends Dialog{
	protected Activity context;
	ListView listView;
	ActivityBean bean;
	String isyouhuiquan;
	boolean isusr;
	PinTuanUserBean person;

	public PinTuanDialog(Activity context, ActivityBean bean,boolean isusr,String isyouhuiquan,PinTuanUserBean person) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		this.bean = bean;
		this.isusr = isusr;
		this.isyouhuiquan = isyouhuiquan;
		this.person = person;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.fenlanix.hahaertong.ui.R.layout.pintuandialog);

		// The window height is the screen height minus the status bar, e.g. 1920 - 72 = 1848 px; a
		// result of 0 falls back to MATCH_PARENT.
		int pageHeight = getScreenHeight(context);
		int statusHeight = getStatusBarHeight(context);
		int addHeight = pageHeight - statusHeight;

		Window window = getWindow();
		window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, (addHeight == 0 ?  ActionBar.LayoutParams.MATCH_PARENT : addHeight));
		window.setWindowAnimations(R.style.Base_TextAppearance_AppCompat);

		// The dialog also closes from the dismiss and dismiss_out views, besides a touch outside
		// it.
		setCanceledOnTouchOutside(true);
		findViewById(com.fenlanix.hahaertong.ui.R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dismiss();
			}
		});
		findViewById(com.fenlanix.hahaertong.ui.R.id.dismiss_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dismiss();
			}
		});
		listView= (ListView) findViewById(com.fenlanix.hahaertong.ui.R.id.pintuan_dialog_list);
		List<ActivityBean.Spec> specs = new ArrayList<>();
		// Specs are copied into a new list; when there are no specs, no adapter is set and the
		// list stays empty.
		if(bean.getSpec() != null){
			specs.addAll(bean.getSpec());
			TuanDialogAdapter adapter = new TuanDialogAdapter(context,specs,com.fenlanix.hahaertong.ui.R.layout.pintuan_dialog_item);
			listView.setAdapter(adapter);
		}
	}
	private static int getScreenHeight(Activity context) {
		DisplayMetrics displayMetrics=new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when that resource
	 * is absent.
	 */
	private static int getStatusBarHeight(Context context) {
		Resources resources=context.getResources();
		int resourceId=resources.getIdentifier("status_bar_height", "dimen", "android");
		return resourceId>0?resources.getDimensionPixelSize(resourceId):0;
	}


	class TuanDialogAdapter extends MyLBaseAdapter<ActivityBean.Spec>{
		/**
		 * These hold the views of whichever row was bound last; every convert call reassigns them
		 * and uses them only within that call.
		 */
		TextView package_name,package_price,txt_coupons,txt_num,txt_fuhao;
		ImageView pintuan;
		public TuanDialogAdapter(Context context, List<ActivityBean.Spec> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder holder, ActivityBean.Spec urlBean, int position) {
			package_name=(TextView) holder.findViewById(com.fenlanix.hahaertong.ui.R.id.package_name);
			package_price=(TextView) holder.findViewById(com.fenlanix.hahaertong.ui.R.id.package_price);
			pintuan=(ImageView) holder.findViewById(com.fenlanix.hahaertong.ui.R.id.pintuan);
			txt_coupons=(TextView) holder.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_coupons);
			txt_num=(TextView) holder.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_num);
			txt_fuhao=(TextView) holder.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_fuhao);

			// The pintuan marker shows only when the spec has a non-empty tuan price and the
			// activity's tuan_status is "0".
			if (!urlBean.getTuan_price().equals("") && bean.getTuan_status().equals("0")) {
				pintuan.setVisibility(View.VISIBLE);
			} else {
				pintuan.setVisibility(View.GONE);
			}

			// The coupon and count labels each need their activity flag to be "1" and isusr to be
			// true; a null flag hides the label.
			if (bean.getUse_coupon() != null && bean.getUse_coupon().equals("1") && isusr) {
				txt_coupons.setVisibility(View.VISIBLE);
			} else {
				txt_coupons.setVisibility(View.GONE);
			}

			if (bean.getUse_nums() != null && bean.getUse_nums().equals("1") && isusr) {
				txt_num.setText("用卡消耗" + urlBean.getNums() + "次");
				txt_num.setVisibility(View.VISIBLE);
			} else {
				txt_num.setVisibility(View.GONE);
			}
			package_name.setText(urlBean.getSpec_name());
			package_price.setText(urlBean.getPrice());
			// A new listener is attached on every bind, so a recycled row always carries the spec
			// of its current position.
			holder.findViewById(com.fenlanix.hahaertong.ui.R.id.rlr).setOnClickListener(new PinTuanClick(urlBean));

		}

		private class PinTuanClick implements View.OnClickListener {
			ActivityBean.Spec personss;
			Intent mintents;

			public PinTuanClick(ActivityBean.Spec bean) {
				this.personss = bean;
			}

			@Override
			public void onClick(View view) {
				// Each tap creates a new Intent and keeps it in the field, so the response
				// callback can add item_id before starting the next screen. From here isyear is
				// always 0 and jifencome is always empty.
				mintents = new Intent();
				mintents.putExtra("spec_id", personss.getSpec_id());
				mintents.putExtra("price", personss.getPrice());
				mintents.putExtra("goodsId", personss.getGoods_id());
				mintents.putExtra("txt_yearcard", personss.getSpec_name());
				mintents.putExtra("isusr", isusr);
				mintents.putExtra("isyear", 0);
				mintents.putExtra("title", bean.getGoodsName());
				mintents.putExtra("date", bean.getDate());
				mintents.putExtra("place", bean.getPlace());
				mintents.putExtra("adult_num", personss.getAdult_num());
				mintents.putExtra("child_num", personss.getChild_num());
				mintents.putExtra("isyouhuiquan", isyouhuiquan);
				mintents.putExtra("jifencome", "");
				mintents.putExtra("person", person);

				// Both the success and the error callbacks dismiss this progress dialog.
				final CustomProgressDialog dialog = new CustomProgressDialog(PinTuanDialog.this.context, "跳转中", R.anim.abc_slide_in_top);
				dialog.show();
				OkHttpUtils.get("https://www.shop-host.example/index.php?app=postinfo&act=get_itemlist&spec_id=" + personss.getSpec_id()).tag(this).execute(new BeanCallBack<String>() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						dialog.dismiss();
						try {
							// A JSON object that has content holds a message for the user and is
							// only shown as a toast; any other object leads nowhere beyond closing
							// the progress dialog.
							JSONObject objects = new JSONObject(s);
							if (objects.has("content")) {
								ToastUtil.show(PinTuanDialog.this.context, objects.getString("content"), 1);
							}
						} catch (JSONException e) {
							// not a JSON object: the response is the item list
							ArrayList<SpecBean> list = new Gson().fromJson(s,new TypeToken<List<SpecBean>>() {}.getType());
							// With exactly one item, its item_id is added and
							// XuanZeShuLiangActivity opens; zero or several items open
							// SampleTimesSquareActivity without an item_id.
							if (list.size() == 1) {
								mintents.putExtra("item_id", list.get(0).getItem_id());
								GOTO.execute(PinTuanDialog.this.context,
										XuanZeShuLiangActivity.class,
										mintents);
							} else {
								GOTO.execute(PinTuanDialog.this.context,
										SampleTimesSquareActivity.class,
										mintents);
							}
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// Shows a network-failure toast and closes the progress dialog; the
						// prepared Intent goes unused.
						ToastUtil.show(PinTuanDialog.this.context, "网络中断，请稍后再试", 1);
						dialog.dismiss();
					}
				});

			}
		}
	}
}
