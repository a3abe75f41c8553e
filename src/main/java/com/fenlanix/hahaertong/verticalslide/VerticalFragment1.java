/*
 * Fills the upper part of an activity detail page from one JSON response and wires the host's
 * order button. onActivityCreated reads the activity id and options from the host activity's
 * intent extras, clears two cached preference entries and binds views. It then calls loadData,
 * which fetches the detail JSON and fills the store header, group-buy rules, buyer avatars, image
 * carousel, gifts and lottery codes. Its last step calls init, which loads the package list and
 * sets the order flow on the post button. The dibu and draglayout views from verticalValue are
 * used without null checks, so verticalValue must be called before the response arrives.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.GiftAdapter;
import com.fenlanix.hahaertong.adapter.PackageAdapter;
import com.fenlanix.hahaertong.adapter.YearCardAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.CodeInfoBean;
import com.fenlanix.hahaertong.bean.SpecBean;
import com.fenlanix.hahaertong.modle.YearCardScpeModel;
import com.fenlanix.hahaertong.ui.NearbysIntroduceActivity;
import com.fenlanix.hahaertong.ui.PinTuanActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SampleTimesSquareActivity;
import com.fenlanix.hahaertong.ui.XuanZeShuLiangActivity;
import com.fenlanix.hahaertong.ui.ZhiDingUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.carousel.ViewFlow;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.fastscroll.ImageAdapter2;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;
import com.fenlanix.lgc.view.TextViewDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerticalFragment1 extends Fragment {
	View dibu;
	View rootView;// 缓存Fragment view
	TextView date;
	ListView list_gift;
	String title;
	ViewFlow viewFlow;
	TextView txt_num;
	/**
	 * Becomes true only when the response's store_id equals one fixed value. It is then passed to
	 * every package adapter and order intent.
	 */
	boolean isusr = false;
	ListView package_list, list_tuan;
	GridView gridview_num;
	Button post;
	DragLayout draglayout;
	TextView txt_tuan;

	/**
	 * Activity id taken from the intent extras. It is used in the detail URL and passed to
	 * ZhiDingUI.
	 */
	String id;
	/**
	 * Read from the "touxiang" preferences, with a fallback when absent. When it equals the bean's
	 * goods id, init lists year-card templates instead of the bean's specs.
	 */
	String goodsid;
	CustScrollView custScrollView;
	GridView join_act;
	/**
	 * Starts as "0". An intent extra can replace it, and the response's use_coupon replaces it
	 * again before init forwards it.
	 */
	String isyouhuiquan = "0";
	List<CodeInfoBean> codeslist;
	Activity context;
	String jifen = "";
	/**
	 * Filled from the response only when is_vote_user is present. The share click listeners read
	 * them.
	 */
	String share_code, share_content;

	/**
	 * Stores controls owned by the host. loadData and init use them later, so this must run before
	 * the detail response is handled.
	 */
	public void verticalValue(Button post, DragLayout draglayout, View dibu) {
		this.post = post;
		this.draglayout = draglayout;
		this.dibu = dibu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vertical_fragment1, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// 清除订单缓存
		PreferencesUtil.saveClear(context, "info");
		PreferencesUtil.saveClear(context, "finals");
		// getExtras returns null when the intent carries no extras, so the host activity must be
		// started with a bundle holding at least "id".
		Bundle bundle = getActivity().getIntent().getExtras(); // 获取上一个Activity传过来的值
		id = bundle.getString("id");
		if (bundle.getString("isyouhuiquan") != null) {
			isyouhuiquan = bundle.getString("isyouhuiquan");
		}
		// The two-argument getString returns "" rather than null when "jifencome" is missing.
		jifen = bundle.getString("jifencome", "");
		// Mode 0 is Context.MODE_PRIVATE.
		goodsid = context.getSharedPreferences("touxiang", 0).getString(
				"goodsid", "230067");
		date = (TextView) rootView
				.findViewById(com.hq.adsdk.maindafa.R.id.tag_unhandled_key_event_manager);
		txt_tuan = (TextView) rootView.findViewById(R.id.txt_tuan);
		list_tuan = (ListView) rootView.findViewById(R.id.list_tuan);
		join_act = (GridView) rootView.findViewById(R.id.join_act);
		custScrollView = (CustScrollView) rootView
				.findViewById(com.hq.adsdk.maindafa.R.id.src_in);
		gridview_num = (GridView) rootView.findViewById(R.id.gridview_num);
		rootView.findViewById(R.id.ding).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("id", id);
						GOTO.execute(context, ZhiDingUI.class, intent);
					}
				});

		txt_num = (TextView) rootView.findViewById(R.id.txt_num);
		// Runs only after every view field is bound, because the response callback writes to those
		// views.
		loadData();
	}

	/**
	 * Builds the detail URL from the activity id and adds token and username when a user is signed
	 * in. It shows a progress dialog and issues the request through Http.get. On error the dialog
	 * is closed and a network toast shown. On success invoke fills the page section by section and
	 * finally hands the parsed bean to init.
	 */
	public void loadData() {
		String url = "http://www.app-host.example/mobile/index.php?app=activity&act=get_json&id="
				+ id;

		if (AuthenticationContext.isAuthenticated()) {
			UserAuthentication authentication = AuthenticationContext
					.getUserAuthentication();
			url += "&token=" + authentication.getToken() + "&username="
					+ authentication.getUsername();
		}
		final CustomProgressDialog dialog = new CustomProgressDialog(
				getActivity(), "加载中", com.hq.adsdk.maindafa.R.anim.abc_slide_in_top);
		dialog.show();
		// 日志中隐藏 token
		Log.e(">>>>>url", url.replaceAll("token=[^&]*", "token=***"));
		Http.get(context, url, new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				dialog.dismiss();
				Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void invoke(JSONObject jObject) throws JSONException {
				Log.e(">>>>>", jObject.toString());
				//json解析 活动头部和尾部数据解析
				JSONObject storeinfo = new JSONObject(jObject.get("storeinfo")
						.toString());
				final String logoUrl = "http://www.app-host.example/"
						+ CommonUtil.getProString(storeinfo, "store_logo");
				String storename = CommonUtil.getProString(storeinfo,
						"store_name");
				String reservation = CommonUtil.getProString(storeinfo,
						"allreservation");

				String age = CommonUtil.getProString(storeinfo, "age");
				String storeview = CommonUtil.getProString(storeinfo, "view");
				String storegoods = CommonUtil
						.getProString(storeinfo, "allgoods");
				ImageView img_renzheng = (ImageView) rootView
						.findViewById(R.id.img_renzheng);
				TextView shenhe = (TextView) rootView.findViewById(R.id.txt_yuer);
				TextView title = (TextView) rootView.findViewById(R.id.title_act);
				title.setText(storename);
				ImageView hatong = (ImageView) rootView
						.findViewById(R.id.hatongimg);
				// 商家logo
				final DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(com.hq.adsdk.maindafa.R.drawable.abc_ic_ab_back_material)
						.showImageOnFail(com.hq.adsdk.maindafa.R.drawable.abc_ic_ab_back_material)
						.build();
				ImageLoader.getInstance().displayImage(logoUrl, hatong, options);

				// 商家年份
				if (age != null && age.equals("0")) {
					img_renzheng.setVisibility(View.GONE);
					shenhe.setText("未认证");
				} else {
					shenhe.setText("育儿帮第" + age + "年");
				}

				// 商家浏览量
				TextView view = (TextView) rootView
						.findViewById(R.id.txt_liulan);
				// Counts below 100000 are shown as they are, and larger ones are capped, so
				// "123456" becomes "100000+". Non-numeric text or null makes parseInt throw
				// NumberFormatException, which shows "0".
				int viewint;
				try {
					viewint = Integer.parseInt(storeview);
					if (viewint < 100000) {
						view.setText(viewint + "");
					} else {
						view.setText("100000+");
					}
				} catch (NumberFormatException e) {
					view.setText("0");
				}

				// 商家预定量
				TextView yuyue = (TextView) rootView
						.findViewById(R.id.txt_yuyue);
				yuyue.setText(reservation);

				String isholiday = CommonUtil.getProString(storeinfo,
						"store_id");
				// 商家商品数量赋值
				TextView add = (TextView) rootView.findViewById(com.hq.adsdk.maindafa.R.id.add);
				add.setText(storegoods);

				// Holds the store's store_id, copied to a final local so the click listener can
				// capture it as the introduction page's "id".
				final String ishoid = isholiday;
				// 点击进入商家介绍界面
				rootView.findViewById(R.id.rel_dianpu).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("id", ishoid);
								GOTO.execute(context,
										NearbysIntroduceActivity.class, intent);
							}
						});

				if (jObject.has("goods_name")) {
					// Qualified with VerticalFragment1.this because the local TextView named title
					// hides the field. This string is later passed as "title" to the adapters and
					// order intents.
					VerticalFragment1.this.title = jObject.get("goods_name").toString();
				}
				dialog.dismiss();
				try {
					// A missing store_id makes get throw. The catch shows a toast and leaves isusr
					// false.
					if (jObject.get("store_id").toString().equals("31813")) {
						isusr = true;
					}
				} catch (Exception e) {
					ToastUtil.show(context, "程序异常，建议重新打开", Toast.LENGTH_LONG);
				}

				DataContext.getDataProvider().clear();
				final ActivityBean bean = new ActivityBean();
				//解析主要数据
				bean.parseJson(jObject);
				//数据展示
				bean.toView(context);

				// A tuan_status of "" or "1" hides the group-buy section and its divider. Any
				// other status builds the summary text and shows the section.
				if (bean.getTuan_status().equals("")
						|| bean.getTuan_status().equals("1")) {
					rootView.findViewById(R.id.view_fengexian_pintuan)
							.setVisibility(View.GONE);
					rootView.findViewById(R.id.pingtuan).setVisibility(
							View.GONE);
				} else {
					String content = bean.getPeople_num() + "份拼团成功后，每份返 "
							+ bean.getTuan_price();
					Spannable word = new SpannableString(content);
					// Colours from the first '¥' to the end of the text. For "3份拼团成功后，每份返 ¥10"
					// only "¥10" turns orange.
					int n = content.indexOf("¥");
					word.setSpan(
							new ForegroundColorSpan(Color.parseColor("#ff5722")),
							n, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txt_tuan.setText(word);
					// The rule list gets an adapter only when there is at least one rule.
					if (bean.getTuan_ruls() != null
							&& bean.getTuan_ruls().size() != 0) {
						TuanAdapter Tuanadapter = new TuanAdapter(
								getActivity(), bean.getTuan_ruls(),
								R.layout.pintuan_listview_item);
						list_tuan.setAdapter(Tuanadapter);
					}
					rootView.findViewById(R.id.pingtuan)
							.setVisibility(View.VISIBLE);
				}
				TextView txt_reservations = (TextView) rootView
						.findViewById(R.id.reservations);
				txt_reservations.setText("累计已售" + bean.getReservations() + "份");
				// With no buyers the whole sales strip is hidden. Otherwise their avatars fill the
				// join_act grid.
				if (bean.getBuyers() == null || bean.getBuyers().size() == 0) {
					rootView.findViewById(R.id.lin_xiaoshou).setVisibility(
							View.GONE);
				} else {
					TouXiangAdapter Tuanadapter = new TouXiangAdapter(
							getActivity(), bean.getBuyers(),
							com.hq.adsdk.maindafa.R.layout.abc_alert_dialog_button_bar_material);
					join_act.setAdapter(Tuanadapter);
				}
				rootView.findViewById(R.id.pingtuan).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// This putExtra overload takes the bean as a Serializable or
								// Parcelable, so the whole parsed bean travels to PinTuanActivity.
								intent.putExtra("bean", bean);
								GOTO.execute(context,
										PinTuanActivity.class, intent);
							}
						});
				TextView txt_chakan = (TextView) rootView
						.findViewById(R.id.txt_chakan);
				// A spec description that is null, empty or the literal text "null" counts as
				// absent, and the link is hidden.
				if (bean.getSpec_description() == null
						|| bean.getSpec_description().equals("")
						|| bean.getSpec_description().equals("null")) {
					txt_chakan.setVisibility(View.GONE);
				} else {
					txt_chakan.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showText(bean.getSpec_description());
						}
					});
					txt_chakan.setVisibility(View.VISIBLE);
				}
				// json解析商品日期
				date.setText(bean.getDate());
				// 是否可使用优惠券
				if (bean.getUse_coupon() != null) {
					isyouhuiquan = bean.getUse_coupon();
				}
				//商品图片加载
				viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
				viewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position wraps by the image count. With 3 images, position 7 shows
						// "2/3".
						txt_num.setText(position % bean.getImagesUrl().size()
								+ 1 + "/" + bean.getImagesUrl().size());
					}
				});
				if (bean.getImagesUrl() != null
						&& bean.getImagesUrl().size() != 0) {
					// The auto-flow timer is stopped before the adapter changes and restarted
					// afterwards. The side buffer matches the image count, slides change every
					// 3000 ms and the carousel starts at the first image.
					viewFlow.stopAutoFlowTimer();
					viewFlow.setAdapter(new ImageAdapter2(context,
							bean.getImagesUrl(), txt_num));
					viewFlow.setmSideBuffer(bean.getImagesUrl().size());
					viewFlow.setTimeSpan(3000);
					viewFlow.setSelection(0);
					viewFlow.startAutoFlowTimer();
				}

				//商家赠送数据列表
				list_gift = (ListView) rootView.findViewById(R.id.list_gift);
				if (bean.getGifts() != null) {
					GiftAdapter adaptergift = new GiftAdapter(context,
							bean.getGifts());
					list_gift.setAdapter(adaptergift);
					// A gift tap calls draglayout.animTopOrBottom(null, 0) and scrolls toward the
					// package list. The target is twice the group-buy height plus 400 plus the
					// carousel height, so heights of 150 and 600 scroll to 1300.
					list_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long itemId) {
							LinearLayout pintuan = (LinearLayout) rootView
									.findViewById(R.id.pingtuan);
							int pingtuanheight = pintuan.getHeight();
							LinearLayout lunbohight = (LinearLayout) rootView
									.findViewById(R.id.lrl_hight2);
							int lunbo = lunbohight.getHeight();
							draglayout.animTopOrBottom(null, 0);
							custScrollView.scrollTo(0, pingtuanheight * 2 + 400
									+ lunbo);
							custScrollView.smoothScrollTo(0, pingtuanheight * 2
									+ 400 + lunbo);
							ToastUtil.show(context, "请选择套餐", Toast.LENGTH_LONG);
						}
					});
				}
				if (jObject.has("if_try")
						&& jObject.get("if_try").toString().equals("1")) {
					// Uses the post button from verticalValue.
					post.setText("免费申请");
				}
				
				
				// is_vote_user hides the bottom bar and the package section either way. If
				// codeinfo is present, the lottery-code grid and its share button are shown.
				// Otherwise an alternate panel with the same share action is shown. Both branches
				// call get, which throws when share_code or share_content is missing.
				if (jObject.has("is_vote_user")) {
					if (jObject.has("codeinfo")) {
						// 替换分享的内容
						share_code = jObject.get("share_code").toString();
						share_content = jObject.get("share_content").toString();
						dibu.setVisibility(View.GONE);
						rootView.findViewById(R.id.lin_taocan).setVisibility(
								View.GONE);
						rootView.findViewById(R.id.rel_dianliang).setVisibility(
								View.VISIBLE);
						// Each codeinfo entry becomes one CodeInfoBean, and the count is shown in
						// the hint text.
						codeslist = new ArrayList<CodeInfoBean>();
						JSONArray array = new JSONArray(jObject.get("codeinfo")
								.toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject ob = array.getJSONObject(i);
							CodeInfoBean bean1 = new CodeInfoBean();
							bean1.parseJson(ob);
							codeslist.add(bean1);
						}
						((TextView) rootView.findViewById(R.id.txt_tishi))
								.setText("你已获取" + codeslist.size() + "个抽奖码");
						CodeAdapter codeAdapter = new CodeAdapter(context,
								codeslist);
						gridview_num.setAdapter(codeAdapter);
						rootView.findViewById(R.id.txt_ligh).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Shares share_content with a fixed caption, share_code
										// and the bean's default image. The last argument is null.
										ShareUtil.share(context,
												share_content,
												"戳我，立即点灯！", share_code,
												bean.getDefaultImage(), null);
									}
								});

					} else {
						// 替换分享的内容
						share_code = jObject.get("share_code").toString();
						share_content = jObject.get("share_content").toString();
						dibu.setVisibility(View.GONE);
						rootView.findViewById(R.id.lin_taocan).setVisibility(
								View.GONE);
						rootView.findViewById(R.id.rel_on_dianliang)
								.setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.txt_no_dianliang)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ShareUtil.share(context,
												share_content,
												"戳我，立即点灯！", share_code,
												bean.getDefaultImage(), null);
									}
								});

					}
				}
				// Runs last because init's adapters and intents read title, isusr and
				// isyouhuiquan, which are set above.
				init(bean);
			}
		});
	}

	public void showText(String text) {
		TextViewDialog dialog = new TextViewDialog(context,
				R.layout.textview_dialog_layout, "预约说明", text, "我知道了");
		dialog.show();
	}

	/**
	 * Chooses the package list source. When goodsid matches the bean's goods id, year-card
	 * templates are fetched and shown with YearCardAdapter. Otherwise the bean's own specs go into
	 * PackageAdapter. Either path scrolls back to the top once the adapter is set. It then
	 * attaches the order flow to the post button when the host provided one.
	 */
	public void init(final ActivityBean bean) {
		package_list = (ListView) rootView.findViewById(R.id.package_list);
		if (goodsid.equals(bean.getGoodsId())) {
			String url_week = "http://www.app-host.example/index.php?app=yearcard&act=get_yearcardmould&client_type=APP";
			OkHttpUtils.get(url_week).tag(this).execute(new BeanCallBack<String>() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					Gson mGson = new Gson();
					// The anonymous TypeToken keeps the element type of the generic list, which
					// Gson cannot get from a plain class literal.
					ArrayList<YearCardScpeModel> userBean = mGson.fromJson(s,
							new TypeToken<List<YearCardScpeModel>>() {
							}.getType());

					YearCardAdapter adper = new YearCardAdapter(
							context, userBean, isusr, goodsid,
							title, bean, isyouhuiquan);
					package_list.setAdapter(adper);
					custScrollView.scrollTo(0, 0);
					custScrollView.smoothScrollTo(0, 0);
				}
			});
		} else {
			// When the bean has no spec list, package_list is left without an adapter.
			ArrayList<ActivityBean.Spec> speclist = new ArrayList<ActivityBean.Spec>();
			if (bean.getSpec() != null) {
				speclist.addAll(bean.getSpec());
				PackageAdapter adper = new PackageAdapter(context,
						speclist, isusr, goodsid, title, bean,
						isyouhuiquan, jifen);
				package_list.setAdapter(adper);
				custScrollView.scrollTo(0, 0);
				custScrollView.smoothScrollTo(0, 0);
			}
		}
		if (post != null) {
			post.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent();
					// Uses the three order paths. With exactly one spec, an item-list request
					// picks the next screen. With several specs the page scrolls to the package
					// list and asks for a choice. With no specs it goes straight to quantity
					// selection.
					if (bean.getSpec() != null
							&& !bean.getSpec().toString().equals("[]")) {
						// The cast requires getSpec to return an ArrayList at runtime.
						List<ActivityBean.Spec> mlist = (ArrayList<ActivityBean.Spec>) bean.getSpec();
						if (mlist.size() == 1) {
							intent.putExtra("spec_id", mlist.get(0)
									.getSpec_id());
							intent.putExtra("price", mlist.get(0).getPrice());
							intent.putExtra("goodsId", mlist.get(0)
									.getGoods_id());
							intent.putExtra("txt_yearcard", mlist.get(0)
									.getSpec_name());
							intent.putExtra("isusr", isusr);
							// isyear is 0 on this path.
							intent.putExtra("isyear", 0);
							intent.putExtra("title", title);
							intent.putExtra("date", "活动时间：" + bean.getDate());
							intent.putExtra("place", bean.getPlace());
							intent.putExtra("adult_num", mlist.get(0)
									.getAdult_num());
							intent.putExtra("child_num", mlist.get(0)
									.getChild_num());
							intent.putExtra("isyouhuiquan", isyouhuiquan);
							intent.putExtra("jifencome", jifen);
							final CustomProgressDialog dialog = new CustomProgressDialog(
									context, "跳转中", com.hq.adsdk.maindafa.R.anim.abc_slide_in_top);
							dialog.show();
							String xuanze = "http://www.app-host.example/index.php?app=postinfo&act=get_itemlist&spec_id="
									+ mlist.get(0).getSpec_id();
							// Inside this click handler, tag(this) is the OnClickListener
							// instance, not the fragment.
							OkHttpUtils.get(xuanze).tag(this).execute(new BeanCallBack<String>() {

								@Override
								public void onError(Call call, Response response, Exception e) {
									dialog.dismiss();
									ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
								};

								@Override
								public void onSuccess(String s, Call call, Response response) {
									dialog.dismiss();
									// An object carrying "content" means the server sent a
									// message, which is toasted before the flow stops. An object
									// without it does nothing.
									try {
										JSONObject jsonObject =  new JSONObject(s);
										if (jsonObject.has("content")) {
											ToastUtil.show(context, jsonObject.getString("content"), Toast.LENGTH_LONG);
											return;
										}
									} catch (JSONException e) {
										// 返回的不是对象而是场次列表
										Gson mGson = new Gson();
										ArrayList<SpecBean> specbean = mGson.fromJson(s,
												new TypeToken<List<SpecBean>>() {
												}.getType());
										if (specbean.size() == 1) {
											intent.putExtra("item_id",
													specbean.get(0).getItem_id());
											GOTO.execute(context,
													XuanZeShuLiangActivity.class,
													intent);
										} else {
											GOTO.execute(context,
													SampleTimesSquareActivity.class,
													intent);
										}
										
									}
								}
							});

							// Returning here stops the single-spec path from reaching the
							// scroll-and-prompt code below.
							return;
						}
						// Reached when there are two or more specs. It uses the same scroll target
						// as a gift tap.
						LinearLayout pintuan = (LinearLayout) rootView
								.findViewById(R.id.pingtuan);
						int pingtuanheight = pintuan.getHeight();
						LinearLayout lunbohight = (LinearLayout) rootView
								.findViewById(R.id.lrl_hight2);
						int lunbo = lunbohight.getHeight();
						draglayout.animTopOrBottom(null, 0);
						custScrollView.scrollTo(0,
								pingtuanheight * 2 + 400 + lunbo);
						custScrollView.smoothScrollTo(0, pingtuanheight * 2
								+ 400 + lunbo);
						ToastUtil.show(context, "请选择套餐", Toast.LENGTH_LONG);
					} else {
						// Without specs, "wu" fills spec_id and item_id, and the adult and child
						// counts are "0".
						intent.putExtra("goodsId", bean.getGoodsId());
						intent.putExtra("price", bean.getPrice());
						intent.putExtra("spec_id", "wu");
						intent.putExtra("item_id", "wu");
						intent.putExtra("isusr", isusr);
						intent.putExtra("title", title);
						intent.putExtra("date", "活动时间："+bean.getDate());
						intent.putExtra("place", bean.getPlace());
						intent.putExtra("txt_yearcard", "请选择数量");
						intent.putExtra("adult_num", "0");
						intent.putExtra("child_num", "0");
						intent.putExtra("isyouhuiquan", isyouhuiquan);
						intent.putExtra("jifencome", jifen);
						GOTO.execute(context,
								XuanZeShuLiangActivity.class, intent);
					}
				}
			});
		}
	}

	/**
	 * Shows buyer avatars. Each entry is turned into a face image URL of size "big" and loaded
	 * with memory and disk caching off. The default avatar is shown while loading, on empty URLs
	 * and on failure.
	 */
	class TouXiangAdapter extends MyLBaseAdapter<String> {
		private ImageView img_touxiang;

		public TouXiangAdapter(Context context, List<String> lists,
				int resource) {
			super(context, lists, resource);
		}

		@Override
		public void convert(com.fenlanix.lgc.view.MyLBaseAdapter.ViewHolder holder,
				String userhome, int position) {
			img_touxiang = (ImageView) holder.findViewById(R.id.headerIcon);
			String img1 = CommonUtil.get_face(userhome, "big");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.touxiangmoren)
					.showImageOnFail(R.drawable.touxiangmoren)
					.showImageOnLoading(R.drawable.touxiangmoren)
					.cacheInMemory(false).cacheOnDisk(false).build();
			ImageLoader.getInstance().displayImage(img1, img_touxiang, options);
		}
	}

	/**
	 * Lists group-buy rules as "N份拼团成功后，每份返 price". It keeps the list so the last row can be told
	 * apart.
	 */
	class TuanAdapter extends MyLBaseAdapter<ActivityBean.TuanRuls> {
		private TextView txt_content;
		List<ActivityBean.TuanRuls> lists;

		public TuanAdapter(Context context, List<ActivityBean.TuanRuls> lists, int resource) {
			super(context, lists, resource);
			this.lists = lists;
		}

		@Override
		public void convert(com.fenlanix.lgc.view.MyLBaseAdapter.ViewHolder holder,
				ActivityBean.TuanRuls bean, int position) {
			txt_content = (TextView) holder.findViewById(R.id.text);
			String content = bean.getPeople_num() + "份拼团成功后，每份返 "
					+ bean.getTuan_price();
			txt_content.setText(content);
			// Only the last row gets the zhuse2 colour. With 3 rules, position 2 is highlighted
			// and positions 0 and 1 use slave_text.
			if (position == lists.size() - 1) {
				txt_content.setTextColor(VerticalFragment1.this.getResources().getColor(
						R.color.zhuse2));
			} else {
				txt_content.setTextColor(VerticalFragment1.this.getResources().getColor(
						R.color.slave_text));
			}
		}

	}

	/**
	 * Shows lottery codes in gridview_num. The raw List parameter is stored unchecked as a List of
	 * CodeInfoBean.
	 */
	public class CodeAdapter extends BaseAdapter {
		private List<CodeInfoBean> list;

		private Context context;

		public CodeAdapter(Context context, List list) {
			this.context = context;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHoder viewHoder;
			// A fresh row is inflated only when no recycled view is given. Its holder is kept in
			// the view's tag so later reuse skips findViewById.
			if (convertView == null) {
				viewHoder = new viewHoder();
				convertView = LayoutInflater.from(context).inflate(
						com.hq.adsdk.maindafa.R.layout.notification_template_part_chronometer, null);
				viewHoder.txt_type = (TextView) convertView
						.findViewById(R.id.text);

				convertView.setTag(viewHoder);
			} else {
				viewHoder = (viewHoder) convertView.getTag();
			}
			viewHoder.txt_type.setText(list.get(position).getCode());
			// A code whose sta is "1" is drawn red. Every other code is grey.
			if (list.get(position).getSta().equals("1")) {
				viewHoder.txt_type.setTextColor(Color.parseColor("#ff0000"));
			} else {
				viewHoder.txt_type.setTextColor(Color.parseColor("#666666"));
			}

			return convertView;
		}

		private class viewHoder {
			TextView txt_type;

		}
	}

}
