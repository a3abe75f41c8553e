/*
 * Signs in and opens MyTicketsUI. At first it lists both seed e-tickets, then each status tab is
 * tapped and idled so the list reloads: used shows the magic show, expired shows nothing, and
 * unused shows the play.
 */
package com.fenlanix.hahaertong.tickets;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.MyTicketsUI;
import com.fenlanix.hahaertong.ui.R;

import java.util.Arrays;

import org.junit.Test;

/** J27 我的电子票 (MyTicketsUI): all codes first, then by status 未使用 / 已使用 / 已过期. */
public class J27MyTicketsTest extends TicketsTestBase {

    @Test
    public void myETicketsByStatus() {
        login();
        MyTicketsUI a = start(MyTicketsUI.class, new Intent()).get();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(Arrays.asList("儿童剧《小王子》 VIP票", "魔术秀《奇妙夜》 普通票"), laidOut(list, R.id.item_name));
        click(a.findViewById(R.id.tosn_uesed));
        idle(1000);
        assertEquals(Arrays.asList("魔术秀《奇妙夜》 普通票"), rows(list, R.id.item_name));
        click(a.findViewById(R.id.tosn_expire));
        idle(1000);
        // No seed ticket is expired, so the list must be empty.
        assertEquals(0, rows(list, R.id.item_name).size());
        click(a.findViewById(R.id.tosn_unused));
        idle(1000);
        assertEquals(Arrays.asList("儿童剧《小王子》 VIP票"), rows(list, R.id.item_name));
    }
}
