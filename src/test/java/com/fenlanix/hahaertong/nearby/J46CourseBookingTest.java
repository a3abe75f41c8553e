package com.fenlanix.hahaertong.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.JoinSuccessActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J46 A class from 培训班: its detail, booking a trial needs a branch (请选择地区), then 预约成功 and the count grows. */
public class J46CourseBookingTest extends NearbyTestBase {

    static NearbysCourseXiangQingActivity open() {
        Intent i = new Intent().putExtra("shop_id", (String) null).putExtra("goods_id", "701").putExtra("isnearbysxiangqing", 1);
        NearbysCourseXiangQingActivity a = start(NearbysCourseXiangQingActivity.class, i).get();
        assertTrue(waitForText(a, "启蒙英语小班"));
        return a;
    }

    static int booked(NearbysCourseXiangQingActivity a) {
        return Integer.parseInt(((TextView) a.findViewById(R.id.reservationnum)).getText().toString());
    }

    @Test
    public void courseDetailAndTrial() {
        login();
        NearbysCourseXiangQingActivity a = open();
        assertTrue(texts(a).contains("¥2880.00"));
        assertTrue(texts(a).contains("3—6岁"));
        int before = booked(a);
        click(a.findViewById(R.id.post));
        idle(500);
        View form = popup();
        assertTrue(waitForText(a, "启蒙英语小班") && waitFor((TextView) form.findViewById(R.id.parent_name), "王丽"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_region).getVisibility());
        assertEquals("请选择地区", toastOf(form.findViewById(R.id.txtpost)));
        // 选上课校区
        click(form.findViewById(R.id.txt_region));
        idle(500);
        Dialog branches = ShadowDialog.getLatestDialog();
        pick(branches.getWindow().getDecorView(), R.id.list, 1);
        assertEquals("小牛津英语（徐汇店）", ((TextView) form.findViewById(R.id.txt_region)).getText().toString());
        click(form.findViewById(R.id.txtpost));
        idle(500);
        assertEquals(JoinSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(before + 1, booked(open()));
    }
}
