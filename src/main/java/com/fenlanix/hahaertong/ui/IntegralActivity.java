/*
 * Shows the signed-in user's points balance and per-source point counts, runs the daily sign-in,
 * and lists coupons and activity goods that can be redeemed with points. onCreate sends a user who
 * is not signed in to ShouJiUI; otherwise it binds the views, loads the balance, sets up the two
 * tabs and loads both lists. loadData writes the balance into txt_user_marks, and both adapters
 * parse that text as the current balance when checking whether the user can afford an item.
 * Sign-in, coupon redemption and onRestart each call loadData again, so that text stays current.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.modle.CouponsModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:我的积分 R.layout.integral_activity
 */
public class IntegralActivity extends Activity {
	/**
	 * Holds this activity and is set in onCreate; the inner listeners, network callbacks and
	 * adapters all use it as their Context.
	 */
	Activity context;
	// 我的积分
	TextView txt_user_marks;
	// 签到
	TextView txt_qiandao_num;
	// 购买
	TextView txt_goumai_num;
	// 评价
	TextView txt_pinjia_num;
	// 资料
	TextView txt_ziliao_num;
	// 好友
	TextView txt_haoyou_num;
	// 反馈
	TextView txt_fankui_num;
	/**
	 * Built once in loadPopupWindow and shown again after each successful sign-in.
	 */
	PopupWindow integralQiandaoWindow;// 签到弹出框
	ScrollView scrollview;
	/**
	 * Layout shown inside the sign-in popup; the sign-in callback fills its three text views
	 * before the user sees the new values.
	 */
	View qiandaoview;// 签到view

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral_activity);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		context = this;
		// When the user is not authenticated, setLoginBack records this class and its intent so
		// login can come back here, and no view is bound in that branch.
		boolean ok = AuthenticationContext.isAuthenticated();
		if (!ok) {
			HistoryActivityStack.setLoginBack(IntegralActivity.class, getIntent());
			Intent gotoapp = new Intent();
			GOTO.execute(context, ShouJiUI.class, gotoapp, true);
		} else {
			// scrollview must be set before showDate and couponLoading run, because their
			// callbacks scroll it.
			scrollview = (ScrollView) findViewById(R.id.scrollview);
			CommonUtil.back(context);
			// The text views bound here must exist before loadData's callback writes into them, so
			// this call comes first.
			initVeiw();// 初始化各个控件
			loadData();// 加载用户数据
			showDate();// 展示分类里面内容
			couponLoading();// 积分兑换
		}
	}

	/** 初始化各个控件 **/
	private void initVeiw() {
		txt_user_marks = (TextView) findViewById(R.id.txt_user_marks);
		txt_qiandao_num = (TextView) findViewById(R.id.txt_qiandao_num);
		txt_goumai_num = (TextView) findViewById(R.id.txt_goumai_num);
		txt_pinjia_num = (TextView) findViewById(R.id.txt_pinjia_num);
		txt_ziliao_num = (TextView) findViewById(R.id.txt_ziliao_num);
		txt_haoyou_num = (TextView) findViewById(R.id.txt_haoyou_num);
		txt_fankui_num = (TextView) findViewById(R.id.txt_fankui_num);
		// Creates the sign-in popup and also attaches the handler to the sign-in button.
		loadPopupWindow();
		// 积分说明
		findViewById(R.id.rel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gotoapp = new Intent();
				gotoapp.putExtra("url", "http://www.portal.example/mobile/templates/marks_word.html");
				gotoapp.putExtra("title", "积分说明");
				GOTO.execute(context, WebActivity.class, gotoapp);
			}
		});
		// 去购买
		findViewById(R.id.lin_goumai).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gotoapp = new Intent();
				GOTO.execute(context, HomeActivityActivity.class, gotoapp);
			}
		});
		// 积分明细
		findViewById(R.id.txt_detail).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gotoapp = new Intent();
				GOTO.execute(context, IntegralDetailActivity.class, gotoapp);
			}
		});
		// 问题反馈
		findViewById(R.id.lin_question).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(context, SuggestUI.class);
			}
		});
		// 邀请好友
		findViewById(R.id.lin_haoyou).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gotoapp = new Intent();
				// Passes on the sharecode extra this activity received; the value is null when the
				// starting intent had none.
				gotoapp.putExtra("sharecode", getIntent().getStringExtra("sharecode"));
				GOTO.execute(context, YaoQingActivity.class, gotoapp);
			}
		});
		// 个人资料
		findViewById(R.id.lin_user).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked again at click time, because the session may have changed since
				// onCreate.
				boolean ok = AuthenticationContext.isAuthenticated();
				if (ok) {
					GOTO.execute(context, UserUI.class);
				} else {
					Intent gotoapp = new Intent();
					GOTO.execute(context, ShouJiUI.class, gotoapp);
				}
			}
		});
		// 待评价
		findViewById(R.id.lin_daipingjia).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gotoapp = new Intent();
				gotoapp.putExtra("url","https://www.portal.example/index.php?app=reservation_api&act=mmy_list&client_type=APP&type=3");
				gotoapp.putExtra("title","待评价订单");
				GOTO.execute(context, PaymentDaiPingJiaUI.class, gotoapp);
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the balance when the user comes back from another screen, such as the points
		// detail or a purchase.
		loadData();
	}

	/** 点击签到 */
	private void loadPopupWindow() {
		qiandaoview = LayoutInflater.from(context).inflate(R.layout.integral_qiandao, null);
		// The popup fills the whole screen, so the inflated view needs no parent.
		integralQiandaoWindow = new PopupWindow(qiandaoview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		integralQiandaoWindow.setFocusable(true);
		integralQiandaoWindow.setOutsideTouchable(true);
		// 点击空白处时，隐藏掉pop窗口
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A background drawable is set, here fully transparent, so that with outside touch enabled
		// a tap outside the content closes the popup.
		integralQiandaoWindow.setBackgroundDrawable(dw);
		// Because the view covers the screen, a tap anywhere on it dismisses the popup.
		qiandaoview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				integralQiandaoWindow.dismiss();
			}
		});
		// 点击签到按钮
		findViewById(R.id.day_qiandao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current user's token fields are sent as the form body of the sign-in
				// request.
				FormBody.Builder postParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
				final CustomProgressDialog jfdialog = new CustomProgressDialog(context);
				jfdialog.show();
				Http.post(context, "https://www.portal.example/index.php?app=marks_sign&act=sign&client_type=APP", postParams, new JsonDataInvoker() {
					@Override
					public void onError(Context context) {
						jfdialog.dismiss();
						ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
					}

					@Override
					public void invoke(JSONObject json) throws JSONException {
						jfdialog.dismiss();
						// Status "-1" shows only the server's error text. Any other status except
						// "1" is treated as a new sign-in: the popup opens and is filled. For
						// every status except "-1", the content toast follows.
						if (CommonUtil.getProString(json, "status").equals("-1")) {
							ToastUtil.show(context, CommonUtil.getProString(json, "error"), Toast.LENGTH_LONG);
						} else {
							if (!CommonUtil.getProString(json, "status").equals("1")) {
								integralQiandaoWindow.showAtLocation(qiandaoview, Gravity.CENTER, 0, 0);
								// For example, status "0" with continue_times "6" and marks "20"
								// shows day 6 and "+20", and tomorrow's reward reads "+200～500"
								// whatever marks_next holds.
								String liau_times = CommonUtil.getProString(json, "continue_times");
								// 已领取
								String marks_qiandao = CommonUtil.getProString(json, "marks");
								// 明日可领
								String marks_qiandao_next = CommonUtil.getProString(json, "marks_next");
								// On the sixth consecutive day, the server's marks_next value is
								// replaced by a fixed range text.
								if (liau_times != null && liau_times.equals("6")) {
									marks_qiandao_next = "200～500";
								}
								// Refreshes the balance so the new points appear behind the popup.
								loadData();
								((TextView) qiandaoview.findViewById(R.id.txt_qiandao_day)).setText("" + liau_times);
								((TextView) qiandaoview.findViewById(R.id.txt_qiandao_new)).setText("+" + marks_qiandao);
								((TextView) qiandaoview.findViewById(R.id.txt_qiandao_mingri)).setText("+" + marks_qiandao_next);

							}
							ToastUtil.show(context, CommonUtil.getProString(json, "content"), Toast.LENGTH_LONG);
						}
					}
				});

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OkHttpUtils.delete("http://www.portal.example/index.php?app=marks_sign&act=user_marks&client_type=APP");
	}

	/*** 加载用户相关积分
	 */
	public void loadData() {
		// Posts the token fields, tags the request with this activity, parses the reply as JSON
		// and copies each count into its text view. Malformed JSON is only printed, and the views
		// keep their earlier text.
		FormBody.Builder postParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		((PostRequest) OkHttpUtils.post("https://www.portal.example/index.php?app=marks_sign&act=user_marks&client_type=APP").tag(this).requestBody(postParams.build())).execute(new BeanCallBack<String>() {
			@Override
			public void onError(Call call, Response response, Exception e) {
				ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
			}

			@Override
			public void onSuccess(String content, Call call, Response response) {
				try {
					// txt_user_marks must hold a plain integer string, because both adapters parse
					// it as the balance.
					JSONObject marksJson = new JSONObject(content);
					// 我的积分
					txt_user_marks.setText(CommonUtil.getProString(marksJson, "user_marks"));
					// 签到
					txt_qiandao_num.setText(CommonUtil.getProString(marksJson, "qiandao"));
					// 购买
					txt_goumai_num.setText(CommonUtil.getProString(marksJson, "fenxaing"));
					// 评价
					txt_pinjia_num.setText(CommonUtil.getProString(marksJson, "pingjia"));
					// 资料
					txt_ziliao_num.setText(CommonUtil.getProString(marksJson, "ziliao"));
					// 好友
					txt_haoyou_num.setText(CommonUtil.getProString(marksJson, "haoyou"));
					// 反馈
					txt_fankui_num.setText(CommonUtil.getProString(marksJson, "fankui"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/** 展示分类里面内容 **/
	public void showDate() {
		// The coupon tab is checked before the listener is attached, so this first check does not
		// fire it, and its colour is set here by hand instead.
		RadioButton youhui = ((RadioButton) findViewById(R.id.youhuiquan));
		youhui.setChecked(true);
		youhui.setTextColor(getResources().getColor(R.color.zhuse2));
		RadioGroup group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				// Either tab scrolls the page to y=400 and shows only its own list. All tab texts
				// are then reset to grey, and the chosen one is given the highlight colour.
				if (id == R.id.youhuiquan) {
					scrollview.scrollTo(0, 400);// 改变滚动条的位置
					scrollview.smoothScrollTo(0, 400);// 改变滚动条的位置
					findViewById(R.id.listhuodong).setVisibility(View.GONE);
					findViewById(R.id.listyouhuaquan).setVisibility(View.VISIBLE);
				} else if (id == R.id.huodong) {
					scrollview.scrollTo(0, 400);// 改变滚动条的位置
					scrollview.smoothScrollTo(0, 400);// 改变滚动条的位置
					findViewById(R.id.listhuodong).setVisibility(View.VISIBLE);
					findViewById(R.id.listyouhuaquan).setVisibility(View.GONE);
				}
				((RadioButton) findViewById(R.id.youhuiquan)).setTextColor(Color.parseColor("#666666"));
				((RadioButton) findViewById(R.id.huodong)).setTextColor(Color.parseColor("#666666"));
				((RadioButton) findViewById(id)).setTextColor(getResources().getColor(R.color.zhuse2));
			}
		});
		// A "tab" extra is used directly as a view id and checked. The listener is attached by
		// now, so this check scrolls and swaps the lists.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("tab")) {
			int tab = extras.getInt("tab");
			((RadioButton) findViewById(tab)).setChecked(true);
		}
	}

	/*** ListView数据装载 */
	private void couponLoading() {
		// The dialog is dismissed in both the error and the success callback.
		final CustomProgressDialog markdialog = new CustomProgressDialog(this);
		markdialog.show();
		Http.get(context, "http://www.portal.example/index.php?app=marks_sign&act=get_marks_act", new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				markdialog.dismiss();
				ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
			}

			@Override
			public void invoke(JSONObject json) throws JSONException {
				markdialog.dismiss();
				// 加载活动listview
				ListView listhuodong = (ListView) findViewById(R.id.listhuodong);
				List<ActivityBean> actvarity = new ArrayList<ActivityBean>();
				// The adapter is set only when the key exists. A "[]" or "[null]" array leaves the
				// list empty, and skipping "[null]" avoids calling getJSONObject on a null
				// element.
				if (json.has("marks_act")) {
					JSONArray jsonArray = new JSONArray(json.get("marks_act").toString());
					if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
						for (int i = 0, j = jsonArray.length(); i < j; i++) {
							JSONObject jsonobj = jsonArray.getJSONObject(i);
							ActivityBean activitybean = new ActivityBean();
							activitybean.setGoodsId(CommonUtil.getProString(jsonobj, "goods_id"));
							activitybean.setGoodsName(CommonUtil.getProString(jsonobj, "goods_name"));
							activitybean.setDefaultImage(CommonUtil.getProString(jsonobj, "default_image"));
							// min_marks is stored as the market price; ActAdapter shows it and
							// compares it with the balance.
							activitybean.setMarketPrice(CommonUtil.getProString(jsonobj, "min_marks"));
							actvarity.add(activitybean);
						}
					}
					listhuodong.setAdapter(new ActAdapter(context, actvarity, R.layout.intgral_item_a));
				}

				// 加载优惠券listview
				ListView listyouhuaquan = (ListView) findViewById(R.id.listyouhuaquan);
				List<CouponsModel> coupons = new ArrayList<CouponsModel>();
				if (json.has("coupon")) {
					JSONArray jsonArray = new JSONArray(json.get("coupon").toString());
					if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
						for (int i = 0, j = jsonArray.length(); i < j; i++) {
							JSONObject jsonobj = jsonArray.getJSONObject(i);
							CouponsModel couponmodel = new CouponsModel();
							couponmodel.setCoupon_id(CommonUtil.getProString(jsonobj, "coupon_id"));
							couponmodel.setName(CommonUtil.getProString(jsonobj, "name"));
							couponmodel.setAmount(CommonUtil.getProString(jsonobj, "amount"));
							couponmodel.setAdd_time(CommonUtil.getProString(jsonobj, "start_time"));
							couponmodel.setEnd_time(CommonUtil.getProString(jsonobj, "end_time"));
							// The day count becomes the validity text, so "7" gives "有效期7天".
							// need_marks is stored as the remark, which CouponAdapter treats as
							// the coupon's point cost.
							couponmodel.setUse_time("有效期" + CommonUtil.getProString(jsonobj, "day") + "天");
							couponmodel.setRemark(CommonUtil.getProString(jsonobj, "need_marks"));
							coupons.add(couponmodel);
						}
					}
					listyouhuaquan.setAdapter(new CouponAdapter(context, coupons, R.layout.intgral_item_q));
				}
				// Both lists are filled before the page returns to the top.
				scrollview.scrollTo(0, 0);// 改变滚动条的位置
				scrollview.smoothScrollTo(0, 0);// 改变滚动条的位置
			}
		});
	}

	/**
	 * Binds coupon rows and runs points redemption. The view fields only hold the most recently
	 * bound row; each convert call overwrites them.
	 */
	public class CouponAdapter extends MyLBaseAdapter<CouponsModel> {
		TextView youhuiquanqian;
		TextView txt_youxiaoqi;
		TextView jf_duihuan;

		public CouponAdapter(Context context, List<CouponsModel> data, int layoutId) {
			super(context, data, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, final CouponsModel person, final int position) {
			youhuiquanqian = (TextView) holder.findViewById(R.id.youhuiquanqian);
			youhuiquanqian.setText(person.getAmount());
			jf_duihuan = (TextView) holder.findViewById(R.id.jf_duihuan);
			jf_duihuan.setText(person.getRemark() + "积分兑换");
			txt_youxiaoqi = (TextView) holder.findViewById(R.id.txt_youxiaoqi);
			txt_youxiaoqi.setText(person.getUse_time());
			RelativeLayout join = (RelativeLayout) holder.findViewById(R.id.join);
			join.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Both the cost and the displayed balance must parse as integers; otherwise a
					// "数据异常" toast is shown and nothing else happens.
					int coupan_remark;
					int user_marks;
					try {
						coupan_remark = Integer.parseInt(person.getRemark());
						user_marks = Integer.parseInt(txt_user_marks.getText().toString());
					} catch (NumberFormatException e) {
						ToastUtil.show(context, "数据异常", Toast.LENGTH_SHORT);
						return;
					}
					// Only a balance below the cost is rejected, so equal values are allowed. With
					// a cost of 500, a balance of 320 shows the shortage toast, while 500 or 800
					// opens the confirmation dialog.
					if (user_marks < coupan_remark) {
						ToastUtil.show(context, "当前积分不足，无法兑换", Toast.LENGTH_LONG);
					} else {
						XuanzZeDialog.Builder build = new XuanzZeDialog.Builder(context);
						build.setMessage("本次兑换将消耗" + person.getRemark() + "积分，是否确认");
						build.setTitle("提示");
						build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The coupon id goes in the query string, and the token fields go
								// in the form body.
								String url = "https://www.portal.example/index.php?app=marks_sign&act=marks_buy&client_type=APP&coupon_id=" + person.getCoupon_id();
								FormBody.Builder postParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
								// This loading dialog uses a custom message and animation, and it
								// is dismissed in both callbacks.
								final CustomProgressDialog jfdialog = new CustomProgressDialog(context,"提交中",R.anim.hei_loading);
								jfdialog.show();
								Http.post(context, url, postParams, new JsonDataInvoker() {
									@Override
									public void onError(Context context) {
										jfdialog.dismiss();
										ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
									}

									@Override
									public void invoke(JSONObject json) throws JSONException {
										jfdialog.dismiss();
										// Only error "1" reloads the balance; the server's content
										// text is shown as a toast whatever the result.
										if (CommonUtil.getProString(json, "error").equals("1")) {
											loadData();
										}
										ToastUtil.show(context, CommonUtil.getProString(json, "content"), Toast.LENGTH_LONG);
									}
								});
							}
						});
						build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						build.create().show();
					}
				}
			});
		}
	}

	/**
	 * Binds activity-goods rows. A click opens the goods page only when the displayed balance
	 * covers the item's point price.
	 */
	public class ActAdapter extends MyLBaseAdapter<ActivityBean> {

		TextView title;
		TextView jifen;
		ImageView defaultImage;

		public ActAdapter(Context context, List<ActivityBean> data, int layoutId) {
			super(context, data, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, final ActivityBean person, final int position) {
			title = (TextView) holder.findViewById(R.id.title);
			title.setText(person.getGoodsName());
			jifen = (TextView) holder.findViewById(R.id.jifen);
			jifen.setText(person.getMarketPrice() + "积分");
			defaultImage = (ImageView) holder.findViewById(R.id.defaultImage);
			// The image is loaded through the shared ImageLoader instance with the listener from
			// ImageConfig.
			ImageLoader.getInstance().displayImage(person.getDefaultImage(), defaultImage, ImageConfig.animateFirstListener);
			RelativeLayout act = (RelativeLayout) holder.findViewById(R.id.act);
			act.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// Any exception, including a non-numeric price or balance, is caught and
						// shown as "数据异常". A price of 300 with a balance of 300 passes, because
						// the test is >=.
						int int_marketPrice = Integer.parseInt(person.getMarketPrice());
						int user_marks = Integer.parseInt(txt_user_marks.getText().toString());
						if (user_marks >= int_marketPrice) {
							Intent gotoapp = new Intent();
							// The goods id and a points-origin marker are passed to
							// ActivityActivity.
							gotoapp.putExtra("id", person.getGoodsId());
							gotoapp.putExtra("jifencome", "积分");
							GOTO.execute(context, ActivityActivity.class, gotoapp);
						} else {
							ToastUtil.show(context, "当前积分不足，无法兑换", Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						ToastUtil.show(context, "数据异常", Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}
}
