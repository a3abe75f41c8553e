/*
 * Opens BabyActivity, whose hot and new tabs are reached through its LocalActivityManager by tag.
 * The hot list must run 小星星, 两只老虎, 白雪公主(上) with kudos 12 then 7. The new list holds the same
 * titles in another order. A like on 两只老虎 raises 7 to 8, and a second like is refused. Tapping the
 * row opens RecordPlayUI with recording id 3.
 */
package com.fenlanix.hahaertong.recording;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.BabyActivity;
import com.fenlanix.hahaertong.ui.Baby_HotActivity;
import com.fenlanix.hahaertong.ui.Baby_NewActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;

import java.util.Arrays;

import org.junit.Test;

/** J56 宝贝秀: hot list by kudos, new list by time, a like raises the count once. */
public class J56BabyRecordingsTest extends RecordTestBase {

    @Test
    public void browseAndLike() {
        login("1", "xiaoming", "tk-xiaoming-0001");
        BabyActivity baby = start(BabyActivity.class, new Intent()).get();
        Baby_HotActivity hot = (Baby_HotActivity) baby.getLocalActivityManager().getActivity("hot_baby");
        Baby_NewActivity fresh = (Baby_NewActivity) baby.getLocalActivityManager().getActivity("new_baby");
        // Both tabs load after the activity starts; one idle lets both lists fill before they are
        // read.
        idle(1000);
        ListView hotList = (ListView) hot.findViewById(R.id.list);
        assertEquals(Arrays.asList("小星星", "两只老虎", "白雪公主(上)"), rows(hotList, R.id.itemName));
        // Only the first two counts are fixed, enough to show the hot list is ordered by kudos, 12
        // before 7.
        assertEquals(Arrays.asList("12", "7"), rows(hotList, R.id.kudoss).subList(0, 2));
        // The new list puts 两只老虎 first and 小星星 last, the reverse of their order on the hot list.
        assertEquals(Arrays.asList("两只老虎", "白雪公主(上)", "小星星"), rows((ListView) fresh.findViewById(R.id.list), R.id.itemName));
        // 点赞：数目加一，再点一次服务器说已赞过
        View row = hotList.getAdapter().getView(1, null, hotList);
        assertEquals("点赞成功！", toastOf(row.findViewById(R.id.zan)));
        // rows rebuilds the views, so 8 is read from the updated list data, not from this row.
        assertEquals("8", rows(hotList, R.id.kudoss).get(1));
        // The same row tapped again; this time the toast says it was already liked.
        assertEquals("您已经赞过了", toastOf(row.findViewById(R.id.zan)));
        // 行 → 播放页
        row.performClick();
        Intent play = nextStarted();
        assertEquals(RecordPlayUI.class.getName(), play.getComponent().getClassName());
        assertEquals("3", play.getStringExtra("id"));
    }
}
