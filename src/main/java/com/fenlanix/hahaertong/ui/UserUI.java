/*
 * Profile page built on ChangeFaceUI: it sets context and headerIcon so the avatar flow works,
 * shows the avatar, username and region, and loads the phone number from the server. Tapping the
 * rows opens the username editor, LoginBind to change the phone, or RegionDialog. A chosen region
 * is written into UserBean and shown at once. The phone number is reloaded when LoginBind returns
 * result code 102.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.RegionBean;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.RegionDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：头像、用户名、手机号码、所在地区
 */
public class UserUI extends ChangeFaceUI {

	TextView username;
	TextView txt_phone;
	TextView txt_region;
	String phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		// context and headerIcon must be assigned before showSetHeaherWay can be used.
		context = this;
		CommonUtil.back(context);
		headerIcon = (ImageView) findViewById(R.id.headerIcon);
		username = (TextView) findViewById(R.id.username);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_region = (TextView) findViewById(R.id.txt_region);
		// The avatar URL is built from the current user's id with size "big".
		ImageLoader.getInstance().displayImage(CommonUtil.get_face("big"), headerIcon);
		headerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSetHeaherWay();
			}
		});
		// 修改用户名
		findViewById(R.id.usernameItem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(context, UsernameUpdateUI.class);
			}
		});
		// 更换手机号码
		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LoginBind.class);
				intent.putExtra("activity", "usreUI");
				intent.putExtra("haoma", phone);
				// The current number is passed as "haoma" and the request code is 102; the reply
				// is recognised by its result code in onActivityResult.
				startActivityForResult(intent, 102);
			}
		});
		// 所在地区
		findViewById(R.id.lin_region).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new RegionDialog(context, new RegionDialog.OnRegionSelectListner() {
					@Override
					public void onSelect(RegionBean region) {
						UserBean bean = UserBean.getBean();
						// 只有一个省份时 RegionDialog 不带回省份
						bean.setProvinceId(region.getProvince() == null ? null : region.getProvince().getId());
						bean.setCityId(region.getCity().getId());
						bean.setZoneId(region.getZone().getId());
						// Names are joined with no separator: province A, city B and zone C give
						// "ABC", and without a province only city and zone are joined.
						bean.setRegion((region.getProvince() == null ? "" : region.getProvince().getName()) + region.getCity().getName() + region.getZone().getName());
						// UserBean.init receives the changed bean so the new region ids are kept
						// beyond this screen.
						UserBean.init(context, bean);
						txt_region.setText(bean.getRegion());
					}
				}).show();
			}
		});
		// A bean may not exist yet, so the stored region is shown only when there is one.
		if (UserBean.getBean() != null) {
			txt_region.setText(UserBean.getBean().getRegion());
		}
		loadInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a name changed in UsernameUpdateUI shows when the user comes
		// back.
		if (AuthenticationContext.isAuthenticated()) {
			username.setText(AuthenticationContext.getUserAuthentication().getUsername());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// super runs first so the avatar request codes still reach ChangeFaceUI; 102 is tested as
		// a result code, not a request code.
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 102) {
			// 手机号码已更换
			loadInfo();
		}
	}

	/**
	 * 读取用户的手机号码
	 */
	void loadInfo() {
		Http.post(this, "https://www.kidsapp.example/index.php?app=mmember&act=load_member_info",
				AuthenticationContext.getUserAuthentication().getTokenBodyParams(), new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject data) throws JSONException {
						// The number is kept in a field for the next LoginBind launch and is
						// copied into UserBean.
						phone = CommonUtil.getProString(data, "phone_mob");
						UserBean.getBean().setPhone_mod(phone);
						txt_phone.setText(phone);
					}
				});
	}
}
