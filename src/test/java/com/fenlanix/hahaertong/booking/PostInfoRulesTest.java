/*
 * Checks how the booking form picks and validates a play card or coupon for a seed user who holds
 * two cards and two coupons. The default choice depends on the uses needed against the uses left,
 * the days remaining and the activity's limits. Picks in the card and coupon dialogs then change
 * the shown price or give a refusal toast, and posting runs field checks before any server call.
 * Each case opens a fresh form through open, which waits for the form data.
 */
package com.fenlanix.hahaertong.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Before;
import org.junit.Test;

/** The booking form's rules (tiantian: cards 甲 2 uses / 乙 5 uses, fewer days left; coupons 20 and 10). */
public class PostInfoRulesTest extends BookingTestBase {

    /**
     * Runs before each test, so every form loads this user's cards, coupons and contact.
     */
    @Before
    public void tiantian() {
        AuthenticationContext.getUserAuthentication().setUserId("3");
        AuthenticationContext.getUserAuthentication().setUsername("tiantian");
        AuthenticationContext.getUserAuthentication().setToken("tk-tiantian-0003");
    }

    /**
     * goods, spec and item select the package, total is the price before any discount, and n is
     * the count; the last two form flags are fixed at "1".
     */
    static PostInfoActivity open(String goods, String spec, String item, String total, String n) {
        PostInfoActivity p = start(PostInfoActivity.class, form(goods, spec, item, total, n, "1", "1")).get();
        // The result of waitForText is ignored here; later assertions fail if the data did not
        // arrive.
        waitForText(p, "张甜");// 表单数据到了
        return p;
    }

    @Test
    public void cardWithEnoughUsesAndFewestDaysElseFirstCoupon() {
        PostInfoActivity p = open("230001", "501", "9001", "88.0", "1");
        // With one use needed, both cards qualify and the one with fewer days left is chosen. The
        // price then drops to 0.0 and the button reads as booking rather than paying.
        assertEquals("畅玩卡乙", text(p, R.id.txt_card_num));// 两张都够，选剩余天数少的
        assertEquals("畅玩卡已消耗1次", text(p, R.id.txt_use));
        assertEquals("0.0", text(p, R.id.price));
        assertEquals("立即预约", text(p, R.id.post));
        // Six uses exceed both cards, so the form falls back to the first coupon within the price:
        // 528.0 minus 20 gives 508.0.
        p = open("230001", "501", "9001", "528.0", "6");// 6次：两张卡都不够，用第一张价格以内的券
        assertTrue(text(p, R.id.txt_coupons_num).startsWith("满100减20("));
        assertEquals("已用券优惠20元", text(p, R.id.txt_use));
        assertEquals("508.0", text(p, R.id.price));
        assertEquals("立即支付", text(p, R.id.post));
        click(p.findViewById(R.id.lay_card));
        // Index 2 in the card dialog is a card without enough uses, which is refused with a toast.
        pickInDialog("选择畅玩卡", 2);
        assertEquals("畅玩卡次数不够", waitForToast());
        // 换成另一张券，价格跟着变；不用券回到原价
        click(p.findViewById(R.id.lay_coupons));
        // Picking the 10 coupon gives 528.0 minus 10, or 518.0. Index 0 means no coupon and
        // restores 528.0.
        pickInDialog("选择优惠券", 2);
        assertEquals("已用券优惠10元", text(p, R.id.txt_use));
        assertEquals("518.0", text(p, R.id.price));
        click(p.findViewById(R.id.lay_coupons));
        pickInDialog("选择优惠券", 0);
        assertEquals("528.0", text(p, R.id.price));
    }

    @Test
    public void couponLimitAndUnsupportedCardOrCoupon() {
        // This activity caps coupons at 15 and takes no cards, so the default is the 10 coupon:
        // 120.0 minus 10 gives 110.0.
        PostInfoActivity p = open("230003", "503", "9004", "120.0", "1");// 只能用15元以内的券，不支持畅玩卡
        assertEquals("不支持使用畅玩卡", text(p, R.id.txt_card_num));
        assertEquals("110.0", text(p, R.id.price));
        assertEquals("此活动不支持畅玩卡", toastOf(p.findViewById(R.id.lay_card)));
        click(p.findViewById(R.id.lay_coupons));
        pickInDialog("选择优惠券", 1);
        // Index 1 is the 20 coupon, which is over the cap.
        assertEquals("只能使用15.0元以内的优惠券", waitForToast());
        p = open("230005", "505", "9009", "60.0", "1");
        assertEquals("不支持使用优惠券", text(p, R.id.txt_coupons_num));
        assertEquals("此活动不支持优惠券", toastOf(p.findViewById(R.id.lay_coupons)));
    }

    @Test
    public void formChecksAndServerRefusal() {
        // Sixteen units exceed the stock, but the name and phone checks run first, each showing
        // its toast before the stock check.
        PostInfoActivity p = open("230003", "503", "9004", "1920.0", "16");// 库存只有15份
        ((EditText) p.findViewById(R.id.edit_name)).setText("");
        assertEquals("请填写联系人姓名", toastOf(p.findViewById(R.id.post)));
        ((EditText) p.findViewById(R.id.edit_name)).setText("张甜");
        ((EditText) p.findViewById(R.id.edit_phone)).setText("1380000");
        assertEquals("请填写11位的手机号码", toastOf(p.findViewById(R.id.post)));
        ((EditText) p.findViewById(R.id.edit_phone)).setText("13800000003");
        assertEquals("该套餐已售罄", toastOf(p.findViewById(R.id.post)));
        // No screen was started, so the refusal happened before leaving the form.
        assertEquals(null, nextStarted());
        p = open("230004", "504", "9006", "150.0", "1");// 要填出行人
        assertEquals("请选择出行人", toastOf(p.findViewById(R.id.post)));
        // Item 9999 is a package that has ended, so the form shows a toast and finishes itself.
        p = open("230001", "501", "9999", "88.0", "1");
        assertEquals("当前套餐已结束", waitForToast());
        assertTrue(p.isFinishing());
    }
}
