/*
 * Shows a booking form for one activity and submits the signup, using ids and display values
 * passed in the launching intent. If the user is not signed in, the screen is recorded as the
 * login return target and the login screen opens instead. Otherwise onCreate fetches the booking
 * details, fills in the contact fields, builds the card and coupon lists, auto-selects a discount
 * and wires up the pickers. card_id, coupon_id and coupon_money hold the current discount choice,
 * which the pickers and post() share. child holds the travellers returned from
 * OrderInfoChuXingRenActivity and is rendered in onResume, while the dianji flag blocks repeat
 * taps on the submit button.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.XuanZeAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.modle.ActivityModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.ListViewDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostInfoActivity extends Activity {

	/**
	 * Shows the chosen card's name, or a message that cards cannot be used for this booking.
	 */
	TextView txt_card_num;
	TextView txt_coupons_num;
	/**
	 * Tappable rows that open the card and coupon pickers; the chosen row gets the checked
	 * background.
	 */
	LinearLayout lay_card, lay_coupons;
	Button post;
	TextView txt_card, txt_coupons, txt_use, didian, txt_time,
			txt_xiangmu,
			txt_price;
	EditText edit_phone, edit_name, edit_remarks;
	/**
	 * Submit guard: 0 lets the button start a submission, 1 means one is in progress. Every path
	 * that ends the attempt without leaving the screen sets it back to 0.
	 */
	int dianji = 0;
	int card_cishu = 0;// 每份消耗的畅玩卡次数
	Activity content;
	Bundle data;
	FormBody.Builder body;
	/**
	 * price is the display price with "¥" and "," removed, so "¥1,200" becomes "1200" and can be
	 * parsed as a float. In points mode it becomes "0".
	 */
	String goodsId, price, spec_id, item_id;
	/**
	 * coupon_id and card_id are kept so that at most one is non-empty. Choosing one clears the
	 * other, and post() sends whichever is set.
	 */
	String coupon_id = "";
	String card_id = "";
	String place;
	String date;
	String title;
	String adult_num;
	String child_num;
	/**
	 * JSON list of travellers returned by the traveller screen. An empty string means none have
	 * been chosen yet.
	 */
	String child = "";
	/**
	 * Amount of the coupon currently chosen in the picker, or 0 when there is none or a card was
	 * chosen. The card picker uses it to decide whether to restore the full price, and post()
	 * checks it against the price.
	 */
	int coupon_money = 0;
	LinearLayout quxuanze, lrl_coupons;
	PinTuanUserBean person;
	ArrayList<ActivityModel.Reservationists> mDatascontacts;
	ArrayList<EditModel> list;
	ListView xuanze_list;
	ImageView gengduo;
	TextView txt_lrl_coupons;
	boolean isusr;
	/**
	 * When this is 1, the details request passes spec_id as card_id and post() sends card_id
	 * instead of spec_id, item_id and spec_count.
	 */
	int isyear;
	/**
	 * Largest coupon amount the server allows. A value that is missing or not positive becomes
	 * 10000000, so the cap check never blocks a coupon.
	 */
	float coupon_price;
	String num;
	String jifen;
	String jifennum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this class and intent so the login flow can come back here, then opens the login
		// screen. In that case no layout or views are set up.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(PostInfoActivity.class,getIntent());
					GOTO.execute(PostInfoActivity.this, ShouJiUI.class,
							new Intent(), true);
		} else {
			
			// init() runs only after setContentView, because every findViewById would return null
			// before the layout is inflated.
			setContentView(R.layout.activity_post);
			StatusBarUtil.setColor(this, getResources().getColor(
					R.color.daohanglan_e), 0);

			content = PostInfoActivity.this;
			CommonUtil.back(this);
			data = this.getIntent().getExtras();
			goodsId = data.getString("goodsId");
			price = data.getString("price");
			// Both replacements are needed before any Float.parseFloat(price) later on: a leftover
			// currency sign or thousands separator would make the parse throw.
			price = price.replace("¥", "");
			price = price.replace(",", "");
			spec_id = data.getString("spec_id");
			item_id = data.getString("item_id");
			isyear = data.getInt("isyear", 0);
			isusr = data.getBoolean("isusr", false);
			title = data.getString("title");
			date = data.getString("date");
			place = data.getString("place");
			adult_num = data.getString("adult_num");
			child_num = data.getString("child_num");
			jifen = data.getString("jifencome");
			jifennum = data.getString("jifennum");
			num = data.getString("num");
			person = (PinTuanUserBean) data.getSerializable("person");
			// Looks up the views first, because the lines that follow write the intent values into
			// them.
			init();
			didian.setText(place);
			if (date.equals("")) {
				txt_time.setVisibility(View.GONE);
			}
			txt_price.setText(price);
			txt_time.setText(date);
			txt_xiangmu.setText(title);
			// In points mode the money label is hidden and price is set to "0". This makes the
			// later coupon checks compare against zero, and post() then sends marks instead of a
			// card or coupon.
			if (jifen.equals("积分")) {
				findViewById(R.id.qian).setVisibility(View.GONE);
				price = "0";
			}
			// 判断是否显示畅玩卡和优惠券
			if(spec_id.equals("wu")||!isusr){
				// The discount section is hidden when the booking has no spec ("wu") or isusr is
				// false. When isyear is 1 it is also hidden, even though the first branch would
				// show it.
				txt_lrl_coupons.setVisibility(View.GONE);
				lrl_coupons.setVisibility(View.GONE);
				findViewById(R.id.lrl_coupons).setVisibility(View.GONE);
			}else{
				lrl_coupons.setVisibility(View.VISIBLE);
				txt_lrl_coupons.setVisibility(View.VISIBLE);
				if (isyear == 1) {
					txt_lrl_coupons.setVisibility(View.GONE);
					lrl_coupons.setVisibility(View.GONE);
				} 
				
			}

			// The RuntimeException catch covers building the request, including reading the first
			// two token parameters, so a list with fewer than two entries shows a toast instead of
			// crashing.
			try {
				final CustomProgressDialog dialog = new CustomProgressDialog(
						this, "加载中...", R.anim.hei_loading);
				dialog.show();

				List<NameValuePair> peopleeList = AuthenticationContext
						.getUserAuthentication().getTokenParams();
				// The first two token parameters are added to the query string as "&name=value"
				// pairs, which authenticates the GET request.
				String s = "&" + peopleeList.get(0).getName() + "="
						+ peopleeList.get(0).getValue();
				String sss = "&" + peopleeList.get(1).getName() + "="
						+ peopleeList.get(1).getValue();
					// The query depends on isyear: when it is 1 only id and card_id (set from
					// spec_id) are sent, otherwise id, spec_id and item_id.
					Http.get(this,
							isyear == 1
									? "http://www.booking-service.example/index.php?app=postinfo&client_type=APP&id="
											+ goodsId + "&card_id=" +spec_id  + s
											+ sss
									: "http://www.booking-service.example/index.php?app=postinfo&client_type=APP&id="
											+ goodsId
											+ "&spec_id="
											+ spec_id
											+ "&item_id="
											+ item_id + s + sss,
							new JsonDataInvoker() {
								@Override
								public void onError(Context context) {
									ToastUtil.show(context, "网络中断，请稍后再试", 1);
									dialog.dismiss();
								}

								// Runs once the details arrive. Everything below, including the
								// picker listeners, captures this response, so the card and coupon
								// lists live only inside these closures.
								@Override
								public void invoke(final JSONObject result)
										throws JSONException {
									dialog.dismiss();
									// A response with an "error" key shows its "content" text and
									// closes the screen, so nothing below runs.
									if (result.has("error")) {
										ToastUtil
												.show(content,
														result.get("content")
																.toString(), 1);
										PostInfoActivity.this.finish();
									} else {
										// 获取每份消耗的畅玩卡次数
										if (CommonUtil.getProString(result,
												"nums") != null
												&& !CommonUtil.getProString(
														result, "nums")
														.equals("")) {
											// A missing or empty "nums" keeps card_cishu at 0.
											// Then cishu becomes 0 and every listed card has
											// enough uses.
											card_cishu = Integer.parseInt(CommonUtil
													.getProString(result,
															"nums"));
										}
										// An empty or missing coupon_price falls back to "0",
										// which the next step turns into the no-cap value.
										String coupon_p = CommonUtil
												.getProString(result,
														"coupon_price") != null
												&& !CommonUtil
														.getProString(result,
																"coupon_price")
														.equals("") ? CommonUtil
												.getProString(result,
														"coupon_price") : "0";
										coupon_price = Float
												.parseFloat(coupon_p);
										if(coupon_price<=0){
											coupon_price = 10000000;
										}
										// Card uses this booking needs: num copies times uses per
										// copy. For example num "2" with nums "3" gives 6.
										int cishu = Integer.parseInt(num)
												* card_cishu;
										// 畅玩卡优惠券限制tag
										
										String use_coupon=CommonUtil.getProString(result, "use_coupon")==null?"0":CommonUtil.getProString(result, "use_coupon");
										// Missing flags count as "0". "1" enables the card or
										// coupon auto-pick and picker, while "0" disables it and
										// puts a "not supported" message in the label.
										String use_nums=CommonUtil.getProString(result, "use_nums")==null?"0":CommonUtil.getProString(result, "use_nums");
										//界面显示判断
										if(use_coupon.equals("0")&&use_nums.equals("0")){
											txt_lrl_coupons.setVisibility(View.GONE);
											findViewById(R.id.lrl_coupons).setVisibility(View.GONE);
										}else if(use_coupon.equals("0")){
											txt_coupons_num.setText("不支持使用优惠券");
										}else if(use_nums.equals("0")){
											txt_card_num.setText("不支持使用畅玩卡");
										}
										

										// 判断是否需要填写出行人
										if ((result.get("ufield")).toString()
												.equals("false")) {
											// When ufield is "false" the traveller picker is
											// hidden, and post() then skips the traveller check
											// because it tests this view's visibility.
											quxuanze.setVisibility(View.GONE);
											findViewById(R.id.txt_chuxingren)
													.setVisibility(View.GONE);
										} else {
											quxuanze.setVisibility(View.VISIBLE);
											findViewById(R.id.txt_chuxingren)
													.setVisibility(
															View.VISIBLE);
										}
										// The server's saved name and phone prefill the form, but
										// only when they are non-empty, so an empty value never
										// clears what is already there.
										String real_name = CommonUtil
												.getProString(result,
														"real_name");
										String phone_mob = CommonUtil
												.getProString(result,
														"phone_mob");

										if (real_name != null
												&& !real_name.equals("")) {
											edit_name.setText(real_name);
										}
										if (phone_mob != null
												&& !phone_mob.equals("")) {
											edit_phone.setText(phone_mob);
										}
										// The prompt text, the picker row and a tap on any
										// already-listed traveller all open the same traveller
										// screen with request code 1006. Each passes the raw
										// details JSON as "url" and the current child selection so
										// that screen can preselect it.
										findViewById(R.id.txt_xuanze)
												.setOnClickListener(
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// 跳转出行人列表
																Intent intent = new Intent(
																		content,
																		OrderInfoChuXingRenActivity.class);
																intent.putExtra(
																		"child_num",
																		child_num);
																intent.putExtra(
																		"adult_num",
																		adult_num);
																intent.putExtra(
																		"url",
																		result.toString());
																intent.putExtra(
																		"child",
																		child);
																intent.putExtra(
																		"num",
																		num);
																startActivityForResult(
																		intent,
																		1006);
															}
														});
										quxuanze.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转出行人列表
												Intent intent = new Intent(
														content,
														OrderInfoChuXingRenActivity.class);
												intent.putExtra("child_num",
														child_num);
												intent.putExtra("adult_num",
														adult_num);
												intent.putExtra("url",
														result.toString());
												intent.putExtra("child", child);
												intent.putExtra("num", num);
												startActivityForResult(intent,
														1006);
											}
										});
										xuanze_list
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position, long id) {
														// 跳转出行人列表
														Intent intent = new Intent(
																content,
																OrderInfoChuXingRenActivity.class);
														intent.putExtra(
																"child_num",
																child_num);
														intent.putExtra(
																"adult_num",
																adult_num);
														intent.putExtra("url",
																result.toString());
														intent.putExtra(
																"child", child);
														intent.putExtra("num",
																num);
														startActivityForResult(
																intent, 1006);

													}
												});
										// 初始化畅玩卡选择，是否有额外时间畅玩卡限制
										
										ArrayList<ItemBean> list_card = new ArrayList<ItemBean>();
										// Index 0 is always a "no card" placeholder. The auto-pick
										// loops start at m = 1, and size() > 1 means at least one
										// real card exists.
										list_card.add(new ItemBean("", "不使用畅玩卡",
												22,"0"));
										//可用畅玩卡信息
										if (result.has("numsinfo")) {
											JSONArray card_list = new JSONArray(
													result.get("numsinfo")
															.toString());
											// A list that serialises to "[null]" or "[]" is
											// skipped, leaving only the placeholder.
											if (!card_list.toString().equals(
													"[null]")
													&& !card_list.toString()
															.equals("[]")) {
												int length = card_list.length();
												for (int i = 0; i < length; i++) {
													JSONObject jsonObject = card_list
															.getJSONObject(i);
													ItemBean item = new ItemBean();
													item.setId(CommonUtil
															.getProString(
																	jsonObject,
																	"id"));
													item.setName(CommonUtil
															.getProString(
																	jsonObject,
																	"card_name"));
													String difday = CommonUtil
															.getProString(
																	jsonObject,
																	"difday") == null ? "0"
															: CommonUtil
																	.getProString(
																			jsonObject,
																			"difday");
													item.setType(CommonUtil
															.getProString(
																	jsonObject,
																	"nums"));
													// The label reads the validity days followed by the
													// remaining uses. difday defaults to "0" when
													// missing and is also stored as a number so the
													// auto-pick can compare it.
													item.setContext(difday
															+ "天有效（"
															+ item.getType()
															+ "次）");
													item.setDifday(Integer
															.parseInt(difday));
													list_card.add(item);
												}
											}
										}
										//初始化优惠券选择，是否有额外时间优惠券限制
										ArrayList<ItemBean> list_coupons = new ArrayList<ItemBean>();
										// Same placeholder rule as the card list: index 0 means no
										// coupon.
										list_coupons.add(new ItemBean("",
												"不使用优惠券", 22,"0"));
										//可用优惠券信息
										if (result.has("couponinfo")) {
											JSONArray coupon_list = new JSONArray(
													result.get("couponinfo")
															.toString());

											if (!coupon_list.toString()
													.equals("[null]")
													&& !coupon_list.toString()
															.equals("[]")) {
												int length = coupon_list
														.length();
												// Today's date, formatted as yyyy-MM-dd, is compared
												// with each coupon's end_time to get the days left.
												// If getDistanceDays throws, distance stays 0 and
												// the coupon is still listed.
												Date d = new Date();
												SimpleDateFormat sf = new SimpleDateFormat(
														"yyyy-MM-dd");
												for (int i = 0; i < length; i++) {
													JSONObject jsonObject = coupon_list
															.getJSONObject(i);
													ItemBean item = new ItemBean();
													item.setType(CommonUtil
															.getProString(
																	jsonObject,
																	"amount"));
													item.setId(CommonUtil
															.getProString(
																	jsonObject,
																	"id"));
													String dateStr = CommonUtil
															.getProString(
																	jsonObject,
																	"end_time");
													int distance = 0;
													try {
														distance = CommonUtil
																.getDistanceDays(
																		sf.format(d),
																		dateStr);
													} catch (Exception e) {
														e.printStackTrace();
													}
													item.setName(CommonUtil
															.getProString(
																	jsonObject,
																	"name")
															+ "(" + distance
															+ "天有效)");
													item.setDifday(distance);
													list_coupons.add(item);
												}
											}
										}
										// isopen stays true until a card is auto-selected. The
										// coupon auto-pick inside the card branch runs only while
										// it is still true.
										boolean isopen = true;
										// 优先使用畅玩卡，选择次数足够且有效天数最少的卡
										if (use_nums.equals("1")&&list_card.size() > 1) {
											// 1600 is the starting upper bound for validity days,
											// so any card with at most that many days can be
											// picked.
											int mindifday = 1600;
											for (int m = 1; m < list_card
													.size(); m++) {
												// There is no break, so each later card with enough
												// uses and no more days than the current minimum
												// replaces the choice. For example, with cishu 4 and
												// cards (30 days, 10 uses) then (10 days, 5 uses),
												// the first is picked, then replaced by the second.
												if ((Integer.parseInt(list_card
														.get(m).getType()) >= cishu)
														& (list_card.get(m)
																.getDifday() <= mindifday)) {
													isopen = false;
													mindifday = list_card.get(
															m).getDifday();
													isSelect(list_card, m);
													coupon_id = "";
													card_id = list_card.get(m)
															.getId();
													txt_card_num
															.setText(list_card
																	.get(m)
																	.getName());
													lay_card.setBackgroundResource(R.drawable.nk_gouxuan);
													txt_card.setTextColor(getResources()
															.getColor(
																	R.color.zhuse2));
													txt_use.setVisibility(View.VISIBLE);
													// A card covers the whole booking, so the shown
													// price drops to 0.0 and the button switches to
													// booking instead of paying.
													txt_price.setText("0.0");
													txt_use.setText("畅玩卡已消耗"
															+ cishu + "次");
													post.setText("立即预约");
												}
											}

											// 使用优惠券
											if (isopen
													&& use_coupon.equals("1")&&list_coupons.size() > 1) {
												for (int m = 1; m < list_coupons
														.size(); m++) {

													// Picks the first coupon, in server order, whose
													// amount is no more than both the price and the cap,
													// then stops. For example, with price "100", cap 20
													// and coupons 50 then 20, the 50 fails the cap and
													// the 20 leaves 80.0 shown.
													if ((Float.parseFloat(price) >= Integer
															.parseInt(list_coupons
																	.get(m)
																	.getType()))
															& (coupon_price >= Integer
																	.parseInt(list_coupons
																			.get(m)
																			.getType()))) {
														isSelect(list_coupons,
																m);
														Float money = Float
																.parseFloat(price)
																- Integer
																		.parseInt(list_coupons
																				.get(m)
																				.getType());
														txt_price
																.setText(money
																		+ "");
														card_id = "";
														coupon_id = list_coupons
																.get(m).getId();
														txt_coupons_num
																.setText(list_coupons
																		.get(m)
																		.getName());
														lay_coupons.setBackgroundResource(R.drawable.nk_gouxuan);
														txt_coupons
																.setTextColor(getResources()
																		.getColor(
																				R.color.zhuse2));
														txt_use.setVisibility(View.VISIBLE);
														txt_use.setText("已用券优惠"
																+ Integer
																		.parseInt(list_coupons
																				.get(m)
																				.getType())
																+ "元");
														post.setText("立即支付");
														break;
													}
												}
											}
											// 无畅玩卡，使用优惠券
										} else if (use_coupon.equals("1")&&list_coupons.size() > 1) {
											// This branch runs only when cards are disabled or
											// none are listed. It applies the same first-fit
											// coupon rule as above.
											for (int m = 1; m < list_coupons
													.size(); m++) {

												if ((Float.parseFloat(price) >= Integer
														.parseInt(list_coupons
																.get(m)
																.getType()))
														& (coupon_price >= Integer
																.parseInt(list_coupons
																		.get(m)
																		.getType()))) {
													isSelect(list_coupons, m);
													coupon_id = list_coupons
															.get(m).getId();
													card_id = "";
													Float money = Float
															.parseFloat(price)
															- Integer
																	.parseInt(list_coupons
																			.get(m)
																			.getType());
													txt_price.setText(money
															+ "");
													txt_coupons_num
															.setText(list_coupons
																	.get(m)
																	.getName());
													lay_coupons.setBackgroundResource(R.drawable.nk_gouxuan);
													txt_coupons
															.setTextColor(getResources()
																	.getColor(
																			R.color.zhuse2));
													txt_use.setVisibility(View.VISIBLE);
													txt_use.setText("已用券优惠"
															+ Integer
																	.parseInt(list_coupons
																			.get(m)
																			.getType())
															+ "元");
													post.setText("立即支付");
													break;
												}
											}
										}
										// The card picker opens only when use_nums is "1";
										// otherwise a toast says cards are not supported.
										lay_card.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if(use_nums.equals("1")){
													showFilter(
															list_card,
															new ListViewDialog.OnListViewItemClickListener() {

																@Override
																public void onClick(
																		ItemBean item,
																		int position) {
																	// A card with fewer uses than cishu is refused, but
																	// the "no card" placeholder is always accepted
																	// whatever its count.
																	if (Integer
																			.parseInt(item
																					.getType()) < cishu
																			& !item.getName()
																					.equals(
																							"不使用畅玩卡")) {
																		ToastUtil
																				.show(content,
																						"畅玩卡次数不够",
																						1);
																	} else {
																		isSelect(
																				list_card,
																				position);
																		txt_card_num
																				.setText(item
																						.getName());
																		if (item.getName()
																				.equals(
																						"不使用畅玩卡")) {
																			card_id = "";
																			// Clearing the card restores the full price and
																			// hides the saving line only if no coupon is active.
																			// Otherwise the coupon's discounted price stays on
																			// screen.
																			if (coupon_money == 0) {
																				txt_price
																						.setText(price);
																				txt_use.setVisibility(View.GONE);
																			}
																			post.setText("立即支付");
																			lay_card.setBackgroundColor(Color.WHITE);
																			txt_card.setTextColor(getResources()
																					.getColor(
																							R.color.hei222));
																		} else {
																			// Choosing a card drops any coupon, resetting its
																			// amount, its id and its row styling, so only one
																			// discount is ever sent.
																			coupon_money = 0;
																			coupon_id = "";
																			card_id = item
																					.getId();
																			txt_use.setVisibility(View.VISIBLE);
																			txt_use.setText("畅玩卡已消耗"
																					+ cishu
																					+ "次");
																			post.setText("立即预约");
																			txt_price
																					.setText("0.0");
																			lay_card.setBackgroundResource(R.drawable.nk_gouxuan);
																			txt_card.setTextColor(getResources()
																					.getColor(
																							R.color.zhuse2));
																			lay_coupons.setBackgroundColor(Color.WHITE);
																			txt_coupons
																					.setTextColor(getResources()
																							.getColor(
																									R.color.hei222));
																			// The coupon label is reset to match the coupon
																			// flag: "not supported" when coupons are off,
																			// otherwise "no coupon".
																			if(use_coupon.equals("0")){
																				txt_coupons_num.setText("不支持使用优惠券");
																			}else{
	
																			txt_coupons_num
																					.setText("不使用优惠券");
																			}
																		}

																	}
																}
															}, "选择畅玩卡");
												}else{
													ToastUtil
													.show(content,
															"此活动不支持畅玩卡",
															1);
												}
												
											}
										});
										lay_coupons
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														if(use_coupon.equals("1")){
															showFilter(
																	list_coupons,
																	new ListViewDialog.OnListViewItemClickListener() {

																		@Override
																		public void onClick(
																				ItemBean item,
																				int position) {
																			// The chosen amount must be no more than the price
																			// and then no more than the cap, or a toast explains
																			// which limit failed and the selection is left
																			// unchanged.
																			int money = Integer
																					.parseInt(item
																							.getType());
																			if (money <= Float
																					.parseFloat(price)) {
																				if (money > coupon_price) {
																					ToastUtil
																							.show(content,
																									"只能使用"
																											+ coupon_price
																											+ "元以内的优惠券",
																									1);
																				} else {
																					isSelect(
																							list_coupons,
																							position);
																					txt_coupons_num
																							.setText(item
																									.getName());
																					if (item.getName()
																							.equals(
																									"不使用优惠券")) {
																						// Removing the coupon restores the full price only
																						// when no card is active, because an active card
																						// keeps the price at 0.0.
																						if (card_id
																								.equals("")) {
																							txt_use.setVisibility(View.GONE);
																							txt_price
																									.setText(price);
																						}
																						coupon_money = 0;
																						coupon_id = "";
																						lay_coupons.setBackgroundColor(Color.WHITE);
																						txt_coupons
																								.setTextColor(getResources()
																										.getColor(
																												R.color.hei222));
																					} else {
																						coupon_id = item
																								.getId();
																						card_id = "";
																						post.setText("立即支付");
																						txt_use.setVisibility(View.VISIBLE);
																						txt_use.setText("已用券优惠"
																								+ money
																								+ "元");
																						// The shown price becomes price minus the coupon
																						// amount. For example, "100" with a 20 coupon shows
																						// 80.0, and the card choice is cleared.
																						coupon_money = Integer
																								.parseInt(item
																										.getType());
																						Float pricee = Float
																								.parseFloat(price)
																								- coupon_money;
																						txt_price
																								.setText(pricee
																										+ "");
																						lay_coupons.setBackgroundResource(R.drawable.nk_gouxuan);
																						txt_coupons
																								.setTextColor(getResources()
																										.getColor(
																												R.color.zhuse2));
																						lay_card.setBackgroundColor(Color.WHITE);
																						txt_card.setTextColor(getResources()
																								.getColor(
																										R.color.hei222));
																						// The card label is reset to match use_nums, as the
																						// card picker does for coupons.
																						if(use_nums.equals("0")){
																							txt_card_num.setText("不支持使用畅玩卡");
																						}else{
																						txt_card_num
																							.setText("不使用畅玩卡");
																						}
																					}
																				}
																			} else {
																				ToastUtil
																						.show(content,
																								"优惠券不能高于价格",
																								1);
																			}
																		}
																	},
																	"选择优惠券");
														}else{
															ToastUtil
															.show(content,
																	"此活动不支持优惠券",
																	1);
														}
														

													}
												});

										// Points mode runs last so it overrides whatever price and
										// saving text the auto-pick set, showing the points cost
										// instead.
										if (jifen.equals("积分")) {
											txt_use.setVisibility(View.GONE);
											txt_price.setText(jifennum + "积分");
											txt_lrl_coupons.setVisibility(View.GONE);
											findViewById(R.id.lrl_coupons).setVisibility(View.GONE);
										}
									}
								}
							});
			} catch (RuntimeException e) {
				ToastUtil.show(this, "网址异常", 1);
			}

			findViewById(R.id.post).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Taps are ignored while dianji is 1. In points mode the user must
							// confirm the cost first, and cancelling sets dianji back to 0.
							if (dianji == 0) {
								dianji = 1;
								if (jifen.equals("积分")) {
									XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(
											content);
									builder.setMessage("本次兑换将消耗"
											+ jifennum + "积分，是否确认");
									builder.setTitle("提示");
									builder.setPositiveButton(
											"确认",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													post();
												}
											});

									builder.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dianji = 0;
													dialog.dismiss();
												}
											});
									builder.create().show();
								} else {
									post();
								}
							}

						}
					});

		}
	}

	/**
	 * Clears every entry's selected flag, then marks only the one at position, which must be a
	 * valid index.
	 */
	private void isSelect(List<ItemBean> list, int position) {
		for (int j = 0; j < list.size(); j++) {
			list.get(j).setSelected(false);
		}
		list.get(position).setSelected(true);
	}

	/**
	 * Opens a list dialog over the given items using the activity as context; the listener gets
	 * the tapped item and its index.
	 */
	public void showFilter(List<ItemBean> list,
			ListViewDialog.OnListViewItemClickListener linsetener, String title) {
		ListViewDialog listViewDialog = new ListViewDialog(content,
				R.layout.listview_dialog_layout, list, linsetener, false, title);
		listViewDialog.show();
	}

	protected void init() {

		post = (Button) findViewById(R.id.post);
		lay_card = (LinearLayout) findViewById(R.id.lay_card);
		txt_card = (TextView) findViewById(R.id.txt_card);
		txt_card_num = (TextView) findViewById(R.id.txt_card_num);
		lay_coupons = (LinearLayout) findViewById(R.id.lay_coupons);
		txt_coupons = (TextView) findViewById(R.id.txt_coupons);
		txt_coupons_num = (TextView) findViewById(R.id.txt_coupons_num);
		txt_use = (TextView) findViewById(R.id.txt_use);
		didian = (TextView) findViewById(R.id.didian);

		quxuanze = (LinearLayout) findViewById(R.id.quxuanze);
		xuanze_list = (ListView) findViewById(R.id.xuanze_list);

		gengduo = (ImageView) findViewById(R.id.gengduo);
		txt_lrl_coupons = (TextView) findViewById(R.id.txt_lrl_coupons);
		lrl_coupons = (LinearLayout) findViewById(R.id.lrl_coupons);

		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_xiangmu = (TextView) findViewById(R.id.txt_xiangmu);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_name = (EditText) findViewById(R.id.edit_name);
		txt_price = (TextView) findViewById(R.id.price);
		edit_remarks = (EditText) findViewById(R.id.edit_remarks);
	}

	/**
	 * onActivityResult runs before onResume, so a traveller list returned from the picker is
	 * parsed and shown here straight away, replacing the prompt with the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!child.equals("")) {
			Gson gson = new Gson();
			findViewById(R.id.txt_xuanze).setVisibility(View.GONE);
			findViewById(R.id.txt_chu).setVisibility(View.GONE);
			xuanze_list.setVisibility(View.VISIBLE);
			gengduo.setVisibility(View.VISIBLE);
			// child is parsed as a JSON array of EditModel and bound to the list view.
			list = gson.fromJson(child, new TypeToken<List<EditModel>>() {
			}.getType());
			XuanZeAdapter xuanze_adapter = new XuanZeAdapter(this, list);
			xuanze_list.setAdapter(xuanze_adapter);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch tests resultCode, so child is updated whenever the returning screen's result
		// code is 1006, whatever request started it.
		switch (resultCode) {
		case 1006:
			child = data.getStringExtra("child");
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the form, builds the signup body on top of the token fields and posts it. Each failed
	 * check sets dianji back to 0 and returns before any request is sent.
	 */
	private void post() {

		body = AuthenticationContext.getUserAuthentication()
				.getTokenBodyParams();

		if (goodsId != null) {
			body.add("id", goodsId);
		}
		// The contact name must be non-empty after trimming, or the attempt stops with a toast.
		String linkman = edit_name.getText().toString().trim();
		if (linkman == null || linkman.equals("")) {
			dianji = 0;
			ToastUtil.show(PostInfoActivity.this, "请填写联系人姓名", 1);
			return;
		} else {
			body.add("linkman", linkman);
		}
		String mob = edit_phone.getText().toString().trim();
		// The phone must be exactly 11 characters after trimming. trim only removes the ends, so
		// "138 0000 0000" is 13 characters and is rejected.
		if (mob.length() != 11) {
			dianji = 0;
			ToastUtil.show(PostInfoActivity.this, "请填写11位的手机号码", 1);
			return;
		} else {
			body.add("phone_mob", mob);
		}
		// 判断出行人是否为空
		if (quxuanze.getVisibility() == View.VISIBLE) {
			// Travellers are required only while the picker row is visible, which depends on the
			// ufield value from the details request.
			if (child.equals("")) {
				dianji = 0;
				ToastUtil.show(PostInfoActivity.this, "请选择出行人", 1);
				return;
			} else {
				body.add("child", child);
			}
		}

		// Bookings with a spec send either card_id (when isyear is 1) or spec_id, item_id and the
		// copy count.
		if (!spec_id.equals("wu")) {
			String cc = data.getString("num");
			if (isyear == 1) {
				body.add("card_id", spec_id);
			} else {
				body.add("spec_id", spec_id);
				body.add("item_id", item_id);
				body.add("spec_count", cc);
			}
		}
		// In points mode neither a card nor a coupon is sent. Otherwise a chosen card is sent as
		// nums, or else a chosen coupon.
		if (card_id.equals("")||jifen.equals("积分")) {
			if (!coupon_id.equals("")&&!jifen.equals("积分")) {
				body.add("coupon", coupon_id);
			}
		} else {
			body.add("nums", card_id);
		}
		if (jifen.equals("积分")) {
			body.add("marks", jifennum);
		}
		

		if(!spec_id.equals("wu")&&isusr){
			// Stops the submission when the chosen coupon exceeds the parsed price, but only for
			// bookings where the discount section applies.
			if (Float.parseFloat(price) < coupon_money) {
				dianji = 0;
				ToastUtil.show(PostInfoActivity.this,
						"优惠劵必须小于支付的总金额！", 1);
				return;
			}
		}
		if (item_id != null) {
			body.add("item_id", item_id);
		}

		if (edit_name.getText().toString().equals("")) {
			body.add("name", edit_name.getText().toString());
		}
		if (edit_phone.getText().toString().equals("")) {
			body.add("phone_mob", edit_phone.getText().toString());
		}
		// A group-buy user passed in the intent adds its tuan_sn to the body.
		if (person != null) {
			body.add("tuan_sn", person.getTuan_sn());
		}
		String message = edit_remarks.getText().toString();
		body.add("message", message);

		final CustomProgressDialog dialog = new CustomProgressDialog(this,
				"加载中...", R.anim.hei_loading);
		dialog.show();

		Http.post(this, "http://www.booking-service.example/index.php?app=postinfo&act=signup&client_type=APP",
				body, new JsonDataInvoker() {

					@Override
					public void onError(Context context) {
						dianji = 0;
						ToastUtil.show(context, "网络中断，请稍后再试", 1);
						dialog.dismiss();
					}

					@Override
					public void invoke(final JSONObject result)
							throws JSONException {
						dialog.dismiss();
						dianji = 0;
						// error "0" means success. Any other value shows the server's content text
						// and lets the user try again.
						if (CommonUtil.getProString(result, "error").equals("0")) {
							// A non-empty payment_code with a price other than "免费" means a
							// payment path. "nums" (card) and "marks" (points) are settled already
							// and go to the payment list, and any other code goes on to online
							// payment.
							if (!CommonUtil.getProString(result, "payment_code")
									.equals("")
									&& !price.equals("免费")) {
								if (CommonUtil.getProString(result,
										"payment_code").equals("nums")) {

									StatService.trackCustomEvent(content,
											"paySuccessID", "完成支付");
									ToastUtil.show(content, "预约成功", 1);
									Intent intent = new Intent();
									intent.putExtra("num", 0);
									GOTO.execute(content,
											PaymentAllActivity.class, intent,
											true);
								} else if (CommonUtil.getProString(result,
										"payment_code").equals("marks")) {
									ToastUtil.show(content, "预约成功", 1);
									Intent intent = new Intent();
									intent.putExtra("num", 0);
									GOTO.execute(content,
											PaymentAllActivity.class, intent,
											true);
								} else {
									// When isyear is 1, the next screen is told isusr is true.
									if(isyear==1){
										isusr=true;
									}
									Intent intent = new Intent();
									intent.putExtra("id", goodsId);
									intent.putExtra("goods_name", txt_xiangmu
											.getText().toString());
									intent.putExtra("num", data.getString("num"));
									intent.putExtra("rid", result.get("rid")
											.toString());
									intent.putExtra("price", price);
									intent.putExtra("online_amount",
											result.get("online_amount")
													.toString());
									intent.putExtra("isusr", isusr);
									intent.putExtra("date", date);
									intent.putExtra("place", place);
									intent.putExtra("successlist",CommonUtil.getProString(result,"course"));
									// An online_amount of "0" needs no payment and goes straight
									// to the success screen. Otherwise the pay screen opens with
									// the order id rid and the amounts.
									if (result.get("online_amount")
											.toString().equals("0")) {
										GOTO.execute(PostInfoActivity.this,
												JoinSuccessActivity.class,
												intent, true);
									} else {
										StatService.trackCustomEvent(content,
												"payID", "点击去支付");
										GOTO.execute(PostInfoActivity.this,
												ActivityPayUI.class, intent,
												true);
									}

								}
							} else {
								// Free bookings or those with no payment code go to the success
								// screen, unless if_try equals "1", which opens the activity
								// screen with the trial flag.
								Intent intent = new Intent();
								if (result.has("if_try")) {
									if (result.get("if_try").equals("1")) {
										intent.putExtra("id", goodsId);
										intent.putExtra("if_try", "1");
										ToastUtil.show(content, "申请成功", 1);
										GOTO.execute(PostInfoActivity.this,
												ActivityActivity.class, intent,
												true);
									} else {
										GOTO.execute(PostInfoActivity.this,
												JoinSuccessActivity.class,
												intent, true);
									}

								} else {
									GOTO.execute(PostInfoActivity.this,
											JoinSuccessActivity.class, intent,
											true);
								}

							}
						} else {
							dianji = 0;
							ToastUtil.show(PostInfoActivity.this,
									CommonUtil.getProString(result, "content"),
									1);
							
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves whatever name and phone are in the fields. The null checks cover the
		// unauthenticated path, where init() never ran.
		if (edit_name != null) {
			PreferencesUtil.saveString(this, "name",
					edit_name.getText().toString());
		}
		if (edit_phone != null) {
			PreferencesUtil.saveString(this, "phone",
					edit_phone.getText().toString());
		}
		
	}
}
