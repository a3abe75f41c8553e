/*
 * Tests the year-card tab in two states. A logged-in user sees the uses left, two venues and two
 * activities, and the tab's buttons open the more-activities screen and the card's purchase page.
 * For a logged-out user, the name field opens the login screen.
 */
package com.fenlanix.hahaertong.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.fenlanix.hahaertong.fragment.CardFragment;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.CardActChangGuanActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.junit.Test;

/** J37 Year-card tab (年卡): uses left, card venues and activities, its buttons; logged out taps the name to log in. */
public class J37CardTabTest extends CardTestBase {

    @Test
    public void loggedInSeesUsesVenuesAndActivities() throws Exception {
        // Logging in before hosting the fragment makes its first load use this user's card.
        loginXiaoming();
        FragmentActivity a = tab(new CardFragment());
        assertTrue(see(a, "剩余8次"));
        assertEquals(2, ((GridView) a.findViewById(R.id.grid_changguan)).getAdapter().getCount());
        assertEquals(2, ((GridView) a.findViewById(R.id.grid_act)).getAdapter().getCount());
        // Drops an intent started while the tab loaded, so the next read is the one from the
        // click.
        nextStarted();
        click(a.findViewById(R.id.txt_act_genduo));
        Intent more = nextStarted();
        assertEquals(CardActChangGuanActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("act", more.getStringExtra("type"));
        click(a.findViewById(R.id.fill));// 购买畅玩卡
        // 230067 is the card's detail id, the same one the purchase test opens.
        assertEquals("230067", nextStarted().getStringExtra("id"));
    }

    @Test
    public void loggedOutTapsNameToLogIn() {
        FragmentActivity a = tab(new CardFragment());
        assertTrue(see(a, "点击登录"));
        // Drops the intent started during loading, as in the logged-in case.
        nextStarted();
        click(a.findViewById(R.id.txt_name));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
    }
}
