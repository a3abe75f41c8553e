/*
 * Two booking rules. With no signed-in user, tapping book on shop 401 starts ShouJiUI instead of
 * opening a form. The NearbysYuYueActivity form for shop 406 and goods 703 comes with the contact
 * name prefilled. Each post fails one check, in the order contact name, contact phone, child name,
 * child birth date. With all four filled, the post starts JoinSuccessActivity.
 */
package com.fenlanix.hahaertong.nearby;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.JoinSuccessActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysYuYueActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.junit.Test;

/** Booking rules: the login gate, and NearbysYuYueActivity's four checks before it books. */
public class NearbysBookingRulesTest extends NearbyTestBase {

    @Test
    public void bookingNeedsLogin() {
        // Clears the authentication so that the tap below finds no user.
        AuthenticationContext.setUserAuthentication(null);
        NearbysXiangQingActivity a = J43ShopDetailTest.open();
        click(a.findViewById(R.id.post));
        assertEquals(ShouJiUI.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void yuYueFormChecks() {
        login();
        NearbysYuYueActivity a = start(NearbysYuYueActivity.class, new Intent().putExtra("shop_id", "406").putExtra("goods_id", "703")).get();
        EditText name = (EditText) a.findViewById(R.id.edit_name);
        EditText phone = (EditText) a.findViewById(R.id.edit_phone);
        assertEquals("王丽", name.getText().toString());
        name.setText("");
        assertEquals("请填写联系人姓名", toastOf(a.findViewById(R.id.post)));
        name.setText("王丽");
        phone.setText("12345");
        assertEquals("请填写正确联系人手机号", toastOf(a.findViewById(R.id.post)));
        phone.setText("13800000001");
        assertEquals("请填写孩子姓名", toastOf(a.findViewById(R.id.post)));
        ((EditText) a.findViewById(R.id.child_name)).setText("小明");
        assertEquals("请填写孩子出生日期", toastOf(a.findViewById(R.id.post)));
        ((EditText) a.findViewById(R.id.child_chusheng)).setText("2020-05-01");
        // The birth date is typed straight into the field as text, and the form accepts it.
        click(a.findViewById(R.id.post));
        idle(500);
        assertEquals(JoinSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
