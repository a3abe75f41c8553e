/*
 * Drives TicketsUI under Robolectric with a ticket id extra and checks what the detail screen
 * shows and where its controls lead. Ticket 304 is checked for title, price range, two dates, a
 * favourite that stays set, a failing map lookup and the buy button. Ticket 305 shows a
 * not-started buy label and a map that opens PositionMapUI. Ticket 306 bought while logged out
 * goes through login, and a recreated screen still loads its description page.
 */
package com.fenlanix.hahaertong.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fenlanix.android.core.BackItem;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.ui.PositionMapUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.TicketsUI;
import com.fenlanix.hahaertong.ui.TicketsXuanZheActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J24 a ticket item → TicketsUI: detail, dates, price range, favourite, map, buy button by state. */
public class J24TicketDetailTest extends TicketsTestBase {

    /**
     * Each call builds a new TicketsUI for the id and idles 1500 ms so the detail can load before
     * its views are read; a second call therefore sees what the first one saved.
     */
    static Activity detail(String id) {
        Activity a = start(TicketsUI.class, new Intent().putExtra("id", id)).get();
        idle(1500);
        return a;
    }

    @Test
    public void seeDetailFavourMapBuy() {
        login();
        Activity a = detail("304");
        assertTrue(texts(a).contains("亲子游《海洋馆一日游》"));
        assertEquals("150-300", ((TextView) a.findViewById(R.id.price)).getText().toString());
        // Two dates joined by a comma, as in "a,b", split into exactly two parts.
        assertEquals(2, ((TextView) a.findViewById(R.id.date)).getText().toString().split(",").length);
        // 收藏，重新打开仍是已收藏
        ShadowToast.reset();
        click(a.findViewById(R.id.favor));
        assertEquals("收藏成功", waitForToast());
        // A second, freshly started screen for 304 must show the favourite as selected.
        assertTrue(detail("304").findViewById(R.id.favor).isSelected());
        // 地址查不到
        ShadowToast.reset();
        click(a.findViewById(R.id.lin_map));
        assertEquals("此地址无法查询！", waitForToast());
        // With a user logged in, buying 304 starts TicketsXuanZheActivity.
        click(a.findViewById(R.id.post));
        assertEquals(TicketsXuanZheActivity.class.getName(), nextStarted().getComponent().getClassName());
        // 未开始的票：地图可查，不能买
        Activity b = detail("305");
        assertEquals("未开始", ((Button) b.findViewById(R.id.post)).getText().toString());
        // Unlike 304, the address of 305 resolves, so the click starts PositionMapUI with that
        // address as an extra; idling lets the start happen before the intent is read.
        click(b.findViewById(R.id.lin_map));
        idle(1000);
        Intent map = nextStarted();
        assertEquals(PositionMapUI.class.getName(), map.getComponent().getClassName());
        assertEquals("徐汇区漕溪北路20号", map.getStringExtra("address"));
    }

    /** Logged out, buying a ticket without packages asks to log in, then returns to the buying screen. */
    @Test
    public void loggedOutBuyReturnsToBuying() throws Exception {
        // With no authenticated user, buying must go through login.
        AuthenticationContext.setUserAuthentication(null);
        // 后端替身里 306 只有一种票：去掉套餐列表
        Object t = Class.forName("com.fenlanix.backend.Store", true, ClassLoader.getSystemClassLoader())
                .getMethod("find", String.class, String.class, String.class).invoke(null, "tickets", "team_id", "306");
        // Drops the _specs field from the 306 record found in com.fenlanix.backend.Store, so the
        // ticket has no package list.
        t.getClass().getMethod("remove", String.class).invoke(t, "_specs");
        click(detail("306").findViewById(R.id.post));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
        // The saved login-back item must target TicketsXuanZheActivity with the 306 bean, so the
        // user returns to buying after logging in.
        BackItem back = HistoryActivityStack.getLoginBack();// 登录后回到的界面
        assertEquals(TicketsXuanZheActivity.class, back.getTarget());
        assertEquals("306", ((TicketsBean) back.getIntent().getSerializableExtra("bean")).getTeamId());
    }

    /** Turned sideways, the detail is built again with its 详情 page. */
    @Test
    public void rotatedDetailKeepsItsPages() {
        ActivityController<TicketsUI> c = start(TicketsUI.class, new Intent().putExtra("id", "304"));
        idle(1500);
        // recreate destroys and rebuilds the activity as a rotation does, so the web view is
        // checked on the rebuilt instance.
        c.recreate();
        idle(1500);
        WebView web = (WebView) c.get().findViewById(R.id.fragment3_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("act=minfo_desc&id=304"));
    }
}
