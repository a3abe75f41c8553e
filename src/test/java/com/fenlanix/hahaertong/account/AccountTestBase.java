package com.fenlanix.hahaertong.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlanix.hahaertong.AppTestBase;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the account job tests: type into fields, log in through ShouJiUI, read the next toast. */
public abstract class AccountTestBase extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it leads to. */
    static String clickForToast(Activity a, int id) {
        ShadowToast.reset();
        click(a.findViewById(id));
        return waitForToast();
    }

    /** The login screen, with user and password typed and 登录 tapped; returns the toast shown. */
    static String login(ShouJiUI ui, String user, String password) {
        type(ui, R.id.login_username, user);
        type(ui, R.id.login_password, password);
        return clickForToast(ui, R.id.login_button);
    }

    static ShouJiUI loginScreen() {
        return start(ShouJiUI.class, new Intent()).get();
    }
}
