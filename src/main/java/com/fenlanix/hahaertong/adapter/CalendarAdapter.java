/*
 * Shows one string per row from an ArrayList, writing it into the txt_time view. The other views
 * are located once per new row and cached in a holder kept in the view tag, so recycled rows skip
 * the lookups.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    /**
     * The list is kept by reference, so after the caller changes it, notifyDataSetChanged is
     * needed before the rows update.
     */
    public CalendarAdapter(Context context,ArrayList<String> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHoder hoder = null;
        // Only a new row is inflated and searched; a recycled row gets its cached holder back
        // through getTag.
        if (convertView == null) {
            hoder = new viewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.abc_action_menu_layout, null);
            hoder.txt_money = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_money);
            hoder.txt_type=(TextView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_type);
            hoder.txt_time=(TextView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_time);
            hoder.txt_time_date=(TextView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_time_date);
            hoder.btn_pay=(TextView)convertView.findViewById(R.id.expanded_menu);
            hoder.txt_topup=(TextView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_topup);
            hoder.img_balance=(ImageView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.img_balance);
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never shows an older item's time.
        hoder.txt_time.setText(list.get(position));
        return convertView;
    }

    private static class viewHoder {
        TextView txt_money,txt_type,txt_time,txt_time_date,btn_pay,txt_topup;
        ImageView img_balance;
    }


}
