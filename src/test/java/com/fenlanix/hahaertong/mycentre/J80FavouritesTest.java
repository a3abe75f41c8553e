/*
 * Toggles the favourite on activity 230004's page and checks that the favourites list follows it.
 * The first tap toasts 收藏成功 and the title appears in a newly started list. A second tap on the
 * same open page toasts 已取消收藏, and a fresh list no longer shows the title. Course and ticket
 * favourites are only read, so they must already exist for user wode70.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.MyFavorActivityUI;
import com.fenlanix.hahaertong.ui.MyFavorCourseUI;
import com.fenlanix.hahaertong.ui.MyFavorTicketsUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J80 Favourites: an activity favourited on its page is listed; un-favouriting removes it; seeded course and ticket favourites listed. */
public class J80FavouritesTest extends MyCentreTestBase {

    @Test
    public void favourAndUnfavour() {
        ActivityActivity act = start(ActivityActivity.class, new Intent().putExtra("id", "230004")).get();
        idle(1000);
        assertEquals("收藏成功", toastOf(act.findViewById(R.id.favor)));
        assertTrue(waitForText(start(MyFavorActivityUI.class, new Intent()).get(), "海洋馆亲子畅玩"));
        assertEquals("已取消收藏", toastOf(act.findViewById(R.id.favor)));
        // A new list instance is needed because the earlier one loaded before the favourite was
        // removed.
        MyFavorActivityUI again = start(MyFavorActivityUI.class, new Intent()).get();
        idle(500);
        assertFalse(texts(again).contains("海洋馆亲子畅玩"));
        assertTrue(waitForText(start(MyFavorCourseUI.class, new Intent()).get(), "少儿创意绘画"));
        assertTrue(waitForText(start(MyFavorTicketsUI.class, new Intent()).get(), "儿童剧《小王子》"));
    }
}
