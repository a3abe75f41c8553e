package com.fenlanix.hahaertong.cross;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppTestBase;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the push/update/share/web/topic tests: a signed-in seed user, started screens, laid-out lists. */
public abstract class CrossTestBase extends AppTestBase {

    /**
     * Runs after every cross test: signs out and clears the stored version info so no later test
     * sees an update offer.
     */
    @After
    public void logout() {
        AuthenticationContext.setUserAuthentication(null);
        // BootUI 存下的版本信息会让别的测试弹出更新提示
        for (String key : new String[]{"url", "name", "apk_version"}) {
            Setting.set(RuntimeEnvironment.getApplication(), key, null);
        }
    }

    /** The next started Intent for screen cls (others skipped), or null. */
    static Intent started(Class<?> cls) {
        // Every Intent up to and including the match is consumed, and skipped ones cannot be read
        // again. Intents with no component, such as tel: URIs, are always skipped.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Lays a paged list out screen-high so its scroll callback loads the first page. */
    static void layOut(ListView list) {
        // Without a measure and layout the list has no height, shows no rows and never reaches its
        // load callback. 480×800 EXACTLY gives it a fixed screen-sized viewport.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Leaves time for the first-page load started by the layout to finish.
        idle(1000);
    }
}
