/*
 * Fetches the signed-in user's marks use records and lists them. onCreate sends an unauthenticated
 * user to the login screen; otherwise it appends the first two token parameters to the request URL
 * and fetches it through OkHttpUtils, tagged with this activity. On success the "content" array is
 * parsed into IntegralDetailBean objects and bound to the list through JFDetailAdapter. onDestroy
 * cancels requests carrying the same tag, so callbacks from an unfinished fetch are dropped.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.IntegralDetailBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分详情
 */
public class IntegralDetailActivity extends Activity {

	Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_detail_activity);
		StatusBarUtil.setColor(IntegralDetailActivity.this, getResources()
				.getColor(R.color.daohanglan_e), 0);
		this.context = this;
		CommonUtil.back(context);
		// This activity and its intent are saved as the return target before the login screen
		// opens, and the return skips the request, which needs the token parameters.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(IntegralDetailActivity.class,
					getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
			return;
		}
		// Only the first two token parameters are read, and get(1) throws if the list has fewer
		// than two. For example, [a=1, b=2] yields "&a=1&b=2". Values are appended without URL
		// encoding.
		List<NameValuePair> nameValuePairs = AuthenticationContext
				.getUserAuthentication().getTokenParams();
		String key_one = "&" + nameValuePairs.get(0).getName() + "="
				+ nameValuePairs.get(0).getValue();
		String key_two = "&" + nameValuePairs.get(1).getName() + "="
				+ nameValuePairs.get(1).getValue();
		String URL = "https://www.portal.example/index.php?app=marks_sign&act=marks_use_record&client_type=APP"
				+ key_one + key_two;
		// The dialog is dismissed in both onError and onSuccess, so every completed request clears
		// it.
		final CustomProgressDialog dialog = new CustomProgressDialog(this,
				"加载中", R.anim.hei_loading);
		dialog.show();
		GetRequest request = OkHttpUtils.get(URL);
		// The tag is the activity, which is what onDestroy passes to cancelTag.
		request.tag(context);
		request.execute(new BeanCallBack<String>() {
			@Override
			public void onError(Call call, Response response, Exception e) {
				ToastUtil.show(IntegralDetailActivity.this,
						"网络中断，请稍后再试", 1);
				dialog.dismiss();
			}

			@Override
			public void onSuccess(String t, Call call, Response response) {
				dialog.dismiss();
				List<IntegralDetailBean> mlist = new ArrayList<IntegralDetailBean>();
				JSONObject obj;
				try {
					obj = new JSONObject(t);
					// A response without "content" is treated as an error. Its toast text comes
					// from CommonUtil.getProString, given the response object and a default
					// string.
					if (obj.has("content")) {
						// The value is re-serialised and parsed again as an array. An empty array
						// binds an empty list.
						JSONArray array = new JSONArray(
								obj.get("content").toString());
						for (int i = 0; i < array.length(); i++) {
							IntegralDetailBean bean = new IntegralDetailBean();
							bean.parseJson(array.getJSONObject(i));
							mlist.add(bean);
						}
						ListView lv = ((ListView) findViewById(R.id.list));
						lv.setAdapter(new JFDetailAdapter(context, mlist,
								R.layout.integral_detail_acticity_item));
					} else {
						ToastUtil.show(context, CommonUtil.getProString(obj,
								"数据异常"), 1);
					}
				} catch (Exception e) {
					ToastUtil.show(context, "该账号客户端没有授权，请重新登录",
							1);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		OkHttpUtils.getInstance().cancelTag(this);
		super.onDestroy();
	}

	/**
	 * Binds one IntegralDetailBean to a row. The three TextView fields hold only the views of the
	 * most recently bound row.
	 */
	public class JFDetailAdapter extends MyLBaseAdapter<IntegralDetailBean> {
		TextView txt_name, txt_time, txt_num;

		public JFDetailAdapter(Context context, List<IntegralDetailBean> list,
				int id) {
			super(context, list, id);
		}

		@Override
		public void convert(ViewHolder helper, IntegralDetailBean item,
				int position) {
			txt_name = (TextView) helper.findViewById(R.id.txt_name);
			txt_name.setText(item.getTypes());
			txt_time = (TextView) helper.findViewById(R.id.txt_time);
			txt_time.setText(item.getAdd_time());
			txt_num = (TextView) helper.findViewById(R.id.txt_num);
			String txt = "";
			// Status "1" is shown as a gain, in #fcaf1a with a plus sign. Any other status is
			// shown as a deduction in slave_text colour. For example, status "1" with marks "20"
			// displays "+20". A null status throws here.
			if (item.getStatus().equals("1")) {
				txt = "+" + item.getMarks();
				txt_num.setTextColor(Color.parseColor("#fcaf1a"));
			} else {
				txt = "-" + item.getMarks();
				txt_num.setTextColor(getResources()
						.getColor(R.color.slave_text));
			}
			txt_num.setText(txt);
		}
	}
}
