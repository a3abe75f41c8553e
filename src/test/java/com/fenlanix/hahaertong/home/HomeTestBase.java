package com.fenlanix.hahaertong.home;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the home/activity job tests: seed users signed in, pop-ups, list taps, toasts. */
public abstract class HomeTestBase extends AppTestBase {

    /**
     * Every home test starts signed out and signs in itself where needed.
     */
    @Before
    public void loggedOut() {
        AuthenticationContext.setUserAuthentication(null);
    }

    static View popup() {
        // Content of the latest popup window; this throws if no popup has been shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void pick(ListView list, int pos) {
        // Passes a freshly built row, and pos serves as both position and id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle(500);
    }

    /** Taps v and returns the toast it leads to. */
    static String toastOf(View v) {
        // Clears earlier toasts, so only a toast caused by this tap is returned.
        ShadowToast.reset();
        click(v);
        return waitForToast();
    }
}
