/*
 * Collects a refund reason for reservation id rid and posts it with the user's login token fields.
 * The screen closes only when the server's content field equals success. Any other reply shows a
 * failure toast and keeps the form open for another try.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款：填写退款原因后提交
 */
public class RefundActivity extends Activity {
	Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.refund_activity);
		context = this;
		CommonUtil.back(context);
		// rid is appended to the request URL, not to the form body.
		final String rid = getIntent().getStringExtra("rid");
		final EditText reason = (EditText) findViewById(R.id.edt_reason);
		findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String remark = reason.getText().toString().trim();
				// The reason is trimmed first, so input of only spaces counts as empty and nothing
				// is sent.
				if (remark.equals("")) {
					ToastUtil.show(context, "请填写退款原因", Toast.LENGTH_LONG);
					return;
				}
				// The token builder comes from the current user's authentication, and the reason
				// is added to it as remark.
				FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
				body.add("remark", remark);
				Http.post(context, "https://www.shop-host.example/index.php?app=reservation_api&act=drawback&client_type=APP&rid=" + rid, body, new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject json) throws JSONException {
						if ("success".equals(CommonUtil.getProString(json, "content"))) {
							ToastUtil.show(context, "退款申请已提交", Toast.LENGTH_LONG);
							finish();
						} else {
							ToastUtil.show(context, "退款申请失败", Toast.LENGTH_LONG);
						}
					}
				});
			}
		});
	}
}
