/*
 * Walks each form's checks by fixing one failing field per step, so each assertion both names a
 * message and proves which check runs next. The feedback form checks description length, then an
 * 11-digit phone, or a QQ number once the qq toggle is on. The cooperation form checks name,
 * phone, address and content; the traveller form checks name, sex, ID number and birth date.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.AddChuXingRenActivity;
import com.fenlanix.hahaertong.ui.HeZuoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SuggestUI;

import org.junit.Test;

/** The checks of the feedback, cooperation and traveller forms, with their messages, in order. */
public class MyCentreRulesTest extends MyCentreTestBase {

    @Test
    public void feedbackChecks() {
        SuggestUI a = start(SuggestUI.class, new Intent()).get();
        type(a, R.id.content, "太少");
        assertEquals("描述好像太少了吧，再多点哦", toastOf(a.findViewById(R.id.post)));
        type(a, R.id.content, "希望增加更多周末亲子活动");
        assertEquals("请输入11位手机号码", toastOf(a.findViewById(R.id.post)));
        // After this tap the phone field is validated as a QQ number, so the short value 123 gets
        // the QQ message rather than the phone one.
        click(a.findViewById(R.id.qq));
        assertEquals("请输入QQ号", toastOf(a.findViewById(R.id.post)));
        type(a, R.id.phone, "123");
        assertEquals("请输入正确的QQ号", toastOf(a.findViewById(R.id.post)));
    }

    @Test
    public void cooperationChecks() {
        HeZuoActivity a = start(HeZuoActivity.class, new Intent()).get();
        assertEquals("请填写您的姓名", toastOf(a.findViewById(R.id.post)));
        type(a, R.id.txt_name, "王经理");
        assertEquals("请填写您的电话", toastOf(a.findViewById(R.id.post)));
        type(a, R.id.txt_phone, "02188880000");
        assertEquals("请填写您的地址", toastOf(a.findViewById(R.id.post)));
        type(a, R.id.txt_adress, "上海市徐汇区");
        assertEquals("请填写内容", toastOf(a.findViewById(R.id.post)));
    }

    @Test
    public void travellerChecks() {
        AddChuXingRenActivity a = start(AddChuXingRenActivity.class, new Intent()).get();
        assertEquals("请填写姓名", toastOf(a.findViewById(R.id.btn_post)));
        type(a, R.id.eit_name, "李小美");
        assertEquals("请选择性别", toastOf(a.findViewById(R.id.btn_post)));
        // The ID-number message comes from typing alone, with no tap, so toasts are cleared here
        // and waitForToast catches the one raised by the text change.
        org.robolectric.shadows.ShadowToast.reset();
        type(a, R.id.eit_num, "1101012015030700X3");
        assertEquals("请输入正确的身份证号码", waitForToast());
        // These extras preload a traveller whose birth string is malformed, and the birthday item
        // rejects it when tapped.
        AddChuXingRenActivity edit = start(AddChuXingRenActivity.class, new Intent()
                .putExtra("user_id", "70").putExtra("childs_id", "701").putExtra("birth", "2018年6月1日x")).get();
        assertEquals("请输入正确的出生日期", toastOf(edit.findViewById(R.id.birthdayItem)));
    }
}
