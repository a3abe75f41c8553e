/*
 * Opens the income screen and checks the total and the activity rebates, then switches to the
 * friends tab and checks each invited friend's income.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.InComeActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J76 Income: the total, rebates from activities, and the friends the user invited. */
public class J76IncomeTest extends MyCentreTestBase {

    @Test
    public void rebatesAndFriends() {
        InComeActivity a = start(InComeActivity.class, new Intent()).get();
        assertTrue(waitForText(a, "¥20.00"));
        assertTrue(texts(a).contains("周末亲子烘焙课堂"));
        assertTrue(texts(a).contains("收入：¥10.00"));
        // The friends tab loads its own list, so the test waits for a friend's row.
        click(a.findViewById(R.id.haoyou));
        assertTrue(waitForText(a, "成功邀请好友   豆豆妈妈"));
        // 好友的返现按其返现记录合计；有好友时不显示空提示
        assertTrue(texts(a).contains("收入：¥10.00"));
        // A friend with no rebate records shows ¥0.00.
        assertTrue(texts(a).contains("收入：¥0.00"));
        assertFalse(texts(a).contains("你还没有邀请好友哦"));
    }
}
