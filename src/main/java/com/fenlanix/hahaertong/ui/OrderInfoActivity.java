/*
 * Builds an order-entry screen for one goods item and needs a logged-in user. It reads goods,
 * price, spec and item ids from the intent extras, then loads the item name from the postinfo
 * endpoint using the user's token parameters. The chosen coupon lives in coupon_id and
 * coupon_money: CouponsChooseActivity's result fills them and the dele icon clears them, with
 * "null" and 0 meaning none. The up icon lowers the count in edit_num, never below 1, and the down
 * icon raises it.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.modle.ActivityModel;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends Activity {
	TextView txt_coupons, txt_time, txt_xiangmu, edit_num;
	ImageView img_up, img_down, dele;
	EditText edit_remarks, edit_phone, edit_name;
	String goodsId, price, spec_id;
	ActivityModel model;
	String num;
	boolean isusr;
	/**
	 * The text "null", not a null reference, marks that no coupon is chosen.
	 */
	String coupon_id = "null";
	int coupon_money = 0;
	String item_id;

	/**
	 * 1 requests the item by card_id; any other value requests it by spec_id and item_id.
	 */
	int isyear;
	/**
	 * Set to 1 on the first click of the post button.
	 */
	int dianji=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An unauthenticated user is sent to ShouJiUI with this class and intent stored as the
		// login return, and onCreate stops before any view is bound.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(OrderInfoActivity.class,
					getIntent());
			GOTO.execute(OrderInfoActivity.this, ShouJiUI.class, new Intent(),
					true);
			return;
		}
		setContentView(R.layout.order_activity);
		CommonUtil.back(this);
		// Extras must be present, and spec_id must be set because equals is called on it.
		Bundle extras = getIntent().getExtras();
		goodsId = extras.getString("goodsId");
		price = extras.getString("price");
		spec_id = extras.getString("spec_id");
		item_id = extras.getString("item_id");
		isyear = extras.getInt("isyear", 0);
		isusr = extras.getBoolean("isusr", false);
		init();
		// A spec_id of "wu" leaves the time row as laid out; otherwise it shows the passed
		// txt_time.
		if (!spec_id.equals("wu")) {
			txt_time.setText(extras.getString("txt_time"));
		}
		this.loadOrder();
		dele.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_coupons.setText("请选择");
				coupon_id = "null";
				coupon_money = 0;
				dele.setImageResource(R.drawable.huodong_icon_gengduo);
			}
		});
		img_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text gives 1; otherwise the count drops by one, with 1 as the floor, e.g.
				// 3 becomes 2 and 1 stays 1.
				int nums = 1;
				if (!edit_num.getText().toString().equals("")) {
					nums = Integer.parseInt(edit_num.getText().toString()) - 1;
					if (nums <= 1) {
						nums = 1;
					}
				}
				edit_num.setText(nums + "");
			}
		});
		findViewById(R.id.quxuanze).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GOTO.execute(OrderInfoActivity.this,
						OrderInfoChuXingRenActivity.class);
			}
		});
		findViewById(R.id.lrl_coupons).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrderInfoActivity.this,
								CouponsChooseActivity.class);
						// Request code 1; the reply is handled in onActivityResult.
						startActivityForResult(intent, 1);
					}
				});
		img_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int nums = 1;
				// Empty text gives 1; otherwise the count rises by one, e.g. 3 becomes 4.
				if (!edit_num.getText().toString().equals("")) {
					nums = Integer.parseInt(edit_num.getText().toString()) + 1;
				}
				edit_num.setText(nums + "");
			}
		});
		findViewById(R.id.post).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dianji==0) {
					dianji=1;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checks resultCode 1, not requestCode; the result extras carry the coupon's name, id and
		// coupon_money.
		if (resultCode == 1) {
			txt_coupons.setText(data.getExtras().getString("name"));
			coupon_id = data.getExtras().getString("id");
			coupon_money = data.getExtras().getInt("coupon_money", 0);
			dele.setImageResource(R.drawable.tiandingdan_icon_cancel);
		}
	}

	private void loadOrder() {
		// Expects at least two token params: the first is appended as the token pair, the second
		// as the open id pair.
		List<NameValuePair> list = AuthenticationContext
				.getUserAuthentication().getTokenParams();
		String token = "&" + list.get(0).getName() + "="
				+ list.get(0).getValue();
		String openId = "&" + list.get(1).getName() + "="
				+ list.get(1).getValue();
		final CustomProgressDialog dialog = new CustomProgressDialog(this,
				"加载中...", R.anim.hei_loading);
		dialog.show();
		String url = null;
		if (isyear == 1) {
			url = "http://www.shop.example/index.php?app=postinfo&client_type=APP&id=" + goodsId + "&card_id=" + spec_id
					+ token + openId;

		} else {
			url = "http://www.shop.example/index.php?app=postinfo&client_type=APP&id=" + goodsId + "&spec_id=" + spec_id + "&item_id=" + item_id
					+ token + openId;
		}

		try {
			Http.get(this, url, new JsonDataInvoker() {

				@Override
				public void onError(Context context) {
					ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
					dialog.dismiss();
				}

				@Override
				public void invoke(JSONObject data) throws JSONException {
					// An error key means the request was refused; its content is shown and the
					// screen closes.
					if (data.has("error")) {
						ToastUtil.show(OrderInfoActivity.this,
								data.get("content").toString(),Toast.LENGTH_LONG);
						dialog.dismiss();
						OrderInfoActivity.this.finish();
						return;
					} else {
						txt_xiangmu.setText(data.getString("goods_name")
								.toString());
						dialog.dismiss();
					}

				}
			});
		} catch (RuntimeException e) {
			// Reports a RuntimeException thrown by the Http.get call.
			ToastUtil.show(this, "网址异常", Toast.LENGTH_LONG);
		}
	};

	/**
	 * Binds the view fields that the click handlers and loadOrder use; onCreate calls it before
	 * either of them runs.
	 */
	protected void init() {
		txt_coupons = (TextView) findViewById(R.id.txt_coupons);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_xiangmu = (TextView) findViewById(R.id.txt_xiangmu);
		edit_remarks = (EditText) findViewById(R.id.edit_remarks);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_num = (TextView) findViewById(R.id.edit_num);
		img_up = (ImageView) findViewById(R.id.img_up);
		img_down = (ImageView) findViewById(R.id.img_down);
		dele = (ImageView) findViewById(R.id.dele);
	}
}
