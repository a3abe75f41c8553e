/*
 * Takes a traveller through add, edit and delete, reopening the list after each step so the result
 * is read back from the backend. The add form fills sex and birth date from the ID number as it is
 * typed, and the type is picked from a popup list. text reads any TextView by id and serves every
 * form check.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.AddChuXingRenActivity;
import com.fenlanix.hahaertong.ui.MyChuXingRenActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J77 Travellers: add one (an ID number fills birth date and sex), edit it, delete it. */
public class J77TravellersTest extends MyCentreTestBase {

    @Test
    public void addEditDelete() {
        MyChuXingRenActivity list = start(MyChuXingRenActivity.class, new Intent()).get();
        assertTrue(waitForText(list, "李小乐"));
        click(list.findViewById(R.id.add));
        AddChuXingRenActivity add = start(AddChuXingRenActivity.class, nextStarted()).get();
        type(add, R.id.eit_name, "李小美");
        // Typing the ID number alone fills the sex and birthday fields.
        type(add, R.id.eit_num, "110101201503070023");
        assertEquals("女", text(add, R.id.sexgroup));
        assertEquals("2015-03-07", text(add, R.id.birthday));
        click(add.findViewById(R.id.type));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 1 of the type picker is 儿童; the choice only takes effect once the save image is
        // clicked.
        tapRow((ListView) picker.findViewById(R.id.pickerscrlllview), 1);
        click(picker.findViewById(R.id.img_save));
        assertEquals("儿童", text(add, R.id.txt_type));
        assertEquals("添加成功", toastOf(add.findViewById(R.id.btn_post)));
        // A successful add closes the form.
        assertTrue(add.isFinishing());

        list = start(MyChuXingRenActivity.class, new Intent()).get();
        assertTrue(waitForText(list, "李小美"));
        ListView rows = (ListView) list.findViewById(R.id.list);
        // Row 0 is the traveller already on file, so row 1 is the new one.
        tapRow(rows, 1);
        AddChuXingRenActivity edit = start(AddChuXingRenActivity.class, nextStarted()).get();
        // Opened from a row, the same form shows the edit title and the saved values.
        assertEquals("编辑出行人", text(edit, R.id.txt_title));
        assertEquals("女", text(edit, R.id.sexgroup));
        type(edit, R.id.eit_name, "李小丽");
        assertEquals("修改成功", toastOf(edit.findViewById(R.id.btn_post)));

        list = start(MyChuXingRenActivity.class, new Intent()).get();
        assertTrue(waitForText(list, "李小丽"));
        // txt_delete turns on selection; tapping row 1 marks the edited traveller, and btn_delete
        // removes it.
        click(list.findViewById(R.id.txt_delete));
        tapRow((ListView) list.findViewById(R.id.list), 1);
        click(list.findViewById(R.id.btn_delete));
        // Lets the delete request finish before the list is reloaded.
        idle(500);
        list = start(MyChuXingRenActivity.class, new Intent()).get();
        assertTrue(waitForText(list, "李小乐"));
        assertFalse(texts(list).contains("李小丽"));
    }

    /**
     * Casts to TextView, so every id passed here must name a TextView or a subclass.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
