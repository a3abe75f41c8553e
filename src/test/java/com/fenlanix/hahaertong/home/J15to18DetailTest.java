/*
 * Tests the activity detail screen and what it leads to. detail(id) first asks the backend
 * directly over OkHttp for the activity's current reservations. It then opens ActivityActivity and
 * waits for the sold count to show that number, so the check holds after other tests have booked.
 * The tests cover the phone intent, a favourite that persists across reopening, the review count,
 * and a question that needs at least 8 characters and a login and then reaches the shop's consult
 * list. They also cover the validation order of the custom booking form, and joining a group buy,
 * where the chosen group's tuan_sn is carried to the date picker.
 */
package com.fenlanix.hahaertong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.PinTuanActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SampleTimesSquareActivity;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.ZhiDingUI;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J15 detail, call and favourite; J16 reviews and questions; J17 custom booking; J18 group buy. */
public class J15to18DetailTest extends HomeTestBase {

    /** 打开详情，显示的已售份数是后端存储里这个活动的 reservations（别的区域的报名会改变它） */
    static ActivityActivity detail(String id) throws Exception {
        // Blocking call on the test thread. getString throws if the response has no reservations
        // field, which fails the test through the throws clause.
        String sold = new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.app-host.example/mobile/index.php?app=activity&act=get_json&id=" + id).build())
                .execute().body().string()).getString("reservations");
        // isyouhuiquan "0" is passed as the screen's other launch extra.
        ActivityActivity a = start(ActivityActivity.class,
                new Intent().putExtra("id", id).putExtra("isyouhuiquan", "0")).get();
        assertTrue(waitForText(a, "累计已售" + sold + "份"));
        return a;
    }

    @Test
    public void j15DetailCallFavourite() throws Exception {
        // Signs in as seeded user 1, with the id, username and token the backend knows.
        login("1", "xiaoming", "tk-xiaoming-0001");
        ActivityActivity a = detail("230001");
        assertTrue(texts(a).contains("育儿帮第6年") && texts(a).contains("1520"));// 种子数据里这个活动的商家年份和浏览量
        click(a.findViewById(R.id.txt_dianhua));
        // The phone tap starts an intent whose data is a tel: URI with the shop's number.
        assertEquals("tel:021-58880001", nextStarted().getData().toString());
        assertEquals("收藏成功", toastOf(a.findViewById(R.id.favor)));
        // The favourite button's selected state mirrors the saved favourite.
        assertTrue(a.findViewById(R.id.favor).isSelected());
        // A second detail screen reads the favourite back from the backend. The first screen, a,
        // stays in use for the next step.
        assertTrue(detail("230001").findViewById(R.id.favor).isSelected());// 重新打开仍是已收藏
        // Unfavouriting leaves the backend as it was before this test, for tests that run later.
        assertEquals("已取消收藏", toastOf(a.findViewById(R.id.favor)));
    }

    @Test
    public void j16ReviewsAndQuestion() throws Exception {
        ActivityActivity a = detail("230001");
        // The backend holds two reviews for activity 230001.
        assertTrue(waitForText(a, "评价(2)"));
        click(a.findViewById(R.id.txt_liuyan));
        EditText box = (EditText) popup().findViewById(R.id.edt_content);
        box.setText("太短了");
        // "太短了" has 3 characters, under the 8-character minimum. Since the test is still logged
        // out, this shows the length check runs before the login check.
        assertEquals("留言在8字以上", toastOf(popup().findViewById(R.id.img_save)));
        box.setText("请问可以带两个孩子参加吗？");
        assertEquals("请登录再留言", toastOf(popup().findViewById(R.id.img_save)));
        // The login prompt also opens the login screen.
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
        // After logging in, the popup still holds the question, so pressing save again posts it.
        login("2", "lele", "tk-lele-0002");
        assertEquals("留言成功，请等待商家回复", toastOf(popup().findViewById(R.id.img_save)));
        // 后端替身里有了这条留言
        assertTrue(new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.shopsite.example/index.php?app=shop_api&act=get_consult_list")
                .post(new FormBody.Builder().add("id", "230001").build()).build())
                .execute().body().string().contains("请问可以带两个孩子参加吗？"));
    }

    @Test
    public void j17CustomBooking() {
        login("1", "xiaoming", "tk-xiaoming-0001");
        ZhiDingUI a = start(ZhiDingUI.class, new Intent().putExtra("id", "230001")).get();
        // Submitting with every field empty fails first on the name.
        assertEquals("请填姓名", toastOf(a.findViewById(R.id.post)));
        ((EditText) a.findViewById(R.id.name)).setText("王丽");
        ((EditText) a.findViewById(R.id.contact_phone)).setText("1380000");
        // "1380000" has 7 digits, not the required 11, so the phone check fails now that a name is
        // set.
        assertEquals("请填写11位的手机号码", toastOf(a.findViewById(R.id.post)));
        ((EditText) a.findViewById(R.id.contact_phone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.activity_reservation)).setText("20");
        ((EditText) a.findViewById(R.id.hope_atime)).setText("下周六");
        ((EditText) a.findViewById(R.id.activity_describe)).setText("幼儿园班级活动");
        // With every field filled, the booking is submitted and the form closes itself.
        assertEquals("提交成功", toastOf(a.findViewById(R.id.post)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void j18JoinGroupCarriesTuanSn() {
        // Activity 230003 is the group-buy activity; no login is needed for this path.
        ActivityActivity d = start(ActivityActivity.class, new Intent().putExtra("id", "230003")).get();
        // Gives the detail data time to load before the group-buy button is tapped.
        idle(1000);
        click(d.findViewById(R.id.post_pintuan));
        Intent open = nextStarted();
        assertEquals(PinTuanActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen passes its whole ActivityBean, and its goods id matches the opened
        // activity.
        assertEquals("230003", ((ActivityBean) open.getSerializableExtra("bean")).getGoodsId());
        PinTuanActivity a = start(PinTuanActivity.class, open).get();
        idle(500);
        ListView groups = (ListView) a.findViewById(R.id.pintuan_list);
        assertTrue(groups.getCount() >= 2);// 别的测试可能已新开了团（排在后面）
        View row = groups.getAdapter().getView(0, null, groups);
        // Accepts the text either among the screen's visible texts or on the first row built
        // straight from the adapter, whether or not the list has laid out its rows.
        assertTrue(texts(a).contains("还差2份,每份省20.00") || ((android.widget.TextView) row.findViewById(R.id.txt_num)).getText().toString().equals("还差2份,每份省20.00"));
        click(row.findViewById(R.id.btn_post));
        // Joining opens a dialog listing the options to choose from.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView specs = (ListView) dialog.findViewById(R.id.pintuan_dialog_list);
        // Picks the first option by clicking its rlr container.
        click(specs.getAdapter().getView(0, null, specs).findViewById(R.id.rlr));
        idle(500);
        Intent next = nextStarted();
        assertEquals(SampleTimesSquareActivity.class.getName(), next.getComponent().getClassName());
        // The person extra carries the first group's serial from the backend data, so the booking
        // joins that group instead of opening a new one.
        assertEquals("T2026110001", ((PinTuanUserBean) next.getSerializableExtra("person")).getTuan_sn());
    }
}
