/*
 * Tests the calendar tab, which shows one month's grid with activity days marked and lists the
 * activities of the tapped day. Paging is limited to the range from this month to six months
 * ahead. The helpers work out the month title and a day's grid cell from the device clock, so the
 * tests follow whatever date they run on. The fragment's month offset is static and survives
 * between tests, which is why calendar() pages back first. Cases that depend on where today falls
 * in the month are skipped with assumeTrue.
 */
package com.fenlanix.hahaertong.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.fragment.CalendarFragment;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Test;

import java.util.Calendar;

/** J36 Calendar of activities (tab 日历), and the rules it rests on. */
public class J36CalendarTest extends CardTestBase {

    /**
     * Chinese month names indexed by Calendar.MONTH, which is zero-based.
     */
    static final String[] MONTHS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    /** The calendar tab on the current month, its markers and today's activities loaded. */
    static FragmentActivity calendar() {
        // tab() hosts the fragment in a plain activity and lets its first load finish.
        FragmentActivity a = tab(new CalendarFragment());
        // Seven presses back cover the furthest six-month offset an earlier test may have left;
        // pressing back at the current month stays there.
        for (int i = 0; i < 7; i++) {
            click(a.findViewById(R.id.shang));// 回到本月（跳转的月数是静态的）
        }
        assertTrue(waitForText(a, title(0)));
        return a;
    }

    /** 今天加 offset 天 */
    static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    /**
     * Gives the title of the month that is `months` ahead of now. Setting day 1 first keeps the
     * month addition from skipping a month, as it could when moving from the 31st into a 30-day
     * month.
     */
    static String title(int months) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        // For example, months 0 during the fourth month gives MONTHS[3] + "月活动".
        return MONTHS[c.get(Calendar.MONTH)] + "月活动";
    }

    /** The grid cell of c (shown month), as the grid lays it: Sunday first. */
    static int cell(Calendar c) {
        Calendar first = (Calendar) c.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The grid starts on Sunday, so the blank cells before day 1 number DAY_OF_WEEK of the
        // first minus 1 (Sunday is 1, giving 0 blanks). If the first is a Wednesday (4), day 10
        // sits at cell 3 + 9 = 12.
        return first.get(Calendar.DAY_OF_WEEK) - 1 + c.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /** Shows the month of c and taps its day. */
    static void tapDay(FragmentActivity a, Calendar c) {
        // Only a move one month ahead is handled, which covers the offsets these tests use (up to
        // 4 days).
        if (c.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            click(a.findViewById(R.id.xia));
        }
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        // performItemClick with a null view runs the grid's listener with the computed position.
        grid.performItemClick(null, cell(c), cell(c));
    }

    static int color(FragmentActivity a, Calendar c) {
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        // The day's text color is read from a freshly built cell; the tests use it as the marker
        // for days with activities.
        return ((TextView) grid.getAdapter().getView(cell(c), null, grid).findViewById(R.id.tvtext)).getCurrentTextColor();
    }

    @Test
    public void tapDayListsItsActivitiesAndOpensOne() {
        FragmentActivity a = calendar();
        assertTrue(see(a, "海洋馆亲子畅玩"));// 今天的活动
        tapDay(a, day(2));
        assertTrue(see(a, "周末亲子烘焙课堂"));
        ListView list = (ListView) a.findViewById(R.id.list_calend);
        // The day holds two activities, and today's activity must no longer be listed.
        assertEquals(2, list.getAdapter().getCount());// 还有森林公园自然探索
        assertFalse(texts(a).contains("海洋馆亲子畅玩"));
        click(list.getChildAt(0).findViewById(R.id.itemView));
        Intent next = nextStarted();
        assertEquals(ActivityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("230001", next.getStringExtra("id"));
    }

    @Test
    public void daysWithActivitiesAreMarked() {
        FragmentActivity a = calendar();
        // If the day two days ahead falls in the next month, the grid is paged there first so that
        // cell() matches the shown month.
        if (day(2).get(Calendar.MONTH) != day(0).get(Calendar.MONTH)) {
            click(a.findViewById(R.id.xia));
        }
        assertEquals(Color.parseColor("#ff6634"), color(a, day(2)));// 有活动
        // Skipped when day 4 falls in a different month from day 2, since only the month of day 2
        // is shown.
        assumeTrue(day(4).get(Calendar.MONTH) == day(2).get(Calendar.MONTH));
        assertEquals(Color.parseColor("#222222"), color(a, day(4)));// 没有活动
    }

    @Test
    public void previousAndNextMonthWithinSixMonths() {
        FragmentActivity a = calendar();
        TextView month = (TextView) a.findViewById(R.id.tv_month);
        click(a.findViewById(R.id.shang));
        // Paging back from the current month keeps its title.
        assertEquals(title(0), month.getText().toString());// 不能早于本月
        click(a.findViewById(R.id.xia));
        assertEquals(title(1), month.getText().toString());
        // Seven presses forward from one month ahead stop at six months.
        for (int i = 0; i < 7; i++) {
            click(a.findViewById(R.id.xia));
        }
        assertEquals(title(6), month.getText().toString());// 最多往后六个月
        click(a.findViewById(R.id.shang));
        assertEquals(title(5), month.getText().toString());
    }

    @Test
    public void pastDaysOfThisMonthAreIgnored() {
        // Needs a day 1 that is already past, so the test is skipped on the first of the month.
        assumeTrue(day(0).get(Calendar.DAY_OF_MONTH) > 1);
        FragmentActivity a = calendar();
        // Constants.zDay holds the selected day; clearing it shows whether tapping a past day sets
        // it.
        Constants.zDay = "";
        Calendar first = day(0);
        first.set(Calendar.DAY_OF_MONTH, 1);
        tapDay(a, first);
        assertEquals("", Constants.zDay);
        tapDay(a, day(0));
        assertEquals(String.valueOf(day(0).get(Calendar.DAY_OF_MONTH)), Constants.zDay);
    }
}
