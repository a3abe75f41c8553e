/*
 * Shows the detail screen for one activity item. onCreate sets up the window and calls loadData,
 * which first builds the two-pane drag layout in initView and then requests the item's JSON using
 * the id passed in the launching intent's extras. The JSON callback toggles the share and guide
 * views, parses an ActivityBean and hands it to init, which wires the call, group-buy, share and
 * favor buttons. The favor flag is shared state: init seeds it from the bean, and the Favor
 * methods let other code read and change it. onDestroy reuses the stored extras to decide whether
 * to go back to the home screen.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.Favor;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.verticalslide.DragLayout;
import com.fenlanix.hahaertong.verticalslide.VerticalFragment1;
import com.fenlanix.hahaertong.verticalslide.VerticalFragment3;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情页
 */
public class ActivityActivity extends FragmentActivity implements Favor {

	/**
	 * This activity, kept as the Activity that helpers and listeners receive.
	 */
	Activity context;
	// 布局所需控件
	// popupWindow控件
	View view, manyi;
	ImageView img_cancel, img_save;
	EditText edt_content;
	Button post;
	// 可拖拽布局及其碎片
	private VerticalFragment1 fragment1;
	private VerticalFragment3 fragment3;
	private DragLayout draglayout;

	Bundle data;
	private GoogleApiClient client;
	/**
	 * Set by init from the bean and later changed through setFavor.
	 */
	boolean isFavor;
	boolean isusr = false;
	/**
	 * Cashback amount from the JSON; it stays "" until the response arrives and is passed to the
	 * logged-in share.
	 */
	String fanxian = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = ActivityActivity.this;
		setContentView(R.layout.activity_activity);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
		StatService.trackCustomEvent(context, "detailedID", "进入详情页");
		CommonUtil.back(this);
		// initView runs inside loadData before any listener touches post, so the button exists by
		// the time init relabels it.
		loadData();
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	public void loadData() {
		// 初始化控件
		initView();
		// The extras must carry "id"; onDestroy reads the same bundle again.
		data = getIntent().getExtras();
		String url = "http://www.app-host.example/mobile/index.php?app=activity&act=get_json&id=" + data.getString("id");
		// A logged-in user gets the token and username appended to the query and sees the earning
		// share button in place of the plain share icon.
		if (AuthenticationContext.isAuthenticated()) {
			UserAuthentication ua = AuthenticationContext.getUserAuthentication();
			url += "&token=" + ua.getToken() + "&username=" + ua.getUsername();
			findViewById(R.id.share).setVisibility(View.VISIBLE);
			findViewById(R.id.img_share).setVisibility(View.GONE);
		} else {
			findViewById(R.id.share).setVisibility(View.GONE);
			findViewById(R.id.img_share).setVisibility(View.VISIBLE);
		}
		DataContext.getJson(context, url, 600L, new JsonDataInvoker() {

			@Override
			public void invoke(JSONObject object) throws JSONException {
				try {
					// A missing store_id becomes "0", so the equals call below never sees null.
					String member_id = CommonUtil.getProString(object,"store_id") == null ? "0": CommonUtil.getProString(object,"store_id");
					if (member_id.equals("31813")) {
						isusr = true;
					}

					fanxian = CommonUtil.getProString(object,"fanxian");
					// With no, zero or empty cashback, the plain share is used even for a
					// logged-in user. Otherwise the amount is shown with at most two decimals:
					// "3.456" becomes 赚3.46元 and "10.00" becomes 赚10元.
					if (fanxian == null || fanxian.equals("0") || fanxian.equals("")) {
						findViewById(R.id.share).setVisibility(View.GONE);
						findViewById(R.id.img_share).setVisibility(View.VISIBLE);
					} else {
						TextView fanxians = (TextView) findViewById(R.id.fanxian);
						float fans = new Float(Float.parseFloat(fanxian));
						fanxians.setText("赚" + new DecimalFormat("#.##").format(fans) + "元");
					}

					
					// 新用户引导提示，关闭后不再显示
					boolean flag = PreferencesUtil.getPlay(context,"is_yeard_user");
					// The guide shows only when the server sends "0" and no local flag was saved.
					// Closing it saves the flag, so it stays hidden on later visits.
					if (CommonUtil.getProString(object,"is_yeard_user") != null
							&& CommonUtil.getProString(object,"is_yeard_user").equals("0")) {
						if (!flag) {
							findViewById(R.id.lin_nk).setVisibility(View.VISIBLE);
							findViewById(R.id.img_dele).setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											findViewById(R.id.lin_nk)
													.setVisibility(View.GONE);
											PreferencesUtil.savePlay(context,"is_yeard_user", true);
										}
									});
							findViewById(R.id.txt_can).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent it = new Intent();
											// Opens another instance of this same screen with a
											// fixed id.
											it.putExtra("id", "230067");
											GOTO.execute(context,
													ActivityActivity.class, it);
										}
									});
						}
					}
					// 清空缓存并解析数据
					DataContext.getDataProvider().clear();
					// The bean is parsed from the same object the checks above read.
					ActivityBean bean = new ActivityBean();
					bean.parseJson(object);
					init(bean);
				} catch (Exception e) {
					ToastUtil.show(context, "程序异常，建议重新打开", 1);
				}
			}
		});
	}

	public void init(final ActivityBean bean) {
		// 点击拨打电话查询
		findViewById(R.id.txt_dianhua).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.callTel(bean.getTel(), context);
					}
				});
		// 显示或隐藏拼团按钮（为空或者等于1时隐藏）
		if (!bean.getTuan_status().equals("") && !bean.getTuan_status().equals("1")) {
			findViewById(R.id.post_pintuan).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.post_pintuan).setVisibility(View.GONE);
			post.setText("选择套餐");
		}
		// 拼团按钮点击事件
		findViewById(R.id.post_pintuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("bean", bean);
				GOTO.execute(context, PinTuanActivity.class, it);
			}
		});
		// 免费、面议或0元时隐藏起价标识
		if (bean.getPrice().equals("免费") || bean.getPrice().equals("面议")
				|| bean.getPrice().equals("¥0")) {
			// The price text is compared exactly, so "¥0" hides the label but "¥0.00" keeps it.
			findViewById(R.id.qi).setVisibility(View.GONE);
		}


		// 分享
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click does nothing when logged out. The shared goods link gets "?s=" plus
				// the user id, and fanxian is passed along.
				if (AuthenticationContext.isAuthenticated()) {
					UserAuthentication ua = AuthenticationContext
							.getUserAuthentication();
					ShareUtil.share(context, bean.getGoodsName(), bean
							.getActivityDescription(), "http://www.app-host.example/goods/"
							+ bean.getGoodsId() + "?s="
							+ ua.getUserId(), bean.getDefaultImage(), "act",
							fanxian);
				}
			}
		});
		// 普通分享
		findViewById(R.id.img_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the earning share, this link has no user parameter and passes
						// null in the last argument.
						ShareUtil.share(context, bean.getGoodsName(),
								bean.getActivityDescription(), "http://www.app-host.example/goods/"
								+ bean.getGoodsId(), bean
								.getDefaultImage(), null);
					}
				});
		// 收藏
		isFavor = bean.isFavor();
		// The icon starts from the bean's flag; clicks go through doFavor with this activity as
		// context.
		CommonUtil.favorIcon(context, isFavor);
		findViewById(R.id.favor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.doFavor(context, "activity", bean.getGoodsId());
			}
		});
		
 
	}

	// 控件初始化
	private void initView() {
		// Inflated with no parent, so the popup layout is not attached to this screen.
		manyi = LayoutInflater.from(this).inflate(R.layout.popup_liuyan, null);
		view = manyi.findViewById(R.id.view);
		img_cancel = (ImageView) manyi.findViewById(R.id.img_cancel);
		img_save = (ImageView) manyi.findViewById(R.id.img_save);
		edt_content = (EditText) manyi.findViewById(R.id.edt_content);
		post = (Button) findViewById(R.id.post);
		draglayout = (DragLayout) findViewById(R.id.draglayout);
		fragment1 = new VerticalFragment1();
		// The first pane gets the main button, the drag layout and the bottom bar view.
		fragment1.verticalValue(post, draglayout, findViewById(R.id.dibu));

		fragment3 = new VerticalFragment3();
		fragment3.verticalValue(findViewById(R.id.txt_liuyan));
		// commitAllowingStateLoss avoids an exception if the state was already saved before the
		// transaction commits.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.first, fragment1, "fragment1")
				.add(R.id.second, fragment3, "fragment2").commitAllowingStateLoss();
	}

	@Override
	public boolean isFavor() {
		return isFavor;
	}

	@Override
	public void setFavor(boolean isFavor) {
		this.isFavor = isFavor;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only when the launching extras carry "if_try" does closing this screen reopen the home
		// activity, with CLEAR_TOP removing activities above it.
		if (data.getString("if_try") != null) {
			Intent intent = new Intent(this, HaHaErTongActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

}
