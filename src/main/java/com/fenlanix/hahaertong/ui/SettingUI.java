/*
 * Settings page: onCreate binds the rows. The update check uses the version info BootUI stored in
 * Setting. Cache clearing empties both ImageLoader caches. Two rows open LianXiActivity with a
 * "class" extra of "setting" or "my". Logout is visible only when logged in and clears the local
 * login state.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.Tencent;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.UpdateManager;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：检查更新、清除缓存、联系我们、商家合作、退出登录
 */
public class SettingUI extends Activity {

	Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		context = this;
		CommonUtil.back(context);
		findViewById(R.id.checkUpdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check runs only when all three keys exist, so before BootUI's request has
				// stored them a click does nothing; a non-numeric apk_version makes parseInt
				// throw.
				if (Setting.containsKey("url") && Setting.containsKey("name") && Setting.containsKey("apk_version")) {
					new UpdateManager(context, Setting.get("url"), Setting.get("name"))
							.checkUpdate(Integer.parseInt(Setting.get("apk_version")), true);
				}
			}
		});
		findViewById(R.id.huancun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageLoader.getInstance().clearMemoryCache();
				// The image loader's memory cache and disk cache are separate, so both are
				// cleared.
				ImageLoader.getInstance().clearDiskCache();
				ToastUtil.show(context, "清除缓存成功", Toast.LENGTH_SHORT);
			}
		});
		findViewById(R.id.lianxi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("class", "setting");
				GOTO.execute(context, LianXiActivity.class, intent);
			}
		});
		findViewById(R.id.cooperation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("class", "my");
				GOTO.execute(context, LianXiActivity.class, intent);
			}
		});
		View logout = findViewById(R.id.logout);
		// Visibility is set once in onCreate, from the login state at that moment.
		logout.setVisibility(AuthenticationContext.isAuthenticated() ? View.VISIBLE : View.GONE);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}

	/**
	 * 退出登录
	 */
	void logout() {
		// The server call has an empty callback and is not waited on; the token it sends is read
		// here, before AuthenticationContext.logout runs below.
		Http.post(context, "https://www.kidsapp.example/index.php?app=mmember&act=logout", AuthenticationContext.getUserAuthentication().getTokenBodyParams(), new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject response) throws JSONException {
			}
		});
		PreferencesUtil.saveClear(context, "lianxi");
		// Also ends the Tencent SDK session held by the application context.
		Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).logout(getApplicationContext());
		HaHaErTongActivity.NUM = 1;
		AuthenticationContext.logout(context);
		// Closes the settings page once the local state is cleared.
		finish();
	}
}
