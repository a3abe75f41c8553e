/*
 * Buys ticket 306, which needs delivery, on logged-in defaults. The first 去支付 tap opens an address
 * dialog in place of paying. In the dialog the test fills the contact, picks province, city and
 * district through three alert lists, and must be told off once for the missing street. After
 * saving, the pay screen shows the joined address, and a second tap creates the order. The order
 * is then read from the backend store and must hold the street.
 */
package com.fenlanix.hahaertong.tickets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TicketsPayActivity;
import com.fenlanix.hahaertong.ui.TicketsXuanZheActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J25 a ticket that needs delivery (306): 去支付 opens AddressFormDialog; the order holds the address added there. */
public class J25DeliveryTest extends TicketsTestBase {

    @Test
    public void buyWithDeliveryAddress() throws Exception {
        login();
        click(J24TicketDetailTest.detail("306").findViewById(R.id.post));
        Activity a = start(TicketsXuanZheActivity.class, nextStarted()).get();
        click(a.findViewById(R.id.rel_riqi));
        ((GridView) a.findViewById(R.id.grid_time)).performItemClick(null, 0, 0);
        ((GridView) a.findViewById(R.id.grid_price)).performItemClick(null, 0, 0);
        click(a.findViewById(R.id.post));
        Activity p = start(TicketsPayActivity.class, nextStarted()).get();
        ((EditText) p.findViewById(R.id.consignee)).setText("王丽");
        ((EditText) p.findViewById(R.id.mobile)).setText("13800000001");
        click(p.findViewById(R.id.post));
        // With no delivery address yet, the first tap on the pay button opens the address form
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.mobile)).setText("13800000001");
        ((EditText) d.findViewById(R.id.search_bar)).setText("王丽");
        // Opens the three pickers in order: province, then the one at right_icon, then the
        // district. It idles so each list can load, then takes row 0, except row 1 for the
        // district.
        for (int id : new int[]{R.id.provinceWrapper, R.id.right_icon, R.id.zoneWrapper}) {
            click(d.findViewById(id));
            idle(500);
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(id == R.id.zoneWrapper ? 1 : 0);
        }
        ShadowToast.reset();
        click(d.findViewById(R.id.save));
        // Saving with every field but the street raises this toast during the click.
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.action_image)).setText("漕溪北路1号");
        click(d.findViewById(R.id.save));
        idle(1000);
        // The pay screen joins province, city, district and street with spaces.
        assertEquals("上海 上海市 徐汇区 漕溪北路1号", ((TextView) p.findViewById(R.id.address)).getText().toString());
        click(p.findViewById(R.id.post));
        idle(1500);
        // The order is fetched by the id in the payment Intent. The record's toString is parsed as
        // JSON to read the nested address object.
        Object order = Class.forName("com.fenlanix.backend.Store", true, ClassLoader.getSystemClassLoader())
                .getMethod("find", String.class, String.class, String.class).invoke(null, "orders", "order_id", nextStarted().getStringExtra("id"));
        assertEquals("漕溪北路1号", JsonParser.parseString(order.toString()).getAsJsonObject().getAsJsonObject("address").get("address").getAsString());
    }
}
