package com.fenlanix.hahaertong.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the nearby job tests: a logged-in seed user, list rows as shown, the open pop-up, taps. */
public abstract class NearbyTestBase extends AppTestBase {

    /** Seed user xiaoming (王丽, 13800000001) signed in. */
    static void login() {
        UserAuthentication u = new UserAuthentication();
        u.setAuthenticated(true);
        u.setUserId("1");
        u.setUsername("xiaoming");
        u.setToken("tk-xiaoming-0001");
        AuthenticationContext.setUserAuthentication(u);
    }

    /** Lays the list out as a screen-high list (its scroll callback then loads the first page); the rows shown. */
    static List<String> laidOut(ListView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle(1000);
        return rows(list, id);
    }

    /** The text of view id in each row the list's adapter shows (headers skipped). */
    static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The content of the pop-up window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps row pos of list id inside root, then lets the reply arrive. */
    static void pick(View root, int id, int pos) {
        ListView list = (ListView) root.findViewById(id);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle(500);
    }

    /** Drains the main looper until v shows text (or 10 s pass); true if it does. */
    static boolean waitFor(TextView v, String text) {
        for (int i = 0; i < 100 && !v.getText().toString().equals(text); i++) {
            idle(100);
        }
        return v.getText().toString().equals(text);
    }

    /** Taps v and returns the toast it leads to. */
    static String toastOf(View v) {
        ShadowToast.reset();
        click(v);
        return waitForToast();
    }
}
