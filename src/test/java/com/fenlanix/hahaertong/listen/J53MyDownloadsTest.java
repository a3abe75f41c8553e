/*
 * Tests the offline downloads list. Albums are read from the listen_data table and their episodes
 * from listen_item_data, both through db(). Each test seeds those tables directly, opens
 * MyListenUI, and checks what it lists, plays or deletes. A stored filePath resolves under
 * external storage. An album with no episodes is dropped when the list loads. Deleting an episode
 * affects only its own album, and the list is reread when the screen is shown again. Albums with a
 * later addTime are listed first, as the tests that tap row 0 rely on.
 */
package com.fenlanix.hahaertong.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.ui.ListenDownloadStudyUI;
import com.fenlanix.hahaertong.ui.MyListenUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.StudyActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** J53 我的下载：列出已下载的专辑，离线打开并播放本地文件；删除专辑时删掉文件和记录。 */
public class J53MyDownloadsTest extends ListenTestBase {

    @Test
    public void playOfflineAndDelete() throws Exception {
        // The stored filePath is relative, so the file is created under external storage, where
        // deleting the album can be checked against a real file.
        File file = new File(Environment.getExternalStorageDirectory(), "hahaertong/listen/30111.data");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ListenDataBean album = new ListenDataBean();
        album.setCourseId("301");
        album.setCourseName("白雪公主");
        album.setAddTime(1);
        db().replace("listen_data", album);
        ListenItemDataBean item = new ListenItemDataBean();
        item.setCourseId("301");
        item.setItemId("30111");
        item.setItemName("白雪公主(上)");
        item.setFilePath("hahaertong/listen/30111.data");
        db().replace("listen_item_data", item);

        StudyActivity home = start(StudyActivity.class, new Intent()).get();
        click(home.findViewById(R.id.xuexi));
        MyListenUI my = follow(MyListenUI.class);
        // The header counts the album's single episode.
        assertTrue(texts(my).contains("已下载1个文件"));
        tapItem((ListView) my.findViewById(R.id.list), 0);
        ListenDownloadStudyUI offline = follow(ListenDownloadStudyUI.class);
        // The episode list is nested inside the offline screen's list view, so it is looked up
        // inside that view.
        ListView items = (ListView) ((ListView) offline.findViewById(R.id.example_lv_list)).findViewById(R.id.items);
        tapRow(items, 0);
        // The played bean's localPath must be the absolute path under external storage, not the
        // relative one stored in the table.
        ListenItemBean played = (ListenItemBean) nextStarted().getSerializableExtra("listenitenbean");
        assertEquals(file.getPath(), played.getLocalPath());
        // 删除
        click(my.findViewById(R.id.drop));
        click(row((ListView) my.findViewById(R.id.list), 0).findViewById(R.id.drop));
        assertFalse(file.exists());
        assertEquals(0, db().queryForList("select item_id as itemId from listen_item_data", ListenItemDataBean.class).size());
        assertEquals(0, db().queryForList("select course_id as courseId from listen_data", ListenDataBean.class).size());
    }

    /** 文件都删光了的专辑：打开列表时删掉它，其余的照常列出 */
    @Test
    public void emptyCourseIsDropped() {
        // Two albums are stored, but only 301 gets an episode. Album 401 has none and must be
        // removed from listen_data when the list loads.
        for (String id : new String[]{"301", "401"}) {
            ListenDataBean album = new ListenDataBean();
            album.setCourseId(id);
            album.setCourseName("专辑" + id);
            album.setAddTime(Long.parseLong(id));
            db().replace("listen_data", album);
        }
        ListenItemDataBean item = new ListenItemDataBean();
        item.setCourseId("301");
        item.setItemId("3011");
        item.setFilePath("hahaertong/listen/3011.data");
        db().replace("listen_item_data", item);
        MyListenUI my = start(MyListenUI.class, new Intent()).get();
        // The short idle lets the load, which drops the empty album, finish before the rows are
        // counted.
        idle(100);
        assertEquals(1, ((ListView) my.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(texts(my).contains("专辑301"));
        assertEquals(1, db().queryForList("select course_id as courseId from listen_data", ListenDataBean.class).size());
    }

    /** 两个专辑里有同名的一集：在一个专辑里删掉它，另一个专辑的那一集还在 */
    @Test
    public void deleteItemKeepsOtherCourse() throws Exception {
        // Both albums get an episode with the same name 晚安曲 but different ids, 2011 and 3011, so
        // the test shows that deletion stays within one album.
        for (String id : new String[]{"201", "301"}) {
            ListenDataBean album = new ListenDataBean();
            album.setCourseId(id);
            album.setAddTime(Long.parseLong(id));
            db().replace("listen_data", album);
            ListenItemDataBean item = new ListenItemDataBean();
            item.setCourseId(id);
            item.setItemId(id + "1");
            item.setItemName("晚安曲");
            item.setFilePath("hahaertong/listen/" + id + "1.data");
            db().replace("listen_item_data", item);
        }
        MyListenUI my = start(MyListenUI.class, new Intent()).get();
        tapItem((ListView) my.findViewById(R.id.list), 0);// 301，后下载的在前
        ListenDownloadStudyUI offline = follow(ListenDownloadStudyUI.class);
        click(offline.findViewById(R.id.drop));
        // The offline screen's drop button is clicked first. Then the delect button on the first
        // episode row removes 3011, leaving only 2011.
        click(row((ListView) offline.findViewById(R.id.example_lv_list).findViewById(R.id.items), 0).findViewById(R.id.delect));
        List<ListenItemDataBean> left = db().queryForList("select item_id as itemId from listen_item_data", ListenItemDataBean.class);
        assertEquals(1, left.size());
        assertEquals("2011", left.get(0).getItemId());
    }

    /** 回到我的下载时列表重读：点第一行打开的是新下载的专辑 */
    @Test
    public void openNewestAfterReturn() throws Exception {
        for (String id : new String[]{"201", "301"}) {// 专辑里各有一个文件
            ListenItemDataBean item = new ListenItemDataBean();
            item.setCourseId(id);
            item.setItemId(id + "1");
            db().replace("listen_item_data", item);
        }
        // Only album 301 exists when the screen first opens.
        ListenDataBean album = new ListenDataBean();
        album.setCourseId("301");
        album.setAddTime(1);
        db().replace("listen_data", album);
        ActivityController<MyListenUI> my = start(MyListenUI.class, new Intent());
        // The same bean is written again as album 201 with a later addTime, so it sorts first
        // after the reload.
        album.setCourseId("201");// 又下载了一个
        album.setAddTime(2);
        db().replace("listen_data", album);
        // Takes the screen through pause, stop, restart, start and resume, as when returning to
        // it. The list must reread the table during this.
        my.pause().stop().restart().start().resume();
        idle(100);
        tapItem((ListView) my.get().findViewById(R.id.list), 0);
        // Row 0 now opens album 201, which is passed as the id extra.
        assertEquals("201", nextStarted().getStringExtra("id"));
    }
}
