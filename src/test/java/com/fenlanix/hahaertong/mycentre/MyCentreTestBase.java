package com.fenlanix.hahaertong.mycentre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlanix.hahaertong.AppTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the my-centre job tests: seed user wode70 signed in, typing, taps that end in a toast. */
public abstract class MyCentreTestBase extends AppTestBase {

    /**
     * Runs before each test, so every test starts signed in unless it changes the authentication
     * itself.
     */
    @Before
    public void loginWode70() {
        login("70", "wode70", "tk-wode-0070");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps v and returns the toast it leads to. */
    static String toastOf(View v) {
        // Reset first so that an earlier toast is not returned.
        ShadowToast.reset();
        click(v);
        return waitForToast();
    }

    /** Taps row pos of the list (its own view), then lets the reply arrive. */
    static void tapRow(ListView list, int pos) {
        shadowOf(list).performItemClick(pos);
        // The idle gives the row's request time to answer.
        idle(300);
    }
}
