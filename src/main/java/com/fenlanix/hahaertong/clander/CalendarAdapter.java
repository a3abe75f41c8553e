/*
 * Builds the 42 cells of a six-by-seven month grid for an AdapterView. The constructor works out
 * which month to show from the current date plus the jumps, asks SpecialCalendar for that month's
 * length, its leading offset and the previous month's length, and fills dayNumber with "day.type"
 * strings. getView splits those strings to pick colours and backgrounds, using the ss list for
 * activity markers and the static selection in Constants.
 */
package com.fenlanix.hahaertong.clander;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.CalendarModle;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

/**
 * 日历网格（6行7列）的适配器，显示当前月份加jumpMonth后的月份
 */
public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private String[] dayNumber = new String[42];
    private int daysOfMonth;
    private int dayOfWeek;
    private int showYear;
    private int showMonth;
    private int year_c, month_c, day_c;
    private ArrayList<CalendarModle> ss;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
                           int day_c, ArrayList<CalendarModle> ss) {
        this.context = context;
        this.year_c = year_c;
        this.month_c = month_c;
        this.day_c = day_c;
        this.ss = ss;
        // month may exceed 12; whole extra years go into showYear and the rest into showMonth.
        // Example: month_c 11 and jumpMonth 3 give month 14, so showYear grows by 1 and showMonth
        // is (13 % 12) + 1 = 2.
        int month = month_c + jumpMonth;
        showYear = year_c + jumpYear + (month - 1) / 12;
        showMonth = (month - 1) % 12 + 1;
        SpecialCalendar sc = new SpecialCalendar();
        daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(showYear), showMonth);
        dayOfWeek = sc.getWeekdayOfMonth(showYear, showMonth);
        // For January the previous month is December of the year before, so leading cells count
        // back from its last day.
        int lastDays = sc.getDaysOfMonth(sc.isLeapYear(showMonth == 1 ? showYear - 1 : showYear), showMonth == 1 ? 12 : showMonth - 1);
        // 每格为 "日.类型"：0上月 1本月 2下月
        for (int i = 0; i < 42; i++) {
            // Example with dayOfWeek 3, daysOfMonth 30 and lastDays 31: cells 0 to 2 hold 29.0,
            // 30.0, 31.0, cells 3 to 32 hold 1.1 to 30.1, and cells 33 to 41 hold 1.2 to 9.2.
            if (i < dayOfWeek) {
                dayNumber[i] = (lastDays - dayOfWeek + 1 + i) + ".0";
            } else if (i < dayOfWeek + daysOfMonth) {
                dayNumber[i] = (i - dayOfWeek + 1) + ".1";
            } else {
                dayNumber[i] = (i - dayOfWeek - daysOfMonth + 1) + ".2";
            }
        }
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
        // split takes a regex, so the dot is escaped; cell[0] is the day and cell[1] the type.
        String[] cell = dayNumber[position].split("\\.");
        String day = cell[0];
        textView.setText(day);
        // Recycled views keep old backgrounds, so this reset must come before today or selection
        // styling.
        textView.setBackgroundColor(Color.TRANSPARENT);
        // Neighbouring-month cells return early in grey and never get activity, today or selection
        // styling.
        if (!cell[1].equals("1")) {
            textView.setTextColor(Color.parseColor("#cccccc"));
            return convertView;
        }
        int d = Integer.parseInt(day);
        boolean past = showYear == year_c && showMonth == month_c && d < day_c;
        textView.setTextColor(past ? Color.parseColor("#cccccc") : Color.parseColor("#222222"));
        // Past days never show the activity colour, even when ss lists an activity for them.
        if (!past && hasActivity(d)) {
            textView.setTextColor(Color.parseColor("#ff6634"));
        }
        if (showYear == year_c && showMonth == month_c && d == day_c) {
            textView.setBackgroundResource(R.drawable.today_bg);
        }
        // Checked after today, so the selected background wins when both match; the comparison is
        // textual, so zMonth and zDay must be unpadded, e.g. "3" not "03".
        if ((showYear + "").equals(Constants.zYear) && (showMonth + "").equals(Constants.zMonth) && day.equals(Constants.zDay)) {
            textView.setBackgroundResource(R.drawable.select_day_bg);
        }
        return convertView;
    }

    // 这一天是否有活动
    private boolean hasActivity(int day) {
        if (ss == null) {
            return false;
        }
        // 接口的日期为 yyyy-MM-dd
        String date = String.format("%d-%02d-%02d", showYear, showMonth, day);
        for (CalendarModle m : ss) {
            // A matching entry counts unless its count is exactly "0", so a null count still
            // counts as an activity.
            if (date.equals(m.getDate()) && !"0".equals(m.getCount())) {
                return true;
            }
        }
        return false;
    }

    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    public int getStartPositon() {
        // Both bounds are adapter indices of the first and last shown-month day plus 7; with
        // dayOfWeek 3 and 30 days they are 10 and 39.
        return dayOfWeek + 7;
    }

    public int getEndPosition() {
        return (dayOfWeek + daysOfMonth + 7) - 1;
    }

    public String getShowYear() {
        return showYear + "";
    }

    public String getShowMonth() {
        return showMonth + "";
    }
}
