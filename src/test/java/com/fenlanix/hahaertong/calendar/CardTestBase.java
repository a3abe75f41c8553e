package com.fenlanix.hahaertong.calendar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppTestBase;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.junit.Before;

/** Helpers of the calendar and year-card tests: a tab fragment on its own screen, logging in. */
public abstract class CardTestBase extends AppTestBase {

    @Before
    public void loggedOut() {
        // Clears the shared login before each test, so one test's login does not carry into the
        // next.
        AuthenticationContext.setUserAuthentication(null);
    }

    /** The tab's fragment, shown as the main screen shows it, with its first load done. */
    static FragmentActivity tab(Fragment f) {
        FragmentActivity a = start(FragmentActivity.class, new Intent()).get();
        // The fragment fills the content view, as on the main screen.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // Runs the add at once, so the fragment's views exist before time is let pass.
        a.getSupportFragmentManager().executePendingTransactions();
        idle(300);
        return a;
    }

    /** Logs xiaoming in with the backend's answer to his login (mmember/login), as the login screen does. */
    static void loginXiaoming() throws Exception {
        JSONObject answer = new JSONObject().put("status", "1").put("username", "xiaoming")
                .put("token", "tk-xiaoming-0001").put("userid", "1");// data.json 里小明的 token
        // Feeds the login answer straight to LoginModel, the same step the login screen takes on
        // success.
        new LoginModel(start(FragmentActivity.class, new Intent()).get(), null, null, null, "login").invoke(answer);
    }

    /** Lets time pass (frames lay lists out) until text is shown in a, or 10 s; true if shown. */
    static boolean see(Activity a, String text) {
        // Up to 200 × 50 ms = 10 s. Advancing the main looper runs frames and posted work.
        for (int i = 0; i < 200 && !texts(a).contains(text); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            idle(0);
        }
        return texts(a).contains(text);
    }
}
