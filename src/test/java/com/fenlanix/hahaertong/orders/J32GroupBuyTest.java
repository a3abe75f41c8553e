package com.fenlanix.hahaertong.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J32 Start a group buy from an order: 发起拼团 → 发起拼团成功！ and the share choice; the row then invites friends with a countdown. */
public class J32GroupBuyTest extends OrdersTestBase {

    @Test
    public void startGroup() {
        // Order 103 is a seed order that can still start a group buy.
        View row = row(all(), "103");
        assertEquals("发起拼团", text(row, R.id.txt_pingtuan));
        ShadowToast.reset();
        click(row.findViewById(R.id.txt_pingtuan));
        assertEquals("发起拼团成功！", waitForToast());
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The row is read again from a freshly loaded list; the old view keeps its earlier texts.
        row = row(all(), "103");
        assertEquals("邀请好友拼团", text(row, R.id.txt_pingtuan));
        assertEquals("拼团状态：拼团中", text(row, R.id.txt_tingtuanstate));
        // The countdown is shown only while the group is open.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_pingtuantime).getVisibility());
    }
}
