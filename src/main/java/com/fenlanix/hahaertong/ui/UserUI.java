package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 个人资料
 */
public class UserUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user);
        CommonUtil.back(this);
        UserBean user = UserBean.instance;
        ((TextView) findViewById(R.id.username)).setText(AuthenticationContext.getUserAuthentication().getUsername());
        ((TextView) findViewById(R.id.nickname)).setText(user.getNickname());
        ((TextView) findViewById(R.id.gender)).setText(user.getGender());
        ((TextView) findViewById(R.id.birthday)).setText(user.getBirthday());
        ((TextView) findViewById(R.id.region)).setText(user.getRegion());
    }
}
