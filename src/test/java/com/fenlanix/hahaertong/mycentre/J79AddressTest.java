/*
 * Drives AddressFormDialog on a bare host Activity through its save checks one at a time. Each
 * field is filled only after the toast for the previous missing field is seen, so the order of the
 * checks is pinned: phone, region, recipient, address. The region is chosen through three chained
 * list dialogs. A successful save hands the bean to the callback and closes the dialog.
 */
package com.fenlanix.hahaertong.mycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.AddressBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.AddressFormDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J79 Delivery address: its checks in order, the region pickers (province, city, zone), then saved. */
public class J79AddressTest extends MyCentreTestBase {

    /**
     * Set only by the dialog's callback, so it stays null unless a save succeeds; the
     * assertNotNull at the end relies on this.
     */
    private AddressBean added;

    @Test
    public void addAddress() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressFormDialog d = new AddressFormDialog(host, new AddressFormDialog.OnAddressAdded() {
            @Override
            public void onAdded(AddressBean bean) {
                added = bean;
            }
        });
        d.show();
        assertEquals("请填写电话", toastOf(d.findViewById(R.id.save)));
        ((EditText) d.findViewById(R.id.mobile)).setText("13900000070");
        assertEquals("请选择地区", toastOf(d.findViewById(R.id.save)));
        // Before a province is chosen, tapping the city picker (right_icon) or the zone wrapper
        // only raises a toast, and the zone wrapper also refuses while no city is chosen.
        assertEquals("请先选择省份", toastOf(d.findViewById(R.id.right_icon)));
        assertEquals("请先选择城市", toastOf(d.findViewById(R.id.zoneWrapper)));
        pick(d, R.id.provinceWrapper, 0);
        pick(d, R.id.right_icon, 0);
        pick(d, R.id.zoneWrapper, 1);
        assertEquals("徐汇区", ((TextView) d.findViewById(R.id.zone)).getText().toString());
        // Filling the region clears that check, so save now stops at the recipient, which the form
        // reads from search_bar.
        assertEquals("请填写收货人", toastOf(d.findViewById(R.id.save)));
        ((EditText) d.findViewById(R.id.search_bar)).setText("李强");
        assertEquals("请填写地址", toastOf(d.findViewById(R.id.save)));
        ((EditText) d.findViewById(R.id.action_image)).setText("漕溪北路1号");
        click(d.findViewById(R.id.save));
        idle(1000);
        assertNotNull(added);
        assertFalse(d.isShowing());
    }

    /**
     * Opens the picker behind id, takes the newest AlertDialog and resets the shadow so the next
     * pick cannot find this stale dialog, then clicks item pos to set that level.
     */
    private static void pick(AddressFormDialog d, int id, int pos) {
        click(d.findViewById(id));
        idle(500);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        org.robolectric.Shadows.shadowOf(list).clickOnItem(pos);
    }
}
