/*
 * Fills the feedback form with a description long enough to pass the length check and an 11-digit
 * phone, then taps post. The test expects the success toast and an intent for SuggestSuccessUI as
 * the next started activity.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SuggestSuccessUI;
import com.fenlanix.hahaertong.ui.SuggestUI;

import org.junit.Test;

/** J81 Feedback: a description and a phone number sent; the thanks page follows. */
public class J81FeedbackTest extends MyCentreTestBase {

    @Test
    public void sendFeedback() {
        SuggestUI a = start(SuggestUI.class, new Intent()).get();
        type(a, R.id.content, "希望增加更多周末亲子活动");
        type(a, R.id.phone, "13900000070");
        assertEquals("提交成功", toastOf(a.findViewById(R.id.post)));
        assertEquals(SuggestSuccessUI.class.getName(), nextStarted().getComponent().getClassName());
    }
}
