/*
 * Tests the booking-success flow. A signed-in user submits a PostInfoActivity form for a free
 * activity, and the started intent targets JoinSuccessActivity with the reservation id in the rid
 * extra. The stored reservation is checked, and the success page is then opened with that same
 * intent to test its recommended-course grid and buttons. A second test drives PostInfoUI's web
 * form by calling the object registered on its WebView as the javatojs JavaScript interface.
 */
package com.fenlanix.hahaertong.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.JoinSuccessActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.PostInfoSuccessUI;
import com.fenlanix.hahaertong.ui.PostInfoUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J22 Booking-success page: a free activity booked (nothing to pay) → 预约成功 with recommended courses. */
public class J22BookingSuccessTest extends BookingTestBase {

    @Test
    public void successPageWithCourses() {
        // The session is set directly on AuthenticationContext instead of going through the login
        // screen, so the booking is made as this user.
        AuthenticationContext.getUserAuthentication().setUsername("lele");
        AuthenticationContext.getUserAuthentication().setToken("tk-lele-0002");
        PostInfoActivity p = start(PostInfoActivity.class, form("230002", "502", "9003", "0.0", "1", "0", "1")).get();
        assertTrue(waitForText(p, "李强"));
        click(p.findViewById(R.id.post));
        Intent done = started();
        assertEquals(JoinSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The reservation record is looked up by the rid extra from the success intent, which ties
        // the page to the booking just stored.
        assertEquals("待参加", stored("reservations", "rid", done.getStringExtra("rid")).get("status_text").getAsString());

        JoinSuccessActivity s = start(JoinSuccessActivity.class, done).get();
        assertTrue(texts(s).contains("预约成功"));
        GridView grid = (GridView) s.findViewById(R.id.success_grid);
        assertTrue(texts(s).contains("少儿创意绘画"));
        // Clicking the first recommended course must open the course detail for goods id 601.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent course = nextStarted();
        assertEquals(NearbysCourseXiangQingActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("601", course.getStringExtra("goods_id"));
        // Each button is checked by the class of the activity it starts: shouye goes to the home
        // screen and show_button to the payments screen.
        click(s.findViewById(R.id.shouye));
        assertEquals(HaHaErTongActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(s.findViewById(R.id.show_button));
        assertEquals(PaymentAllActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The web reservation form calls javatojs.success() once submitted: the success page opens. */
    @Test
    public void webFormSuccessOpensSuccessPage() {
        PostInfoUI w = start(PostInfoUI.class, new Intent().putExtra("id", "230001")).get();
        WebView web = (WebView) w.findViewById(R.id.weView);
        ((PostInfoUI) shadowOf(web).getJavascriptInterface("javatojs")).success();
        assertEquals(PostInfoSuccessUI.class.getName(), nextStarted().getComponent().getClassName());
    }
}
