/*
 * Opens VIP store 1101's intro, waits for its certification text, then visits its sections from
 * the same activity, starting each target from the intent its tap produced. The course list shows
 * a 课程/服务 header row followed by two courses. The more-courses screen lists three courses, and one
 * offered by both branches appears once. The intro page has the store name as its title, and the
 * second branch row opens shop detail 404.
 */
package com.fenlanix.hahaertong.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysFenXiaoQuActivity;
import com.fenlanix.hahaertong.ui.NearbysGengDuoActivity;
import com.fenlanix.hahaertong.ui.NearbysIntroduceActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.Arrays;

import org.junit.Test;

/** J42 A VIP store's intro: certification, a course's detail, courses (each once) with 查看更多, intro HTML, branches → shop detail. */
public class J42IntroduceTest extends NearbyTestBase {

    @Test
    public void introAndBranches() {
        NearbysIntroduceActivity a = start(NearbysIntroduceActivity.class, new Intent().putExtra("id", "1101")).get();
        assertTrue(waitForText(a, "育儿帮第5年"));
        assertEquals("小画家美术", ((TextView) a.findViewById(R.id.title)).getText().toString());
        ListView courses = (ListView) a.findViewById(R.id.xiangqing_list);
        // Row 0 is the header, so the first course is at adapter position 1, which the next tap
        // uses.
        assertEquals(Arrays.asList("课程/服务", "少儿创意绘画", "暑期美术营"), rows(courses, R.id.shopName));
        // 课程详情：年龄和课时
        courses.getAdapter().getView(1, null, courses).findViewById(R.id.rel).performClick();
        NearbysCourseXiangQingActivity course = start(NearbysCourseXiangQingActivity.class, nextStarted()).get();
        assertTrue(waitForText(course, "4—8岁") && texts(course).contains("90分/节"));
        // 三门课只显示两门：查看更多，两家分店都开的课只列一次
        courses.getAdapter().getView(0, null, courses).performClick();
        Intent more = nextStarted();
        assertEquals(NearbysGengDuoActivity.class.getName(), more.getComponent().getClassName());
        NearbysGengDuoActivity g = start(NearbysGengDuoActivity.class, more).get();
        assertEquals(Arrays.asList("少儿创意绘画", "暑期美术营", "少儿素描"), rows((ListView) g.findViewById(R.id.xiangqing_list), R.id.shopName));
        // 机构介绍
        click(a.findViewById(R.id.lin_jieshao));
        NearbysFenXiaoQuActivity web = start(NearbysFenXiaoQuActivity.class, nextStarted()).get();
        assertEquals("小画家美术", ((TextView) web.findViewById(R.id.textView1)).getText().toString());
        // 分店
        ListView branches = (ListView) a.findViewById(R.id.jigou);
        assertEquals(Arrays.asList("小画家美术(小画家美术中心（浦东店）)", "小画家美术(小画家美术中心（徐汇店）)"), rows(branches, R.id.shopName));
        // Position 1 is the 徐汇店 branch, which maps to id 404, the same shop that J41 reaches by
        // filtering.
        branches.getAdapter().getView(1, null, branches).performClick();
        Intent shop = nextStarted();
        assertEquals(NearbysXiangQingActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("404", shop.getStringExtra("id"));
    }
}
