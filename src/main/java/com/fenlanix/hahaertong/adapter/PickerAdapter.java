/*
 * Feeds a picker list where each Pickers item shows its text and the selected item is highlighted.
 * getView reuses rows through a viewHoder tag. Items whose isXuanZhong is true get blue text
 * (#4fc3f7) and visible top and bottom views; the rest get grey text (#666666) with both views
 * INVISIBLE.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

public class PickerAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    // 集合list
    private ArrayList<Pickers> list;

    /**
     * Keeps the list by reference, so a changed isXuanZhong on its items shows the next time
     * getView binds that row.
     */
    public PickerAdapter(Context context, ArrayList<Pickers> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHoder hoder = null;
        if (convertView == null) {
            hoder = new viewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.picker_txt, null);
            hoder.txt_sex = (TextView) convertView.findViewById(R.id.txt_sex);
            hoder.bottom = (View) convertView.findViewById(com.hq.adsdk.maindafa.R.id.customPanel);
            hoder.top = (View) convertView.findViewById(R.id.top);
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }
        hoder.txt_sex.setText(list.get(position).getShowConetnt());

        // INVISIBLE rather than GONE keeps the space of the two marker views, so a row has the
        // same height whether or not it is selected. Both branches set the text colour and both
        // visibilities because recycled rows carry the previous state.
        if (list.get(position).isXuanZhong()){
            hoder.txt_sex.setTextColor(Color.parseColor("#4fc3f7"));
            hoder.bottom.setVisibility(View.VISIBLE);
            hoder.top.setVisibility(View.VISIBLE);
        }
        else{
            hoder.txt_sex.setTextColor(Color.parseColor("#666666"));
            hoder.bottom.setVisibility(View.INVISIBLE);
            hoder.top.setVisibility(View.INVISIBLE);
        }
        return convertView;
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

    private static class viewHoder {
        View top,bottom;
        TextView txt_sex;
    }
}
