/*
 * Covers two review screens. Shop 403's review screen rejects a post with no rating, then one with
 * too-short text, and accepts the third. After that the shop's reloaded review list starts with
 * the new text. AddReviewUI gets a CourseBean parsed from JSON naming four criteria. A missing
 * overall rating, a missing first criterion and too-short text each raise their own toast, and a
 * full review starts ReviewSuccessUI showing 评论成功.
 */
package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.fenlanix.hahaertong.bean.CourseBean;
import com.fenlanix.hahaertong.modle.CousultModle;
import com.fenlanix.hahaertong.ui.AddReviewUI;
import com.fenlanix.hahaertong.ui.NearbysPingJiaActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ReviewSuccessUI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** J34 Review a shop: its checks, then 评价成功 and the review shows on the shop; AddReviewUI's multi-criteria checks. */
public class J34ReviewTest extends OrdersTestBase {

    @Test
    public void reviewShop() {
        login();
        NearbysXiangQingActivity shop = start(NearbysXiangQingActivity.class, new Intent().putExtra("id", "403")).get();
        assertTrue(waitForText(shop, "童声音乐(童声合唱团)"));
        click(shop.findViewById(R.id.txt_pinglun));
        // The shop starts the review for a result; the request is kept so the result can be handed
        // back to the shop later.
        ShadowActivity.IntentForResult open = shadowOf(shop).getNextStartedActivityForResult();
        NearbysPingJiaActivity a = start(NearbysPingJiaActivity.class, open.intent).get();
        assertTrue(texts(a).contains("店铺评价"));
        EditText content = (EditText) a.findViewById(R.id.edt_pingjia);
        content.setText("老师很专业，孩子进步很大");
        // The text is already long enough, so the missing rating is the only thing this post can
        // fail on.
        assertEquals("请选择总体评价", toastOf(a.findViewById(R.id.post)));
        ((RatingBar) a.findViewById(R.id.ratingbarId)).setRating(5);
        content.setText("很好很好");
        // 很好很好 has 4 characters, below the 10 this screen requires.
        assertEquals("内容请输入10字以上", toastOf(a.findViewById(R.id.post)));
        content.setText("老师很专业，孩子进步很大");
        assertEquals("评价成功", toastOf(a.findViewById(R.id.post)));
        // A successful post sets RESULT_OK on the review screen before it closes.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result is delivered to the shop by hand, which is what triggers its reload.
        shadowOf(shop).receiveResult(open.intent, Activity.RESULT_OK, new Intent());
        idle(1000);// 店铺页重新加载：最新的评价在前
        ListView reviews = (ListView) shop.findViewById(R.id.list);
        // Item 0 must be the new review, so the reloaded list has the newest first.
        assertEquals("老师很专业，孩子进步很大", ((CousultModle) reviews.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void multiCriteriaChecks() throws Exception {
        login();
        CourseBean bean = new CourseBean();
        // org.json accepts unquoted keys and single-quoted strings. Options sort1 to sort4 name
        // the criteria, and sort1's 师资 appears in the toast further down.
        bean.parseJson(new JSONObject("{shop_id:'402',review_config:{use_price:'1',price_name:'人均',"
                + "options:{sort1:'师资',sort2:'环境',sort3:'服务',sort4:'效果'}}}"));
        AddReviewUI a = start(AddReviewUI.class, new Intent().putExtra("bean", bean)).get();
        assertEquals("请选择总体评价", toastOf(a.findViewById(R.id.post)));
        ((RadioButton) a.findViewById(R.id.val_1)).setChecked(true);
        // val_1 satisfies the overall rating, so the next failure names the first criterion.
        assertEquals("请给出师资的评价", toastOf(a.findViewById(R.id.post)));
        for (int id : new int[]{R.id.sort1Wrapper, R.id.sort2Wrapper, R.id.sort3Wrapper, R.id.sort4Wrapper}) {
            // Each wrapper opens a choice dialog; item 0 is picked for all four, and the screen
            // then shows 很好.
            click(a.findViewById(id));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        assertTrue(texts(a).contains("很好"));
        ((EditText) a.findViewById(R.id.content)).setText("场地不错");
        // 场地不错 has 4 characters, under the 8 required here.
        assertEquals("请输入8个字以上的评价", toastOf(a.findViewById(R.id.post)));
        ((EditText) a.findViewById(R.id.content)).setText("场地宽敞，教练认真负责");
        click(a.findViewById(R.id.post));
        // Idles for the post to complete, since success is shown by a started activity rather than
        // a toast.
        idle(800);
        Intent done = nextStarted();
        assertEquals(ReviewSuccessUI.class.getName(), done.getComponent().getClassName());
        assertTrue(texts(start(ReviewSuccessUI.class, done).get()).contains("评论成功"));
    }
}
