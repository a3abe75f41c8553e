/*
 * Opens the balance page with a price extra, checks its history, then goes to recharge. Two empty
 * amounts are refused with a toast. A real amount leads to the pay activity, which finishes at
 * once without paying. Reopening the balance then shows the recharge as pending, while the shown
 * balance stays the same.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.BalanceUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RechargeUI;
import com.fenlanix.hahaertong.ui.wxapi.WXPayEntryActivity;

import org.junit.Test;

/** J72 Balance: the history from the store; a recharge goes to the WeChat pay stand-in and stays unpaid. */
public class J72BalanceTest extends MyCentreTestBase {

    @Test
    public void historyAndRecharge() {
        BalanceUI balance = start(BalanceUI.class, new Intent().putExtra("price", "50.00")).get();
        assertTrue(waitForText(balance, "+100.00"));
        assertTrue(texts(balance).contains("-50.00"));
        assertTrue(texts(balance).contains("付款成功"));
        assertFalse(texts(balance).contains("去支付"));// 消费记录没有去支付
        click(balance.findViewById(R.id.btn_recharge));
        RechargeUI recharge = start(RechargeUI.class, nextStarted()).get();
        // An empty amount field is refused before any payment starts.
        assertEquals("请输入充值金额", toastOf(recharge.findViewById(R.id.img_wechat)));
        type(recharge, R.id.edt_price, ".");// 只有小数点
        assertEquals("请输入充值金额", toastOf(recharge.findViewById(R.id.img_wechat)));
        type(recharge, R.id.edt_price, "30");
        click(recharge.findViewById(R.id.img_wechat));
        // The order is created in the background, so the test waits before looking for the pay
        // intent.
        idle(1000);
        Intent pay = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The type extra tells the pay screen that this is a recharge.
        assertEquals("recharge", pay.getStringExtra("type"));
        assertTrue(start(WXPayEntryActivity.class, pay).get().isFinishing());// 微信替身：不能支付

        BalanceUI again = start(BalanceUI.class, new Intent().putExtra("price", "50.00")).get();
        assertTrue(waitForText(again, "+30.00"));
        // The unpaid order appears as a +30.00 row marked pending.
        assertTrue(texts(again).contains("待付款"));
        // The balance text comes from the price extra, 50.00, and does not count the unpaid 30.
        assertEquals("50.00", ((android.widget.TextView) again.findViewById(R.id.txt_price)).getText().toString());
    }
}
