/*
 * Two tests on the listen lists. In the textbook list, grade and edition picked from grids filter
 * the courses. The picks are saved in Setting ("grade" as a code such as "20", "versionName" as
 * the edition's name), and a screen opened later with cateId 27 starts from them. In the song
 * list, the category grid narrows the songs to one sub-category, and tapping a row opens its album
 * by id.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.ui.ListCourseListenUI;
import com.fenlanix.hahaertong.ui.ListListenSongUI;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.StudyActivity;

import org.junit.Test;

/** J48 课文按年级和版本（记在 Setting 里）、儿歌按子分类分页列出；点课程打开专辑。 */
public class J48ListenListsTest extends ListenTestBase {

    @Test
    public void textbooksByGradeAndEdition() {
        StudyActivity home = start(StudyActivity.class, new Intent()).get();
        click(((ListView) home.findViewById(R.id.list_study)).findViewById(R.id.courselisten));
        ListCourseListenUI a = follow(ListCourseListenUI.class);
        assertTrue(waitForText(a, "人教版一年级语文课文朗读"));
        // The first load shows the default edition's first grade, so another edition's course is
        // absent.
        assertFalse(texts(a).contains("沪教版一年级语文课文朗读"));
        // Grid position 1 is second grade, which is saved as grade code "20".
        tapRow((GridView) a.findViewById(R.id.cateGrid), 1);
        assertTrue(waitForText(a, "人教版二年级语文课文朗读"));
        assertEquals("20", Setting.get("grade"));
        // The edition grid is only reachable after slidedown opens it.
        click(a.findViewById(R.id.slidedown));
        tapRow((GridView) a.findViewById(R.id.versionGrid), 1);
        // No textbook exists for that edition and grade, so the empty-state text is shown.
        assertTrue(waitForText(a, "此条件下没有数据哦，换个查询条件试试吧"));
        assertEquals("沪教版", Setting.get("versionName"));
        // 再次进入时沿用保存的年级和版本
        a = start(ListCourseListenUI.class, new Intent().putExtra("cateId", "27")).get();
        assertTrue(waitForText(a, "此条件下没有数据哦，换个查询条件试试吧"));
        assertEquals("二年级", ((TextView) a.findViewById(R.id.gradeName)).getText().toString());
        assertEquals("沪教版", ((TextView) a.findViewById(R.id.versionName)).getText().toString());
    }

    @Test
    public void songsBySubCategory() {
        StudyActivity home = start(StudyActivity.class, new Intent()).get();
        click(((ListView) home.findViewById(R.id.list_study)).findViewById(R.id.listensong));
        ListListenSongUI a = follow(ListListenSongUI.class);
        assertTrue(waitForText(a, "小星星") && waitForText(a, "ABC Song"));
        GridView cates = (GridView) a.findViewById(R.id.cateGrid);
        // Position 1 of the sub-category grid is English songs, the category tapped next.
        assertEquals("英文儿歌", ((TextView) cates.getAdapter().getView(1, null, cates).findViewById(R.id.text)).getText().toString());
        tapRow(cates, 1);
        idle(500);
        assertTrue(texts(a).contains("ABC Song") && !texts(a).contains("小星星"));
        // The started intent carries the tapped album's id, 202.
        tapItem((ListView) a.findViewById(R.id.list), 2);
        assertEquals("202", nextStarted().getStringExtra("id"));
    }
}
