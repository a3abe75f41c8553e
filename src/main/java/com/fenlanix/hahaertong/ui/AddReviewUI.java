/*
 * Lets a signed-in user review a course: it builds a form from the course's review config,
 * collects an overall rating, four category ratings and free text, validates them and posts the
 * review. onCreate must call setContentView and load bean and config before it creates UI, because
 * UI's field initializers and constructor look up views and read config. The category dialogs
 * write the chosen rating codes into the sort*Vlaue fields, and post() reads those fields back
 * when it builds the request.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.CourseBean;
import com.fenlanix.hahaertong.bean.ReviewConfigBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class AddReviewUI extends Activity {

	/**
	 * Binds the form's views and listeners; it must be created only after setContentView, since
	 * the content field initializer runs findViewById before the constructor body.
	 */
	class UI {
		EditText content = (EditText) findViewById(R.id.content);
		EditText price;
		TextView sort1;
		TextView sort2;
		TextView sort3;
		TextView sort4;
		RadioGroup totallyReview;

		/**
		 * Category labels come from the config options under the keys "sort1" to "sort4"; each
		 * wrapper opens the same selector, and its callback fills only its own value field and
		 * text view.
		 */
		UI() {
			price = (EditText) findViewById(R.id.price);
			TextView sort1Label = (TextView) findViewById(R.id.sort1_lable);
			TextView sort2Label = (TextView) findViewById(R.id.sort2_lable);
			TextView sort3Label = (TextView) findViewById(R.id.sort3_lable);
			TextView sort4Label = (TextView) findViewById(R.id.sort4_lable);

			sort1 = (TextView) findViewById(R.id.sort1);
			sort2 = (TextView) findViewById(R.id.sort2);
			sort3 = (TextView) findViewById(R.id.sort3);
			sort4 = (TextView) findViewById(R.id.sort4);
			totallyReview = (RadioGroup) findViewById(R.id.totally_review);

			TextView priceName = (TextView) findViewById(R.id.price_name);
			priceName.setText(config.getPriceName());

			sort1Label.setText(config.getOptions().get("sort1"));
			sort2Label.setText(config.getOptions().get("sort2"));
			sort3Label.setText(config.getOptions().get("sort3"));
			sort4Label.setText(config.getOptions().get("sort4"));

			findViewById(R.id.sort1Wrapper).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSelector(new SelectorCall() {
						@Override
						public void call(String value, String newValue) {
							sort1Vlaue = value;
							sort1.setText(newValue);
						}
					});
				}
			});
			findViewById(R.id.sort2Wrapper).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSelector(new SelectorCall() {
						@Override
						public void call(String value, String newValue) {
							sort2Vlaue = value;
							sort2.setText(newValue);
						}
					});
				}
			});
			findViewById(R.id.sort3Wrapper).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSelector(new SelectorCall() {
						@Override
						public void call(String value, String newValue) {
							sort3Vlaue = value;
							sort3.setText(newValue);
						}
					});
				}
			});
			findViewById(R.id.sort4Wrapper).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSelector(new SelectorCall() {
						@Override
						public void call(String value, String newValue) {
							sort4Vlaue = value;
							sort4.setText(newValue);
						}
					});
				}
			});

			findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					post();
				}
			});
		}

		/**
		 * Shows the five rating words; tapping index which passes the code and the word at that
		 * index, so picking "一般" (index 2) stores "3" and shows "一般".
		 */
		public void showSelector(final SelectorCall selectorCall) {
			new AlertDialog.Builder(context).setTitle("请选择评价").setIcon(android.R.drawable.ic_dialog_info)
					.setItems(values, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							selectorCall.call(ids[which], values[which]);
						}
					}).create().show();
		}
	}

	interface SelectorCall {
		public void call(String value, String newValue);
	}

	/**
	 * Parallel to ids: both arrays must keep the same length and order, because the dialog index
	 * picks from both.
	 */
	private static String[] values = new String[] { "很好", "好", "一般", "差", "很差" };

	/**
	 * Codes run from "5" for the best word down to "1" for the worst.
	 */
	private static String[] ids = new String[] { "5", "4", "3", "2", "1" };

	Activity context;
	CourseBean bean;
	ReviewConfigBean config;
	UI ui;
	/**
	 * Each stays null until its category is picked, and post() refuses to submit while any is null
	 * or empty.
	 */
	private String sort1Vlaue;
	private String sort2Vlaue;
	private String sort3Vlaue;
	private String sort4Vlaue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// When the user is not signed in, this screen and its intent are saved so login can come
		// back to it, and onCreate returns before any layout, bean or UI exists.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(AddReviewUI.class, getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
			return;
		}

		setContentView(R.layout.add_review);

		// The starting intent must carry a CourseBean under "bean", whose review config supplies
		// the labels and price name.
		bean = (CourseBean) getIntent().getExtras().get("bean");
		config = bean.getReviewConfigBean();
		ui = new UI();
		CommonUtil.back(context);
	}

	/**
	 * Checks run in a fixed order (overall rating, sort1 to sort4, then text length); the first
	 * failure shows a toast and returns before any request is sent.
	 */
	public void post() {
		String totallyReview = "2";
		// A RadioGroup reports -1 when nothing is checked, so any id of 0 or less means no overall
		// rating.
		if (ui.totallyReview.getCheckedRadioButtonId() <= 0) {
			ToastUtil.show(context, "请选择总体评价", 1);
			return;
		}
		if (sort1Vlaue == null || sort1Vlaue.equals("")) {
			ToastUtil.show(context, "请给出" + config.getOptions().get("sort1") + "的评价", 1);
			return;
		}
		if (sort2Vlaue == null || sort2Vlaue.equals("")) {
			ToastUtil.show(context, "请给出" + config.getOptions().get("sort2") + "的评价", 1);
			return;
		}
		if (sort3Vlaue == null || sort3Vlaue.equals("")) {
			ToastUtil.show(context, "请给出" + config.getOptions().get("sort3") + "的评价", 1);
			return;
		}
		if (sort4Vlaue == null || sort4Vlaue.equals("")) {
			ToastUtil.show(context, "请给出" + config.getOptions().get("sort4") + "的评价", 1);
			return;
		}

		// Maps the three radio buttons to "1", "2" or "3"; any other checked id keeps the default
		// "2".
		if (ui.totallyReview.getCheckedRadioButtonId() == R.id.val_1) {
			totallyReview = "1";
		} else if (ui.totallyReview.getCheckedRadioButtonId() == R.id.val_2) {
			totallyReview = "2";
		} else if (ui.totallyReview.getCheckedRadioButtonId() == R.id.val_3) {
			totallyReview = "3";
		}

		String price = ui.price.getText().toString();
		if (price == null) {
			price = "";
		}
		String content = ui.content.getText().toString();
		// The text must be at least 8 characters, so 7 characters is rejected and 8 passes.
		if (content == null || content.equals("") || content.length() < 8) {
			ToastUtil.show(context, "请输入8个字以上的评价", 1);
			return;
		}
		// Starts from the signed-in user's token parameters and adds the shop id, price, overall
		// code, four category codes, text and a fixed "fromweb" value of "20".
		FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		params.add("id", bean.getShopId());
		params.add("price", price);
		params.add("totally_review", totallyReview);
		params.add("sort1", sort1Vlaue);
		params.add("sort2", sort2Vlaue);
		params.add("sort3", sort3Vlaue);
		params.add("sort4", sort4Vlaue);
		params.add("content", content);
		params.add("fromweb", "20");
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
		dialog.show();
		Http.post(this, "http://www.kidsplace.example/index.php?app=mshop_evaluate", params, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				dialog.dismiss();
				if (json.has("error")) {
					ToastUtil.show(context, json.getString("error"), 1);
				} else if (json.has("review_id")) {
					GOTO.execute(context, ReviewSuccessUI.class, new Intent(), true);
				} else {
					ToastUtil.show(context, "提交失败,请稍后再试", 1);
				}
			}
		});
	}
}
