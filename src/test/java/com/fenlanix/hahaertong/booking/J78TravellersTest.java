/*
 * Tests choosing travellers for a booking. PostInfoActivity starts OrderInfoChuXingRenActivity for
 * a result. A row that still lacks a required field opens UpdateChuXingRenActivity to fill it in.
 * The chosen travellers come back as a JSON string in the child extra, with result code 1006. The
 * helpers poll until the list has two rows, build row views from the adapter, and chain the
 * screens to open one traveller for editing. Other tests cover a form that asks for a birth date
 * and a save the server refuses.
 */
package com.fenlanix.hahaertong.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.OrderInfoChuXingRenActivity;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.UpdateChuXingRenActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J78 Pick travellers (1大1小) and fill the activity's extra field 鞋码, then book with them. */
public class J78TravellersTest extends BookingTestBase {

    /**
     * Polls up to 50 times at 100 ms each (about five seconds) until the adapter holds at least
     * two rows. The list is returned either way; callers then read rows 0 and 1.
     */
    static ListView travellers(OrderInfoChuXingRenActivity o) {
        ListView list = (ListView) o.findViewById(R.id.chuxingren_list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
            idle(100);
        }
        return list;
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view, so it reflects the adapter's
     * current data. Tests also pass it to performItemClick as the clicked view.
     */
    static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /** From the booking form (opened with form), the traveller list's row pos opened for editing. */
    static UpdateChuXingRenActivity editTraveller(Intent form, int pos) {
        PostInfoActivity p = start(PostInfoActivity.class, form).get();
        assertTrue(waitForText(p, "王丽"));
        click(p.findViewById(R.id.txt_xuanze));
        // The selection screen is started for a result, so its intent is taken from the next
        // started-for-result record and started directly.
        OrderInfoChuXingRenActivity o = start(OrderInfoChuXingRenActivity.class, shadowOf(p).getNextStartedActivityForResult().intent).get();
        ListView list = travellers(o);
        list.performItemClick(row(list, pos), pos, pos);
        return start(UpdateChuXingRenActivity.class, shadowOf(o).getNextStartedActivityForResult().intent).get();
    }

    @Test
    public void pickTravellersAndFillFields() {
        PostInfoActivity p = start(PostInfoActivity.class, form("230004", "504", "9006", "150.0", "1", "1", "1")).get();
        assertTrue(waitForText(p, "王丽"));
        click(p.findViewById(R.id.txt_xuanze));
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        OrderInfoChuXingRenActivity o = start(OrderInfoChuXingRenActivity.class, pick).get();
        ListView list = travellers(o);
        assertEquals("请选择1大1小", text(o, R.id.txt_taocan));
        // Posting with nothing picked is refused. The toast is a fixed prefix joined to the same
        // package text shown above.
        assertEquals("请选择指定的请选择1大1小", toastOf(o.findViewById(R.id.btn_post)));
        for (int pos = 0; pos < 2; pos++) {
            View r = row(list, pos);
            assertEquals(View.VISIBLE, r.findViewById(R.id.txt_zhiding).getVisibility());// 要补填鞋码
            // A row that still needs its field opens the edit screen when tapped, instead of being
            // selected.
            list.performItemClick(r, pos, pos);
            Intent edit = shadowOf(o).getNextStartedActivityForResult().intent;
            UpdateChuXingRenActivity u = start(UpdateChuXingRenActivity.class, edit).get();
            assertEquals("请填写鞋码", toastOf(u.findViewById(R.id.btn_post)));
            ((EditText) u.findViewById(R.id.edt_che)).setText("2" + pos);
            // Row 0 is given shoe size 20 and row 1 is given 21.
            click(u.findViewById(R.id.btn_post));
            // Waits up to 100 polls of 100 ms (about ten seconds) for the edit screen to finish.
            for (int i = 0; i < 100 && !u.isFinishing(); i++) {
                idle(100);// 保存到后端
            }
            assertTrue(u.isFinishing());
        }
        assertEquals("2", stored("childs", "childs_id", "801").get("sex").getAsString());// 保存后仍是女

        // The same pick intent restarts the selection screen, so it reloads the travellers
        // together with their saved fields.
        o = start(OrderInfoChuXingRenActivity.class, pick).get();
        list = travellers(o);
        for (int pos = 0; pos < 2; pos++) {
            assertEquals(View.GONE, row(list, pos).findViewById(R.id.txt_zhiding).getVisibility());
            // With the field filled, a tap selects the row rather than opening the editor, so both
            // travellers end up picked.
            list.performItemClick(row(list, pos), pos, pos);
        }
        row(list, 0);// 重新绘制时核对人数
        click(o.findViewById(R.id.btn_post));
        // The booking form is given this same result code below.
        assertEquals(1006, shadowOf(o).getResultCode());
        String child = shadowOf(o).getResultIntent().getStringExtra("child");
        // 小明 is row 1, which was given "2" + 1, so its field1 is 21.
        assertTrue(child.contains("\"child_name\":\"小明\"") && child.contains("\"field1\":\"21\""));

        // The result is delivered to the booking form by hand, with the original pick intent as
        // the request.
        shadowOf(p).receiveResult(pick, 1006, shadowOf(o).getResultIntent());
        assertEquals("预约成功", toastOf(p.findViewById(R.id.post)));
        JsonObject r = lastReservation();
        assertEquals("230004", r.get("goods_id").getAsString());
        // The reservation stores the child JSON exactly as the selection screen returned it.
        assertEquals(child, r.get("child").getAsString());
    }

    /** An activity without extra fields: the traveller's form asks for the birth date and saves it. */
    @Test
    public void noExtraFieldsKeepsBirthDate() {
        // Row 1 of this activity's list is opened for editing.
        UpdateChuXingRenActivity u = editTraveller(form("230001", "501", "9001", "88.0", "1", "1", "1"), 1);// 小明：要补填备注
        // This activity has no extra field, so the birthday row is shown.
        assertEquals(View.VISIBLE, u.findViewById(R.id.birthdayItem).getVisibility());
        click(u.findViewById(R.id.birthdayItem));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2019, 2, 2 is stored as 2019-03-02.
        d.updateDate(2019, 2, 2);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) u.findViewById(R.id.edt_beizhu)).setText("花生过敏");
        click(u.findViewById(R.id.btn_post));
        for (int i = 0; i < 100 && !u.isFinishing(); i++) {
            idle(100);
        }
        assertEquals("2019-03-02", stored("childs", "childs_id", "802").get("birth").getAsString());
    }

    /** The server refuses the save (signed in elsewhere since): the form stays open and says why. */
    @Test
    public void refusedSaveKeepsTheForm() {
        UpdateChuXingRenActivity u = editTraveller(form("230004", "504", "9006", "150.0", "1", "1", "1"), 0);
        ((EditText) u.findViewById(R.id.edt_che)).setText("20");
        // The session is replaced after the form opened, so the save is the first request sent
        // with the new token.
        login("1", "xiaoming", "stale-token");
        // Earlier toasts are cleared so that waitForToast returns the one from this save.
        ShadowToast.reset();
        click(u.findViewById(R.id.btn_post));
        assertEquals("请先登录", waitForToast());
        // After a refused save the form stays open, so the user can try again.
        assertFalse(u.isFinishing());
    }
}
