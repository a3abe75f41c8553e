/*
 * Opens the training list twice and checks the second instance: seven classes, and a region pop-up
 * whose entries each appear once. A service filter then leaves two classes, and a category filter
 * narrows them to one. Tapping the remaining class's rel view starts course detail with goods_id
 * 701 and isnearbysxiangqing 1.
 */
package com.fenlanix.hahaertong.nearby;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TrainingActivity;

import java.util.Arrays;

import org.junit.Test;

/** J45 首页 → 培训班 (opened twice): regions listed once, all classes, narrowed by service then by category; a class opens its detail. */
public class J45TrainingTest extends NearbyTestBase {

    @Test
    public void browseTrainingClasses() {
        start(TrainingActivity.class, new Intent());// 同一次运行里第二次打开：地区不重复
        TrainingActivity a = start(TrainingActivity.class, new Intent()).get();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(7, laidOut(list, R.id.shopName).size());
        click(a.findViewById(R.id.region));
        // Unlike the nearby screen, this region list has no 附近 entry.
        assertEquals(Arrays.asList("全部地区", "浦东新区", "徐汇区", "静安区"), rows((ListView) popup().findViewById(R.id.list_right), R.id.textview));
        // 服务：课程服务 → 免费试听
        click(a.findViewById(R.id.sort));
        // Each pick waits for its reload, so rows is read only after the list has been filtered
        // again.
        pick(popup(), R.id.list_right, 1);
        pick(popup(), R.id.list_moddle, 0);
        assertEquals(Arrays.asList("启蒙英语小班", "乐高机器人"), rows(list, R.id.shopName));
        // 分类：少儿外语 → 全部外语
        click(a.findViewById(R.id.cate));
        pick(popup(), R.id.list_right, 2);
        pick(popup(), R.id.list_moddle, 0);
        assertEquals(Arrays.asList("启蒙英语小班"), rows(list, R.id.shopName));
        // The tap targets the row's rel child, as J42 and J46 also do for courses.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rel).performClick();
        Intent detail = nextStarted();
        assertEquals(NearbysCourseXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("701", detail.getStringExtra("goods_id"));
        assertEquals(1, detail.getIntExtra("isnearbysxiangqing", 0));
    }
}
