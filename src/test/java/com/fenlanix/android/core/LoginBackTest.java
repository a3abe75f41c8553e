package com.fenlanix.android.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenlanix.android.core.db.DBConfig;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.db.DatabaseInitialization;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginBackTest {
    static class Gated extends Activity {
    }

    Activity login() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).create().get();
        new LoginModel(login, null, null, null, "login").invoke(
                new JSONObject("{\"status\":\"1\",\"token\":\"t\",\"username\":\"u\",\"userid\":\"9\"}"));
        assertTrue(login.isFinishing());
        return login;
    }

    @Test
    public void loginReopensRememberedScreenWithItsIntent() throws Exception {
        DBConfig.setConfig(DatabaseInitialization.class);
        HistoryActivityStack.setLoginBack(Gated.class, new Intent().putExtra("id", "42"));
        Intent started = shadowOf(login()).getNextStartedActivity();
        assertEquals(Gated.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("id"));
        assertTrue(AuthenticationContext.isAuthenticated());
        assertEquals("t", Setting.get("token"));

        final boolean[] called = {false};
        HistoryActivityStack.setLoginBack(null, null, new LoginModel.OnLoginListener() {
            @Override
            public void onLogin() {
                called[0] = true;
            }
        });
        assertNull(shadowOf(login()).getNextStartedActivity());
        assertTrue(called[0]);
    }
}
