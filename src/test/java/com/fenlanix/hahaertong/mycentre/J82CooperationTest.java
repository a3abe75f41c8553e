/*
 * Fills all four cooperation fields, which MyCentreRulesTest shows are checked in the order name,
 * phone, address, content. It then posts and expects the success toast and the activity to be
 * finishing.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.HeZuoActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

/** J82 Business cooperation: the request is sent and the screen closes. */
public class J82CooperationTest extends MyCentreTestBase {

    @Test
    public void sendRequest() {
        HeZuoActivity a = start(HeZuoActivity.class, new Intent()).get();
        type(a, R.id.txt_name, "王经理");
        type(a, R.id.txt_phone, "02188880000");
        type(a, R.id.txt_adress, "上海市徐汇区");
        type(a, R.id.txt_hezuo, "周末亲子手工课合作");
        assertEquals("提交成功，我们会尽快与您联系", toastOf(a.findViewById(R.id.post)));
        assertTrue(a.isFinishing());
    }
}
