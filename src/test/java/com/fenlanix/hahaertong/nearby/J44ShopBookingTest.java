/*
 * Books a visit at shop 401 from its detail page through a pop-up form prefilled with the user's
 * name and phone. The test checks the empty-name and short-phone messages before a valid post.
 * Success starts JoinSuccessActivity, and reopening the shop shows the booking count raised by
 * exactly one.
 */
package com.fenlanix.hahaertong.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.JoinSuccessActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J44 Book a visit at a shop: the form comes prefilled, its checks, then 预约成功 and the shop's count grows. */
public class J44ShopBookingTest extends NearbyTestBase {

    /**
     * Parses the header's booking count; this throws NumberFormatException if that text is not a
     * plain integer.
     */
    static int booked(NearbysXiangQingActivity a) {
        return Integer.parseInt(((TextView) J43ShopDetailTest.head(a).findViewById(R.id.txt_yuyue)).getText().toString());
    }

    @Test
    public void bookVisit() {
        login();
        NearbysXiangQingActivity a = J43ShopDetailTest.open();
        int before = booked(a);
        click(a.findViewById(R.id.post));
        idle(500);
        View form = popup();
        EditText name = (EditText) form.findViewById(R.id.parent_name);
        EditText tel = (EditText) form.findViewById(R.id.tel);
        assertEquals("王丽", name.getText().toString());
        assertEquals("13800000001", tel.getText().toString());
        // 校验
        name.setText("");
        assertEquals("请填写姓名", toastOf(form.findViewById(R.id.txtpost)));
        name.setText("王丽");
        // A seven-digit number fails the phone-length check.
        tel.setText("1380000");
        assertEquals("请输入11手机号", toastOf(form.findViewById(R.id.txtpost)));
        tel.setText("13800000001");
        click(form.findViewById(R.id.txtpost));
        idle(500);
        Intent success = nextStarted();
        assertEquals(JoinSuccessActivity.class.getName(), success.getComponent().getClassName());
        JoinSuccessActivity s = start(JoinSuccessActivity.class, success).get();
        assertTrue(texts(s).contains("预约成功"));
        // Reopening fetches the count anew, so the higher value comes from the stored booking, not
        // from the old page.
        assertEquals(before + 1, booked(J43ShopDetailTest.open()));
    }
}
