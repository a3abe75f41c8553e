/*
 * Shows an account page inside a support Fragment. It fits the top bar around the status bar,
 * fills in the user's name, avatar, balance figures and order badges, and links each row to an
 * activity. onActivityCreated and onHiddenChanged apply the same window setup, while
 * onActivityCreated and onResume both call init, which runs selectbalance to bind views and load
 * data before it attaches the navigation listeners. When authenticated, selectbalance posts two
 * token-carrying requests whose callbacks update the views and store price and sharecode for later
 * click handlers; otherwise it writes fixed placeholder values.
 */
package com.fenlanix.hahaertong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.ui.BalanceUI;
import com.fenlanix.hahaertong.ui.CouponsUI;
import com.fenlanix.hahaertong.ui.HeZuoActivity;
import com.fenlanix.hahaertong.ui.InComeActivity;
import com.fenlanix.hahaertong.ui.IntegralActivity;
import com.fenlanix.hahaertong.ui.MyChuXingRenActivity;
import com.fenlanix.hahaertong.ui.MyFavorUI;
import com.fenlanix.hahaertong.ui.MyKaBaoUI;
import com.fenlanix.hahaertong.ui.MyListenUI;
import com.fenlanix.hahaertong.ui.MyTicketsUI;
import com.fenlanix.hahaertong.ui.NewsActivity;
import com.fenlanix.hahaertong.ui.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.PaymentDaiPingJiaUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SettingUI;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.UserUI;
import com.fenlanix.hahaertong.ui.YaoQingActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.view.ToolUitl;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment {
	/**
	 * View references are looked up again by selectbalance on every refresh, so they stay null
	 * until init has run once; img_xiaoxi is the exception and is bound in onActivityCreated.
	 */
	RelativeLayout user;
	TextView username;
	TextView txt_price;
	TextView allcoupon;
	ImageView headerIcon;
	ImageView img_xiaoxi;
	TextView txt_makes;
	TextView txt_income;
	/**
	 * price, sharecode and coupon are written only by the balance response callback, so they are
	 * null until the first response arrives; price and sharecode are then read by click handlers
	 * set up in init.
	 */
	String price;
	String sharecode;
	String coupon;
	/**
	 * Set in onActivityCreated and used as the context for every Http.post and GOTO.execute call,
	 * so none of those may run before it.
	 */
	Activity context;
	TextView daifukuan_dian, daipinjia_dian;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes are not resolved
		// against container; the framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.my_fragment, null);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		RelativeLayout rel = (RelativeLayout) getView().findViewById(R.id.lrl_top);
		View view = getView().findViewById(R.id.view_st);
		// From Lollipop on, the window draws its own status bar background in a fixed color, and
		// the layout extends beneath it, so the top bar is pushed down by a margin instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(com.hq.adsdk.maindafa.R.color.ripple_material_dark));
			// The cast requires lrl_top's parent to be a LinearLayout. setMargins replaces rather
			// than adds, so a 24px status bar gives a 24px top margin however many times this
			// runs.
			LinearLayout.LayoutParams layoutParams = (LayoutParams) rel.getLayoutParams();
			layoutParams.setMargins(0, ToolUitl.getStatusBarHeight(getActivity()), 0, 0);
			rel.setLayoutParams(layoutParams);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			view.setVisibility(View.VISIBLE);
		}
		// Must be bound before init, because selectbalance uses img_xiaoxi in both of its branches
		// but never looks it up itself.
		img_xiaoxi = (ImageView) getView().findViewById(R.id.img_xiaoxi);
		init();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads authentication and reloads both requests on every resume, so returning from the
		// login screen shows the new state; on first display init runs both here and in
		// onActivityCreated.
		init();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Window flags belong to the activity, so the setup from onActivityCreated is repeated
		// whenever this fragment is shown again by a transaction; no data is reloaded on this
		// path.
		if (!hidden) {
			RelativeLayout rel = (RelativeLayout) getView().findViewById(R.id.lrl_top);
			View view = getView().findViewById(R.id.view_st);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getActivity().getWindow();
				window.clearFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(
						WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(
						getResources().getColor(com.hq.adsdk.maindafa.R.color.ripple_material_dark));
				LinearLayout.LayoutParams layoutParams = (LayoutParams) rel.getLayoutParams();
				layoutParams.setMargins(
						0, ToolUitl.getStatusBarHeight(getActivity()), 0, 0);
				rel.setLayoutParams(layoutParams);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getActivity().getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	public void selectbalance() {
		user = (RelativeLayout) getView().findViewById(R.id.user);
		username = (TextView) getView().findViewById(R.id.username);
		txt_price = (TextView) getView().findViewById(R.id.txt_price);
		allcoupon = (TextView) getView()
				.findViewById(com.hq.adsdk.maindafa.R.id.activity_chooser_view_content);
		headerIcon = (ImageView) getView().findViewById(R.id.headerIcon);
		txt_makes = (TextView) getView().findViewById(R.id.txt_makes);
		txt_income = (TextView) getView().findViewById(R.id.txt_income);
		daifukuan_dian = (TextView) getView().findViewById(com.hq.adsdk.maindafa.R.id.src_over);
		daipinjia_dian = (TextView) getView().findViewById(com.hq.adsdk.maindafa.R.id.start);
		// Authentication is checked when the method runs, so after a login or logout the next init
		// call switches branches.
		if (AuthenticationContext.isAuthenticated()) {
			getView().findViewById(R.id.img_xiaoxi).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							GOTO.execute(context, NewsActivity.class);
						}
					});
			// The same token builder is passed to both requests below.
			FormBody.Builder params = AuthenticationContext.getUserAuthentication()
					.getTokenBodyParams();
			Http.post(
					context,
					"https://www.kidsapp.example/index.php?app=shop_api&act=app_message&client_type=APP"
							+"&id="
							+ AuthenticationContext.getUserAuthentication()
									.getUserId(), params, new JsonDataInvoker() {

						@Override
						public void invoke(JSONObject t) throws JSONException {
							// Only the presence of an "error" key matters: any response with it
							// shows the plain icon, and any other response shows the dotted one.
							if (t.has("error")) {
								img_xiaoxi
										.setImageResource(R.drawable.me_icon_tongzhi);
							} else {
								img_xiaoxi
										.setImageResource(R.drawable.me_icon_tongzhi_dian);
							}
						}
					});

			user.setVisibility(View.VISIBLE);
			final UserAuthentication userAuthentication = AuthenticationContext
					.getUserAuthentication();
			// Its callback is the only writer of price, coupon and sharecode, and it also sets
			// every balance label and both badges.
			Http.post(context, "https://www.kidsapp.example/index.php?app=balance&act=get_balance&client_type=APP",
					params, new JsonDataInvoker() {

						@Override
						public void invoke(JSONObject t) throws JSONException {
							price = CommonUtil.getProString(t, "balance");
							coupon = CommonUtil.getProString(t, "allcoupon");
							String marks = CommonUtil.getProString(t, "marks");
							String income = CommonUtil.getProString(t, "income");
							String nopay = CommonUtil.getProString(t, "nopay");
							String nopin = CommonUtil.getProString(t, "nopin");
							// A badge is shown only for a non-null count other than the string
							// "0": "3" shows a badge reading 3, while "0" or a missing value hides
							// it with GONE.
							if (nopay != null && !nopay.equals("0")) {
								daifukuan_dian.setText(nopay);
								daifukuan_dian.setVisibility(View.VISIBLE);
							} else {
								daifukuan_dian.setVisibility(View.GONE);
							}
							if (nopin != null && !nopin.equals("0")) {
								daipinjia_dian.setVisibility(View.VISIBLE);
								daipinjia_dian.setText(nopin);
							} else {
								daipinjia_dian.setVisibility(View.GONE);
							}

							txt_price.setText("¥" + price);
							allcoupon.setText("优惠券（" + coupon + "张）");
							txt_makes.setText(marks);
							txt_income.setText("¥" + income);
							// Assigned after the labels are set; until this runs, the rel_haoyou
							// handler in init does nothing.
							sharecode = CommonUtil.getProString(t, "sharecode");
						}
					});
			UserBean bean = UserBean.getBean();
			// Falls back to the authentication username when the nickname is null or empty.
			if (bean.getNickname() != null && !bean.getNickname().equals("")) {
				username.setText(bean.getNickname());
			} else {
				username.setText(userAuthentication.getUsername());
			}
			txt_price.setVisibility(View.VISIBLE);
			// The avatar is evicted from both caches and loaded with caching turned off, so each
			// refresh fetches the current image from its address rather than an older copy.
			String uri = CommonUtil.get_face("big");
			DiskCacheUtils.removeFromCache(
					uri, ImageLoader.getInstance().getDiskCache());
			MemoryCacheUtils.removeFromCache(
					uri, ImageLoader.getInstance().getMemoryCache());
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(false).build();
			ImageLoader.getInstance().displayImage(uri, headerIcon, options);

		} else {

			// Logged-out defaults replace whatever a previous signed-in refresh wrote into these
			// views.
			img_xiaoxi.setImageResource(R.drawable.me_icon_tongzhi);
			username.setText("点击登录");
			daifukuan_dian.setVisibility(View.GONE);
			daipinjia_dian.setVisibility(View.GONE);
			headerIcon.setImageResource(R.drawable.noavatar);
			txt_price.setText("¥0.00");
			allcoupon.setText("优惠券（0张）");
			txt_makes.setText("0");
			txt_income.setText("¥0.00  ");
		}
		user.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked at click time, not when the listener is set, so a login that happens
				// after binding still opens the user screen.
				if (AuthenticationContext.isAuthenticated()) {
					GOTO.execute(context, UserUI.class);
				} else {
					GOTO.execute(context, ShouJiUI.class, new Intent());
				}
			}
		});
	}

	public void init() {
		// Must run first: it binds the fields and starts the requests whose results the handlers
		// below read.
		this.selectbalance();
		getView().findViewById(R.id.rel_haoyou).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ignores taps until the balance response has supplied sharecode.
						if (sharecode != null) {
							Intent in = new Intent();
							in.putExtra("sharecode", sharecode);
							GOTO.execute(context, YaoQingActivity.class, in);
						}
					}
				});
		getView().findViewById(R.id.order).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, PaymentAllActivity.class);
					}
				});
		getView().findViewById(R.id.income).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, InComeActivity.class);
					}
				});
		getView().findViewById(R.id.integral).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Unlike rel_haoyou, this handler navigates even when sharecode is still
						// null and passes that null along.
						intent.putExtra("sharecode", sharecode);
						GOTO.execute(context, IntegralActivity.class, intent);
					}
				});
		getView().findViewById(R.id.my_kabao).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, MyKaBaoUI.class);
					}
				});
		getView().findViewById(com.hq.adsdk.maindafa.R.id.shortcut).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, CouponsUI.class);
					}
				});
		getView().findViewById(R.id.rlr_duihuan).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, MyTicketsUI.class);
					}
				});
		// Opens the same activity as the order row.
		getView().findViewById(com.hq.adsdk.maindafa.R.id.actions).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, PaymentAllActivity.class);
					}
				});
		getView().findViewById(R.id.txt_daipingjia).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The three order-list handlers below open one screen and differ only in
						// the type parameter of the URL (3, 1 or 2) and the title they pass.
						Intent intent = new Intent();
						intent.putExtra("url", "https://www.kidsapp.example/index.php?app=reservation_api&act=mmy_list&client_type=APP&type=3");
						intent.putExtra("title", "待评价订单");
						GOTO.execute(context, PaymentDaiPingJiaUI.class, intent);
					}
				});
		getView().findViewById(R.id.txt_daifukuan).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("url", "https://www.kidsapp.example/index.php?app=reservation_api&act=mmy_list&client_type=APP&type=1");
						intent.putExtra("title", "待支付订单");
						GOTO.execute(context, PaymentDaiPingJiaUI.class, intent);
					}
				});
		getView().findViewById(R.id.txt_daicanjia).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("url", "https://www.kidsapp.example/index.php?app=reservation_api&act=mmy_list&client_type=APP&type=2");
						intent.putExtra("title", "待参加订单");
						GOTO.execute(context, PaymentDaiPingJiaUI.class, intent);
					}
				});
		getView().findViewById(com.hq.adsdk.maindafa.R.id.multiply).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, MyChuXingRenActivity.class);
					}
				});
		getView().findViewById(R.id.setting).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, SettingUI.class);
					}
				});
		getView().findViewById(com.hq.adsdk.maindafa.R.id.center).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Passes the last balance string, which is null if no balance response has
						// arrived yet.
						intent.putExtra("price", price);
						GOTO.execute(context, BalanceUI.class, intent);
					}
				});
		getView().findViewById(R.id.favor).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, MyFavorUI.class);
					}
				});
		getView().findViewById(R.id.hezuo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, HeZuoActivity.class);
					}
				});
		getView().findViewById(R.id.xuexi).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(context, MyListenUI.class);
					}
				});
	}
}
