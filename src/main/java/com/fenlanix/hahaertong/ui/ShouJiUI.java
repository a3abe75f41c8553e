package com.fenlanix.hahaertong.ui;

import android.widget.Button;
import android.widget.EditText;

import com.fenlanix.android.core.ui.BaseLoginUI;

/**
 * 手机号/账号+密码登录
 */
public class ShouJiUI extends BaseLoginUI {

    @Override
    protected int getLoginContentView() {
        return R.layout.shouji_login;
    }

    @Override
    protected UI getUI() {
        return new UI() {
            @Override
            public EditText getUsername() {
                return (EditText) findViewById(R.id.login_username);
            }

            @Override
            public EditText getPassword() {
                return (EditText) findViewById(R.id.login_password);
            }

            @Override
            public Button getLoginButton() {
                return (Button) findViewById(R.id.login_button);
            }
        };
    }
}
