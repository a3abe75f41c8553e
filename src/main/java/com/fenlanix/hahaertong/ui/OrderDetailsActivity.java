/*
 * Shows one reservation order fetched by its rid and lets the user act on it. onCreate reads rid
 * and the action label type from the intent and binds the views through init. It then sends one
 * GET to the goods_info endpoint. The JsonDataInvoker callback parses the reply into
 * OrderDetailsModel, the custom-field list and optional card data, fills the views, and only then
 * wires the action button. The type string both labels the button and decides on click whether
 * payment, refund or review opens, so the button does nothing until the reply arrives.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.OrderDetailsAdapter;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.modle.KaBaoModel;
import com.fenlanix.hahaertong.modle.OrderDetailsModel;
import com.fenlanix.hahaertong.modle.OrderModel;
import com.fenlanix.hahaertong.photo.activity.PingJiaActivity;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends Activity {

	/**
	 * Set to this in onCreate and used by the network callback, the adapter and the click handler.
	 */
	Activity context;
	/**
	 * Rebuilt on each reply from the last array inside ufield_data, then handed to
	 * OrderDetailsAdapter together with the parsed OrderModel.
	 */
	ArrayList<EditModel> editModels;
	ListView listview;
	TextView txt_xiangmu, txt_adress, txt_price, txt_time, txt_beizhu,
			txt_name, txt_phone, add_time, txt_orderid, txt_nums, txt_yuyue,
			txt_youhuijuan, txt_scp;
	Button post;
	/**
	 * rid identifies the order in the request and is forwarded to payment and refund; type is the
	 * button label, and the value "隐藏" hides the button instead.
	 */
	String rid, type;
	LinearLayout lin_scp, lin_yuyue, lin_nums;

	ScrollView custScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		StatusBarUtil.setColor(OrderDetailsActivity.this, getResources()
				.getColor(R.color.daohanglan_e), 0);		context = this;
		// Writes these two values into the "pingjia" preferences every time the screen is created,
		// before any data loads.
		PreferencesUtil.saveString(context, "consult", "5", "pingjia");
		PreferencesUtil.saveString(context, "cont", "0", "pingjia");
		CommonUtil.back(context);
		rid = getIntent().getStringExtra("rid");
		type = getIntent().getStringExtra("type");
		init();
		// type is compared with equals here and in the click handler, so the "type" extra must be
		// present.
		if (type.equals("隐藏")) {
			post.setVisibility(View.GONE);
		}
		post.setText(type);
		// Both callbacks dismiss the dialog, so it stays up until the request succeeds or fails.
		final CustomProgressDialog dialog = new CustomProgressDialog(this,
				"请稍后", R.anim.hei_loading);
		dialog.show();
		String url = "http://www.shop.example/index.php?app=reservation_api&act=goods_info&rid=" + rid
				+ "&client_type=APP";
		Http.get(this, url, new JsonDataInvoker() {

			@Override
			public void onError(Context context) {
				dialog.dismiss();
				Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void invoke(JSONObject data) throws JSONException {
				// Jumps back to the top before the views are refilled, as init also does.
				custScrollView.scrollTo(0, 0);
				custScrollView.smoothScrollTo(0, 0);
				dialog.dismiss();
				// Every occurrence of the text null in the serialized reply becomes an empty
				// string literal, so JSON null values reach the models and checks below as "".
				String replaceNull = data.toString().replace("null", "\"\"");
				JSONObject object = new JSONObject(replaceNull);
				if (object.has("data")) {
					// Shared by the activity-time and add-time code below; server times are in
					// seconds and become milliseconds by appending "000" before formatting.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						JSONObject rootObject = object
								.getJSONObject("data");

						final OrderDetailsModel detailsModel = new OrderDetailsModel();
						detailsModel.parseJson(rootObject);
						editModels = new ArrayList<EditModel>();
						// ufield_data is read only when it is present, not null and not the empty
						// string the replacement above would leave.
						if(rootObject.has("ufield_data")&&rootObject.get("ufield_data")!=null&&!rootObject.get("ufield_data").equals("")){
							JSONObject ufield_data=rootObject.getJSONObject("ufield_data");
						Iterator it = ufield_data.keys();
						JSONArray ind = null;
						// The loop overwrites ind on each key, so only the array under the last
						// key the iterator yields is turned into EditModels.
						while (it.hasNext()) {// 遍历JSON，取最后一个数组
							String key = it.next().toString();
							ind = ufield_data.getJSONArray(key);
						}
						for (int i = 0; i < ind.length(); i++) {
							JSONObject itemRoot = (JSONObject) ind.get(i);
							EditModel model = new EditModel();
							model.parseJson(itemRoot);
							editModels.add(model);
						}
						}
						// The list adapter is set only when ufield exists; its fields object
						// parses into the OrderModel that the adapter pairs with editModels.
						if(rootObject.has("ufield")&&rootObject.get("ufield")!=null&&!rootObject.get("ufield").equals("")){
							JSONObject ufield=rootObject.getJSONObject("ufield");
							JSONObject ufield_fields=ufield.getJSONObject("fields");
							OrderModel order=new OrderModel();
							order.parseJson(ufield_fields);
							OrderDetailsAdapter adapter=new OrderDetailsAdapter(context, editModels, order);
							listview.setAdapter(adapter);
						}
						// The spec row is hidden when the spec name is empty.
						if (detailsModel.getSpec_name()==null||detailsModel.getSpec_name().equals("")) {
							lin_scp.setVisibility(View.GONE);
						}else {
							txt_scp.setText(detailsModel.getSpec_name());
						}
						// Card data is shown as name(number), e.g. card_name A and card_num 3 give
						// A(3); without carinfo the row is hidden.
						if (rootObject.has("carinfo")) {
							JSONObject carinfoJsonObject=rootObject.getJSONObject("carinfo");
							String carinfo=CommonUtil.getProString(carinfoJsonObject, "card_name")+"("+CommonUtil.getProString(carinfoJsonObject, "card_num")+")";
							txt_yuyue.setText(carinfo);
						}else {
							lin_yuyue.setVisibility(View.GONE);
						}
						// The price text is overwritten in order: online amount, then "¥ 0" when
						// amount_nums is set, then points; e.g. nums "3" and marks "50" show "3次"
						// and "50积分".
						txt_price.setText("¥ "+ detailsModel.getOnline_amount());
						if (detailsModel.getAmount_nums()==null||detailsModel.getAmount_nums().equals("")||detailsModel.getAmount_nums().equals("0")) {
							lin_nums.setVisibility(View.GONE);
						}else {
							txt_nums.setText(detailsModel.getAmount_nums()+"次");
							txt_price.setText("¥ "+0);
						}
						if (detailsModel.getAmount_marks()!=null&&!detailsModel.getAmount_marks().equals("0")&&!detailsModel.getAmount_marks().equals("")) {
							txt_price.setText(detailsModel.getAmount_marks()+"积分");
						}
						// With cardreserinfo, the item, time and address rows describe the card:
						// its name, usage counts and validity; without it they show goods name,
						// place and activity time.
						if(rootObject.has("cardreserinfo")){
							JSONObject cardreserinfo=(JSONObject) rootObject.get("cardreserinfo");
							KaBaoModel kaBaoModel=new KaBaoModel();
							kaBaoModel.parseJson(cardreserinfo);
							if (kaBaoModel.getCard_name()==null||kaBaoModel.getCard_name().equals("")) {
								txt_xiangmu.setText(detailsModel.getGoods_name());	
							}else {		
								String name=kaBaoModel.getCard_name();
								// The literal text "null" also counts as an empty card number,
								// leaving just the card name.
								if (kaBaoModel.getCard_num()==null||kaBaoModel.getCard_num().equals("")||kaBaoModel.getCard_num().equals("null")) {
									name=kaBaoModel.getCard_name();
								}else{
									name+="("+ kaBaoModel.getCard_num()+")";
								}
								txt_xiangmu.setText(name);
							}		
							// Empty counts default to "0", so the row reads e.g. "预约次数0次,优惠券0张".
							if (kaBaoModel.getNums()==null||kaBaoModel.getNums().equals("")) {
								kaBaoModel.setNums("0");
							}							
							if (kaBaoModel.getCoupon_count()==null||kaBaoModel.getCoupon_count().equals("")) {
								kaBaoModel.setCoupon_count("0");
							}
							txt_time.setText("预约次数"+kaBaoModel.getNums() + "次,优惠券"+kaBaoModel.getCoupon_count()+"张");							
							// Without a start time the address row keeps its layout text;
							// otherwise both ends are formatted as yyyy/MM/dd by
							// CommonUtil.timeZuanHuan.
							if (kaBaoModel.getStar_time()==null||kaBaoModel.getStar_time().equals("")) {							
							}else{
								String startTime=CommonUtil.timeZuanHuan("yyyy/MM/dd",kaBaoModel.getStar_time());
								String endTime=CommonUtil.timeZuanHuan("yyyy/MM/dd",kaBaoModel.getEnd_time());
								txt_adress.setText("有效期："+startTime+"～"+endTime);		
							}		
						}else{
							txt_adress.setText("活动地点：" + detailsModel.getPlace());
							txt_xiangmu.setText(detailsModel.getGoods_name());
							// Without item_date, second timestamps become milliseconds, e.g.
							// 1500000000 becomes 1500000000000, and only the first 10 characters,
							// the yyyy-MM-dd part, of each formatted value are kept.
							if (detailsModel.getItem_date()==null||detailsModel.getItem_date().equals("")) {
								long startTime = Long.parseLong(detailsModel
										.getStart_time() + "000");
								long endTime = Long.parseLong(detailsModel
										.getEnd_time() + "000");
								Date startDate = new Date(startTime);
								Date endDate = new Date(endTime);
								String st = formatter.format(startDate);
								String ed = formatter.format(endDate);
								String dataString = st.substring(0, 10) + "到"
										+ ed.substring(0, 10);
								txt_time.setText("活动时间：" + dataString);
							}else {
								txt_time.setText("活动时间：" + detailsModel.getItem_date());
							}
							
						}					
						// A coupon amount of "0" shows the unused text; any other value is shown
						// as received.
						if (detailsModel.getCoupon_amount().equals("0")) {
							txt_youhuijuan.setText("未使用优惠券");
						}else {
							txt_youhuijuan.setText(detailsModel.getCoupon_amount());
						}
						txt_name.setText(detailsModel.getParent_name());
						txt_phone.setText(detailsModel.getTel());
						// The add time goes through the same seconds-to-milliseconds step but
						// keeps the minutes.
						long addTime = Long.parseLong(detailsModel
								.getAdd_time() + "000");
						Date addDate = new Date(addTime);
						String at = formatter.format(addDate);
						add_time.setText(at);
						txt_orderid
								.setText(detailsModel.getReservation_sn());
						txt_beizhu.setText(detailsModel.getMessage());
						// The listener is attached inside the callback so it can capture
						// detailsModel from this reply.
						post.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (type.equals("去付款")) {
									Intent intent = new Intent();
									intent.putExtra("id",
											detailsModel.getGoods_id());
									intent.putExtra("goods_name",
											detailsModel.getGoods_name());
									intent.putExtra("rid", rid);
									intent.putExtra("online_amount",
											detailsModel.getOnline_amount());
									// isusr is true only for this one store id.
									if (detailsModel.getStore_id().equals(
											"31813"))
										intent.putExtra("isusr", true);
									else
										intent.putExtra("isusr", false);
									// Date and place are copied from the views as displayed, so
									// they carry whichever labels the branch above wrote.
									intent.putExtra(
											"date",
											txt_time.getText()
													.toString());
									intent.putExtra(
											"place",
											txt_adress
													.getText()
													.toString());
									GOTO.execute(context,
											ActivityPayUI.class,
											intent, true);
								} else if (type.equals("申请退款")) {
									Intent intent = new Intent();
									intent.putExtra("rid", rid);
									GOTO.execute(context,
											RefundActivity.class,
											intent, true);
								} else if (type.equals("去评价")) {
									// The review screen gets the store and goods ids through the
									// "ord" preferences, not through intent extras.
									PreferencesUtil.saveString(context, "store_id", detailsModel.getStore_id(), "ord");
									PreferencesUtil.saveString(context, "goods_id", detailsModel.getGoods_id(), "ord");
									GOTO.execute(context,
											PingJiaActivity.class);
								}
							}
						});
				
					} catch (JSONException e) {
						// A JSON failure anywhere in the data block ends here, so the views may be
						// only partly filled.
						ToastUtil.show(context, "数据异常", Toast.LENGTH_LONG);
					}

				} else {
					// Shown when the reply has no data key.
					ToastUtil.show(context, "数据获取失败", Toast.LENGTH_LONG);
				}
			}
		});

	}

	/**
	 * Binds every view field; it must run before onCreate reads post, and the reply callback
	 * depends on these fields.
	 */
	private void init() {
		lin_scp = (LinearLayout) findViewById(R.id.lin_scp);
		lin_yuyue = (LinearLayout) findViewById(R.id.lin_yuyue);
		lin_nums = (LinearLayout) findViewById(R.id.lin_nums);
		txt_scp = (TextView) findViewById(R.id.txt_scp);
		txt_yuyue = (TextView) findViewById(R.id.txt_yuyue);
		txt_nums = (TextView) findViewById(R.id.txt_nums);
		post = (Button) findViewById(R.id.post);
		listview = (ListView) findViewById(R.id.list);
		txt_adress = (TextView) findViewById(R.id.txt_adress);
		txt_xiangmu = (TextView) findViewById(R.id.txt_xiangmu);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_youhuijuan = (TextView) findViewById(R.id.txt_youhuijuan);
		add_time = (TextView) findViewById(R.id.add_time);
		txt_orderid = (TextView) findViewById(R.id.txt_orderid);
		txt_beizhu = (TextView) findViewById(R.id.txt_beizhu);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_name = (TextView) findViewById(R.id.txt_name);
		custScrollView = (ScrollView) findViewById(R.id.sc);
		custScrollView.scrollTo(0, 0);
		custScrollView.smoothScrollTo(0, 0);
	}
}
