/*
 * Shows a list of category names from NearbyBean entries and highlights one chosen row. Rows reuse
 * a viewHolder stored as the view's tag. The selected row gets blue text on white, the others grey
 * text on light grey, and istype 1 forces a white background on every row.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.NearbyBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class NearbyFeiLeiAdapter extends BaseAdapter {
    Context context;
    List<NearbyBean> list_data;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    public int istype=0;
    public NearbyFeiLeiAdapter(Context context, List<NearbyBean> list_data,int istype){
        this.context=context;
        this.list_data=list_data;
        this.istype=istype;
    }
    /**
     * Only stores the index; the caller must refresh the list, for example with
     * notifyDataSetChanged, before the highlight moves.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the NearbyBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       viewHolder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.nearby_list_item,null);
            holder=new viewHolder();
            holder.textView=convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        }else{
            holder=(viewHolder)convertView.getTag();
        }

       if(selectedPosition == position){
            holder.textView.setTextColor(Color.parseColor("#4fc3f7"));
            holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
       }else{
           holder.textView.setTextColor(Color.parseColor("#666666"));
           holder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));
       }
       // Runs after the selection colours, so it replaces only the background and the selected row
       // keeps its blue text.
       if(istype==1){
           holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
       }
        holder.textView.setText(list_data.get(position).getCate_name());
        return convertView;
    }
    public class viewHolder{
        public TextView textView;
    }
}
