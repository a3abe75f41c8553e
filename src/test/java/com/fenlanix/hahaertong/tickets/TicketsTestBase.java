package com.fenlanix.hahaertong.tickets;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppTestBase;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the ticket job tests: the seed user signed in, list rows as shown, filter dialog taps. */
public abstract class TicketsTestBase extends AppTestBase {

    /** Seed user xiaoming signed in. */
    static void login() {
        UserAuthentication u = new UserAuthentication();
        u.setAuthenticated(true);
        u.setUserId("1");
        u.setUsername("xiaoming");
        u.setToken("tk-xiaoming-0001");
        AuthenticationContext.setUserAuthentication(u);
    }

    /** Lays the list out screen-high (its scroll callback loads the first page); the rows shown. */
    static List<String> laidOut(ListView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle(1000);
        return rows(list, id);
    }

    /** The text of view id in each row (headers and footers skipped). */
    static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Taps the filter button, then row pos of the filter dialog it opens, and lets the reply arrive. */
    static void filter(View button, int pos) {
        click(button);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) d.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle(1000);
    }
}
