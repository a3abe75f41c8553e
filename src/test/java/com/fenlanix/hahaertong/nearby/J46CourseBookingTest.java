/*
 * Two tests on class 701 for a logged-in user. The first opens its detail with no shop id, checks
 * price and age, then books a trial; the form refuses to post until a branch is picked. The count
 * then grows by one, and the newest reservation-API order has goods_id 701 and no if_try. The
 * second test reaches the class from the training list, posts a five-star review and finds it
 * stored under shop 406.
 */
package com.fenlanix.hahaertong.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.JoinSuccessActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysPingJiaActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TrainingActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J46 A class from 培训班: a review written from its detail; its detail, booking a trial needs a branch (请选择地区), then 预约成功 and the count grows. */
public class J46CourseBookingTest extends NearbyTestBase {

    /**
     * Starts detail with shop_id explicitly null, which makes the booking form ask for a branch;
     * it returns after the title shows.
     */
    static NearbysCourseXiangQingActivity open() {
        Intent i = new Intent().putExtra("shop_id", (String) null).putExtra("goods_id", "701").putExtra("isnearbysxiangqing", 1);
        NearbysCourseXiangQingActivity a = start(NearbysCourseXiangQingActivity.class, i).get();
        assertTrue(waitForText(a, "启蒙英语小班"));
        return a;
    }

    /**
     * Parses the booking count shown on the page, which must be a plain integer.
     */
    static int booked(NearbysCourseXiangQingActivity a) {
        return Integer.parseInt(((TextView) a.findViewById(R.id.reservationnum)).getText().toString());
    }

    @Test
    public void courseDetailAndTrial() throws Exception {
        login();
        NearbysCourseXiangQingActivity a = open();
        assertTrue(texts(a).contains("¥2880.00"));
        assertTrue(texts(a).contains("3—6岁"));
        int before = booked(a);
        click(a.findViewById(R.id.post));
        idle(500);
        View form = popup();
        // The prefilled parent name arrives after the pop-up shows, so it is polled with waitFor
        // instead of read once.
        assertTrue(waitForText(a, "启蒙英语小班") && waitFor((TextView) form.findViewById(R.id.parent_name), "王丽"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin_region).getVisibility());
        assertEquals("请选择地区", toastOf(form.findViewById(R.id.txtpost)));
        // 选上课校区
        click(form.findViewById(R.id.txt_region));
        idle(500);
        Dialog branches = ShadowDialog.getLatestDialog();
        // The branch list lives in a plain Dialog, not a pop-up window, so it is found through the
        // dialog's decor view; row 1 is the 徐汇店 branch.
        pick(branches.getWindow().getDecorView(), R.id.list, 1);
        assertEquals("小牛津英语（徐汇店）", ((TextView) form.findViewById(R.id.txt_region)).getText().toString());
        click(form.findViewById(R.id.txtpost));
        idle(500);
        assertEquals(JoinSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(before + 1, booked(open()));
        // 我的订单里这条课程预约不是试听活动（没有 if_try），订单列表按普通预约处理它
        JSONObject newest = new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.kidsapp.example/index.php?app=reservation_api&act=mmy_list&username=xiaoming&token=tk-xiaoming-0001")
                .build()).execute().body().string()).getJSONArray("data").getJSONObject(0);
        // Item 0 of the reservation API's data array is taken as the booking just made.
        assertEquals("701", newest.getString("goods_id"));
        assertFalse(newest.has("if_try"));
    }

    @Test
    public void courseReviewFromTraining() throws Exception {
        login();
        TrainingActivity t = start(TrainingActivity.class, new Intent()).get();
        ListView list = (ListView) t.findViewById(R.id.list);
        // The row is found by title among the laid-out rows, then offset by the header count to
        // get the adapter position.
        int row = list.getHeaderViewsCount() + laidOut(list, R.id.shopName).indexOf("启蒙英语小班");
        list.getAdapter().getView(row, null, list).findViewById(R.id.rel).performClick();
        NearbysCourseXiangQingActivity a = start(NearbysCourseXiangQingActivity.class, nextStarted()).get();
        assertTrue(waitForText(a, "启蒙英语小班"));
        click(a.findViewById(R.id.txt_pinglun));
        NearbysPingJiaActivity p = start(NearbysPingJiaActivity.class, nextStarted()).get();
        ((RatingBar) p.findViewById(R.id.ratingbarId)).setRating(5);
        ((EditText) p.findViewById(R.id.edt_pingjia)).setText("外教很专业，孩子很爱上课");
        assertEquals("评价成功", toastOf(p.findViewById(R.id.post)));
        // The review is read back from the store API rather than from the screen.
        String reviews = new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.kidshop.example/index.php?app=store_api&act=course_review&goods_id=701").build()).execute().body().string();
        // The check matches raw JSON text, so it depends on shop_id directly preceding goods_id
        // with no spaces.
        assertTrue(reviews.contains("\"shop_id\":\"406\",\"goods_id\":\"701\""));
    }
}
