/*
 * Starts the listen search screen with the keyword extra the search dialog sends. A matching
 * keyword lists the course with a result heading, and tapping the first result opens album 301. A
 * keyword with no match yields a toast.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.ListListenSearchUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J49 学习乐园搜索（SearchDialog 送来 keyword）：按课程名找到课程；没有结果时提示。 */
public class J49SearchListenTest extends ListenTestBase {

    @Test
    public void searchByName() {
        ListListenSearchUI a = start(ListListenSearchUI.class, new Intent().putExtra("keyword", "白雪")).get();
        assertTrue(waitForText(a, "白雪公主"));
        assertTrue(texts(a).contains("搜索“白雪”的结果"));
        // Position 0 is the only match, album 301.
        tapItem((ListView) a.findViewById(R.id.suolist), 0);
        assertEquals("301", nextStarted().getStringExtra("id"));
    }

    @Test
    public void nothingFound() {
        // No course name contains this keyword, so the no-data toast is shown.
        start(ListListenSearchUI.class, new Intent().putExtra("keyword", "恐龙"));
        assertEquals("没有搜索到任何相关数据！", waitForToast());
    }
}
