/*
 * Logged in, opens album 301 and checks its play count, episode count and first chapter item. The
 * favourite button is toggled twice. After each toggle, http reads the album JSON for userid=1 and
 * checks its favor flag, so the test ends with the album unfavourited. Tapping the first audio
 * item starts the player intent with index 0 and an empty jixun.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J50 专辑详情（章节和音频），收藏/取消收藏专辑，后端记下收藏；点音频去播放。 */
public class J50AlbumFavorTest extends ListenTestBase {

    @Test
    public void albumAndFavor() throws Exception {
        login();
        ListenStudyUI a = start(ListenStudyUI.class, new Intent().putExtra("id", "301")).get();
        assertTrue(waitForText(a, "播放：210次"));
        assertTrue(texts(a).contains("共2集") && texts(a).contains("白雪公主(上)"));
        // userid=1 matches the logged-in user, so the favor flag reflects that user's favourite.
        String detail = "http://learn.example/index.php?app=course&act=listen&id=301&userid=1";
        assertEquals("收藏成功！", toastOf(a.findViewById(R.id.lrl_favor)));
        assertTrue(http(detail).getBoolean("favor"));
        assertEquals("取消收藏成功！", toastOf(a.findViewById(R.id.lrl_favor)));
        assertFalse(http(detail).getBoolean("favor"));
        // Items sit in a list nested inside the chapters list.
        ListView items = (ListView) ((ListView) a.findViewById(R.id.chapters)).findViewById(R.id.items);
        tapRow(items, 0);
        Intent play = nextStarted();
        assertEquals(0, play.getIntExtra("index", -1));
        // An empty jixun extra, not a missing one: getStringExtra would return null if it were
        // absent.
        assertEquals("", play.getStringExtra("jixun"));
    }
}
