/*
 * Groups records into one row per calendar day and shows each day's records in a nested list. The
 * constructor runs parseList, which walks the records in their given order and starts a new
 * RecordGroupBean whenever getDayInt yields a different local midnight. getView shows the group's
 * day of month and its yyyy-MM month, then attaches a MyRecordItemAdapter built with the current
 * drop flag.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.bean.RecordGroupBean;
import com.fenlanix.hahaertong.ui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyRecordAdapter extends BaseAdapter {

    List<RecordGroupBean> list = new ArrayList();;
    Activity context;
    boolean drop = false;
    /**
     * Shared by getDayInt and getView, so both work in the default time zone, and each call
     * overwrites its time.
     */
    Calendar calendar = Calendar.getInstance();
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

    public MyRecordAdapter(Activity context,List<RecordDataBean> list)
    {
        super();
        this.context=context;
        parseList(list);
    }

    public boolean isDrop() {
        return drop;
    }

    public void setDrop(boolean drop) {
        this.drop = drop;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.my_record_listview, null);
        }

        final RecordGroupBean bean = list.get(position);
        TextView txt_title = view.findViewById(com.hq.adsdk.maindafa.R.id.tvRichpushTitle);
        TextView month = view.findViewById(R.id.month);

        calendar.setTimeInMillis(bean.getDate());
        txt_title.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) );
        month.setText(dateFormat.format(new Date(bean.getDate())) );

        ListView itemView = view.findViewById(R.id.items);
        // A fresh item adapter is made on each bind, so a change made through setDrop reaches the
        // nested lists only when rows are rebound.
        itemView.setAdapter(new MyRecordItemAdapter(context, bean.getList(), drop));
        return view;
    }

    private void parseList(List<RecordDataBean> dataList) {
        long currDay = 0;
        RecordGroupBean groupBean = null;
        for (RecordDataBean bean : dataList) {
            long dayInt = getDayInt(bean.getAddTime());
            // Only adjacent records are merged. Input ordered by time gives one group per day, but
            // two same-day records separated by a record from another day produce two groups.
            if (currDay != dayInt) {
                groupBean = new RecordGroupBean(dayInt);
                groupBean.addItem(bean);
                list.add(groupBean);
                currDay = dayInt;
            }
            else {
                groupBean.addItem(bean);
            }
        }
    }

    /**
     * Truncates to local midnight: a timestamp at 14:30:05.250 comes back as the same day at
     * 00:00:00.000, so every record of that day shares one key.
     */
    private long getDayInt(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
}
