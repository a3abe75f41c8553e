package com.fenlanix.hahaertong.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the nearby job tests: a logged-in seed user, list rows as shown, the open pop-up, taps. */
public abstract class NearbyTestBase extends AppTestBase {

    /** The content of the pop-up window shown last. */
    static View popup() {
        // Only the latest pop-up is seen; an earlier one still open is not.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps row pos of list id inside root, then lets the reply arrive. */
    static void pick(View root, int id, int pos) {
        ListView list = (ListView) root.findViewById(id);
        // getView with a null convertView builds a fresh row; pos is passed as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle(500);
    }

    /** Drains the main looper until v shows text (or 10 s pass); true if it does. */
    static boolean waitFor(TextView v, String text) {
        // 100 rounds of 100 ms give the 10 s bound.
        for (int i = 0; i < 100 && !v.getText().toString().equals(text); i++) {
            idle(100);
        }
        // Checked again after the loop, so a timeout returns false instead of throwing.
        return v.getText().toString().equals(text);
    }

    /** Taps v and returns the toast it leads to. */
    static String toastOf(View v) {
        // Reset first, so a toast left by an earlier step is not returned.
        ShadowToast.reset();
        click(v);
        return waitForToast();
    }
}
