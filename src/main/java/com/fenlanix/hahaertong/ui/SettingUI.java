package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.UpdateManager;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：检查更新、退出登录
 */
public class SettingUI extends Activity {
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        context = this;
        CommonUtil.back(context);
        findViewById(R.id.checkUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Setting.containsKey("url") && Setting.containsKey("name") && Setting.containsKey("apk_version")) {
                    new UpdateManager(context, Setting.get("url"), Setting.get("name"))
                            .checkUpdate(Integer.parseInt(Setting.get("apk_version")), true);
                }
            }
        });
        View logout = findViewById(R.id.logout);
        logout.setVisibility(AuthenticationContext.isAuthenticated() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.post(context, "http://www.kidsapp.example/index.php?app=mmember&act=logout", AuthenticationContext.getUserAuthentication().getTokenBodyParams(), new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject response) throws JSONException {
                    }
                });
                PreferencesUtil.saveClear(context, "lianxi");
                HaHaErTongActivity.NUM = 1;
                AuthenticationContext.logout(context);
                finish();
            }
        });
    }
}
