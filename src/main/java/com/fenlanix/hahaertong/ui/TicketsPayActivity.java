/*
 * Confirmation form for a ticket purchase. It shows the show, date with session, and ticket type
 * with quantity from the launching intent, checks the contact name and phone, then posts the order
 * with the login token fields. A reply with order_id moves on to WapPayUI. Otherwise the server's
 * error text or a generic message is shown. For tickets that need delivery, the first submit
 * without an address opens AddressFormDialog instead, and a later tap sends the order.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.AddressBean;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.modle.TicketsTimeModel;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.AddressFormDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 票务填写订单：确认场次、数量和联系人，提交后去支付
 */
public class TicketsPayActivity extends Activity {
	Activity context;
	/**
	 * Empty until an address is chosen in the dialog. It is sent as address_id even when empty,
	 * which is the case for tickets without delivery.
	 */
	String addressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tickets_pay);
		context = this;
		CommonUtil.back(context);
		final Intent in = getIntent();
		final TicketsBean bean = (TicketsBean) in.getSerializableExtra("bean");
		TicketsTimeModel tickets = (TicketsTimeModel) in.getSerializableExtra("tickets");
		((TextView) findViewById(R.id.title)).setText(bean.getTitle());
		((TextView) findViewById(R.id.date)).setText(in.getStringExtra("date") + " " + in.getStringExtra("changci"));
		((TextView) findViewById(R.id.spec_name)).setText(tickets.getName() + " x" + in.getStringExtra("shuliang"));
		final EditText consignee = (EditText) findViewById(R.id.consignee);
		final EditText mobile = (EditText) findViewById(R.id.mobile);
		findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (consignee.getText().toString().trim().equals("")) {
					ToastUtil.show(context, "请填写联系人", Toast.LENGTH_LONG);
					return;
				}
				// Only the length is checked: exactly 11 characters after trimming, with no check
				// that they are digits.
				if (mobile.getText().toString().trim().length() != 11) {
					ToastUtil.show(context, "请填写正确的手机号", Toast.LENGTH_LONG);
					return;
				}
				// 需要配送：先填收货地址
				if ("1".equals(bean.getDelivery()) && addressId.equals("")) {
					new AddressFormDialog(context, new AddressFormDialog.OnAddressAdded() {
						@Override
						public void onAdded(AddressBean address) {
							// The dialog's callback stores the new address id and shows the region
							// and address on the form.
							addressId = address.getAddressId();
							((TextView) findViewById(R.id.address)).setText(address.getRegionName() + " " + address.getAddress());
						}
					}).show();
					// Returns without sending anything. The next tap finds addressId set and goes
					// on to the order.
					return;
				}
				FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
				body.add("team_id", bean.getTeamId());
				// Spec id, quantity, date and session are passed on from the launching intent
				// unchanged. The contact fields are trimmed again, as in the checks above.
				body.add("spec_id", in.getStringExtra("spec_id"));
				body.add("quantity", in.getStringExtra("shuliang"));
				body.add("date", in.getStringExtra("date"));
				body.add("changci", in.getStringExtra("changci"));
				body.add("consignee", consignee.getText().toString().trim());
				body.add("mobile", mobile.getText().toString().trim());
				body.add("address_id", addressId);
				Http.post(context, "http://www.kids-portal.example/index.php?app=tickets&act=buy&client_type=APP", body, new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject json) throws JSONException {
						String orderId = CommonUtil.getProString(json, "order_id");
						// A null order_id is treated as failure, and the server's error field is
						// preferred when present.
						if (orderId == null) {
							ToastUtil.show(context, json.has("error") ? json.getString("error") : "提交失败，请稍后再试", Toast.LENGTH_LONG);
							return;
						}
						Intent intent = new Intent();
						intent.putExtra("id", orderId);
						// Opens payment for the new order through GOTO with the flag set.
						GOTO.execute(context, WapPayUI.class, intent, true);
					}
				});
			}
		});
	}
}
