package com.fenlanix.hahaertong.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.backend.Member;
import com.fenlanix.hahaertong.AppTestBase;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account job tests: type into fields, log in through ShouJiUI, read the next toast. */
public abstract class AccountTestBase extends AppTestBase {

    /**
     * Each test starts logged out and with no return screen left by an earlier test; J5 depends on
     * that.
     */
    @Before
    public void loggedOut() {
        AuthenticationContext.setUserAuthentication(null);
        HistoryActivityStack.setLoginBack(null);
    }

    /** The last SMS code the backend "sent" to mobile for purpose (register, reset, bind). */
    static String smsCode(String mobile, String purpose) {
        // Log lines read "mobile purpose code", for example "13900000067 register 123456" gives
        // 123456; the last matching line wins, and the result is null if none matched.
        String code = null;
        try {
            for (String line : Files.readAllLines(Member.SMS_LOG.toPath())) {
                // The trailing space keeps a longer number or purpose with the same prefix from
                // matching.
                if (line.startsWith(mobile + " " + purpose + " ")) {
                    code = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable log fails the test at once.
            throw new RuntimeException(e);
        }
        return code;
    }

    static void loginAs(String user, String password) {
        login(loginScreen(), user, password);
        // Fails here, at the login, instead of later in the calling test.
        assertTrue(AuthenticationContext.isAuthenticated());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it leads to. */
    static String clickForToast(Activity a, int id) {
        // Clears earlier toasts so that the one returned comes from this click.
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
