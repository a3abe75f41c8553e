/*
 * A ListView with one row per month, from minDate's month through maxDate's month. Each row builds
 * a Sunday-first grid of day cells when it is shown. init stores the session list and clears the
 * months and selections. The FluentInitializer it returns lets callers mark selected days and,
 * through Specs, supply the Intent extras used for booking. A day cell is clickable only when some
 * SpecBean has the same yyyy-MM-dd date and Specs has been called. A click opens
 * XuanZeShuLiangActivity with those extras plus that session's item id and date.
 */
package com.fenlanix.hahaertong.timessquare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.bean.SpecBean;
import com.fenlanix.hahaertong.ui.XuanZeShuLiangActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 按月排列的日历，可报名的场次日期高亮，点击后进入选择数量
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, MULTIPLE
    }

    /**
     * Every day key, for selections and for matching SpecBean.getDate(), is this yyyy-MM-dd text.
     * Spec dates must use exactly the same pattern or they will never match.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private List<SpecBean> specs;
    /**
     * Holds one Calendar per row, each set to the 1st of its month and carrying minDate's time of
     * day.
     */
    private List<Calendar> months = new ArrayList<Calendar>();
    /**
     * Membership is tested only with contains, so adding the same day twice has no visible effect.
     */
    private List<String> selected = new ArrayList<String>();
    /**
     * Stays null until Specs is called; until then no cell gets a click listener.
     */
    private Intent extras;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FluentInitializer init(List<SpecBean> specs, Date minDate, Date maxDate) {
        this.specs = specs;
        months.clear();
        selected.clear();
        // The Calendar uses the default time zone and keeps minDate's time of day.
        Calendar month = Calendar.getInstance();
        month.setTime(minDate);
        // Moving to the 1st means every row starts on day 1, and adding a month never clamps the
        // day, as it would from the 31st.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The comparison includes the time of day. If minDate is the 15th at 10:00 and maxDate is
        // the 1st two months later at 09:00, the last month starts at 10:00, after maxDate, so
        // only two rows are built.
        while (!month.getTime().after(maxDate)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        // A new adapter is set on each init, so all rows are rebuilt from the reset lists.
        setAdapter(new MonthAdapter());
        return new FluentInitializer();
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        public FluentInitializer withSelectedDate(Date date) {
            // The date is reduced to its day text, so the time of day plays no part in matching.
            selected.add(DAY.format(date));
            return this;
        }

        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            for (Date date : dates) {
                selected.add(DAY.format(date));
            }
            return this;
        }

        /**
         * 点击场次日期时带给XuanZeShuLiangActivity的套餐信息
         */
        public FluentInitializer Specs(String price, String spec_id, String goods_id, String txt_yearcard, boolean isusr,
                                       String title, String date, String place, String adult_num, String child_num,
                                       String isyouhuiquan, String jifen, PinTuanUserBean person) {
            // Each call replaces any earlier extras. Note the renamed keys: goods_id is sent as
            // "goodsId" and jifen as "jifencome". isyear is always 0, and the place gets a fixed
            // label prefix.
            extras = new Intent();
            extras.putExtra("price", price);
            extras.putExtra("spec_id", spec_id);
            extras.putExtra("goodsId", goods_id);
            extras.putExtra("txt_yearcard", txt_yearcard);
            extras.putExtra("isusr", isusr);
            extras.putExtra("isyear", 0);
            extras.putExtra("title", title);
            extras.putExtra("place", "活动地点：" + place);
            extras.putExtra("adult_num", adult_num);
            extras.putExtra("child_num", child_num);
            extras.putExtra("isyouhuiquan", isyouhuiquan);
            extras.putExtra("jifencome", jifen);
            extras.putExtra("person", person);
            return this;
        }
    }

    // 对话框中显示时固定/恢复宽高
    public void fixDialogDimens() {
        // Fixes the current on-screen size. The view must already have layout params from a parent
        // and must have been measured; before measuring, both sizes are 0.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = getMeasuredWidth();
        params.height = getMeasuredHeight();
        setLayoutParams(params);
    }

    public void unfixDialogDimens() {
        // Sets both dimensions back to MATCH_PARENT, whatever they were before fixDialogDimens
        // ran.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    /**
     * A linear scan that returns the first spec whose date text equals day. If two specs share a
     * date, only the first is ever used. A null spec list gives null.
     */
    private SpecBean specOf(String day) {
        if (specs != null) {
            for (SpecBean spec : specs) {
                if (day.equals(spec.getDate())) {
                    return spec;
                }
            }
        }
        return null;
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call builds a fresh month view.
            Context context = getContext();
            LinearLayout month = new LinearLayout(context);
            month.setOrientation(LinearLayout.VERTICAL);
            // Works on a copy because the walk below moves cal day by day and must not change the
            // stored month.
            Calendar cal = (Calendar) months.get(position).clone();
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setText(cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月");
            month.addView(title);
            int m = cal.get(Calendar.MONTH);
            // DAY_OF_WEEK counts Sunday as 1, so offset is the number of blank cells before the
            // 1st.
            int offset = cal.get(Calendar.DAY_OF_WEEK) - 1;// 从周日开始
            // This is ceil((offset + days) / 7). A 31-day month starting on Wednesday gives
            // (3+31+6)/7 = 5 rows; one starting on Saturday gives (6+31+6)/7 = 6 rows.
            int rows = (offset + cal.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
            // Steps back to the Sunday that starts the first week, which may fall in the previous
            // month.
            cal.add(Calendar.DAY_OF_MONTH, -offset);
            for (int r = 0; r < rows; r++) {
                LinearLayout week = new LinearLayout(context);
                for (int i = 0; i < 7; i++) {
                    // Width 0 with weight 1 splits each week row into seven equal columns.
                    week.addView(cell(context, cal, m), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
                month.addView(week);
            }
            return month;
        }

        private TextView cell(Context context, Calendar cal, int month) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // Days that belong to neighbouring months get empty cells with no listener, which
            // still take their column's space.
            if (cal.get(Calendar.MONTH) != month) {
                return cell;
            }
            cell.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            final String day = DAY.format(cal.getTime());
            final SpecBean spec = specOf(day);
            // Only selected days change colour. A day with a session but not selected is shown in
            // the same grey as any other day.
            cell.setTextColor(selected.contains(day) ? Color.parseColor("#ff6634") : Color.parseColor("#999999"));
            if (spec != null && extras != null) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click works on a copy so the per-click extras never build up on the
                        // shared extras Intent.
                        Intent intent = new Intent(extras);
                        intent.putExtra("item_id", spec.getItem_id());
                        intent.putExtra("date", "活动时间：" + spec.getDate());
                        // The view's context must be an Activity, or this cast throws
                        // ClassCastException.
                        GOTO.execute((Activity) getContext(), XuanZeShuLiangActivity.class, intent);
                    }
                });
            }
            return cell;
        }
    }
}
