package com.fenlanix.hahaertong.booking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppTestBase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the booking job tests: the seed user signed in, the opener's intents, taps, the list dialog. */
public abstract class BookingTestBase extends AppTestBase {

    /** Seed user xiaoming (王丽, 13800000001; a play card, coupons 20 and 10 yuan, two travellers). */
    @Before
    public void loggedIn() {
        // Every booking test starts with the seed user signed in.
        login();
    }

    /** Calls a static method of the backend replacement, which runs in the JVM's class loader (not Robolectric's). */
    static Object backend(String cls, String method, String... args) {
        try {
            // Every parameter is a String, so the method looked up must be static and take exactly
            // args.length Strings.
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            // Robolectric loads test classes in its own class loader; a direct call would reach a
            // second copy of the class with its own static state.
            return Class.forName("com.fenlanix.backend." + cls, true, ClassLoader.getSystemClassLoader())
                    .getDeclaredMethod(method, types).invoke(null, (Object[]) args);
        } catch (Exception e) {
            // Lookup and invocation failures fail the test; an exception thrown by the method
            // arrives wrapped.
            throw new RuntimeException(e);
        }
    }

    /** A record of the backend's store, or null. */
    static JsonObject stored(String name, String key, String value) {
        Object o = backend("Store", "find", name, key, value);
        // The result is passed as text and parsed again, because Gson classes from the other
        // loader are not the same classes here.
        return o == null ? null : JsonParser.parseString(o.toString()).getAsJsonObject();
    }

    /** The newest reservation in the backend's store. */
    static JsonObject lastReservation() {
        // The newest reservation is the last one; with no reservations the get throws.
        JsonArray all = JsonParser.parseString(backend("Store", "all", "reservations").toString()).getAsJsonArray();
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** The intent XuanZeShuLiangActivity sends to PostInfoActivity for n of a package session. */
    static Intent form(String goodsId, String specId, String itemId, String total, String n, String adult, String child) {
        // Every value is a String except isusr and isyear; price is the total for n, not the unit
        // price.
        Intent i = new Intent();
        i.putExtra("goodsId", goodsId);
        i.putExtra("spec_id", specId);
        i.putExtra("item_id", itemId);
        i.putExtra("num", n);
        i.putExtra("price", total);
        i.putExtra("isusr", true);
        i.putExtra("isyear", 0);
        i.putExtra("title", "活动");
        i.putExtra("date", "活动时间：2027-01-01");
        i.putExtra("place", "活动地点：上海");
        i.putExtra("adult_num", adult);
        i.putExtra("child_num", child);
        i.putExtra("jifencome", "sb");
        return i;
    }

    /** The next Intent the app starts, waiting up to 10 s for the reply that leads to it. */
    static Intent started() {
        // Returns null if nothing is started within about 10 s.
        Intent i = nextStarted();
        for (int n = 0; n < 100 && i == null; n++) {
            idle(100);
            i = nextStarted();
        }
        return i;
    }

    /** Taps v and returns the toast it leads to. */
    static String toastOf(View v) {
        // Clears earlier toasts so that the one returned comes from this tap.
        ShadowToast.reset();
        click(v);
        return waitForToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps row pos of the list dialog shown last (ListViewDialog), after checking its title. */
    static void pickInDialog(String title, int pos) {
        // The latest dialog's decor view is searched, since the dialog's views are not in the
        // activity.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(title, ((TextView) root.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_title)).getText().toString());
        ListView list = (ListView) root.findViewById(com.fenlanix.hahaertong.ui.R.id.list);
        // A fresh row view is built from the adapter for the click; the row id passed is pos.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // Lets the click's handler run before the caller goes on.
        idle(100);
    }

    /** The first clickable TextView under v showing text. */
    static View clickable(View v, String text) {
        // Depth-first in child order; labels without a click listener are skipped, and null means
        // no match.
        if (v instanceof TextView && v.hasOnClickListeners() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
