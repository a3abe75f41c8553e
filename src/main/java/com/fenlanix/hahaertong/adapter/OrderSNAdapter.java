/*
 * Lists the coupon codes of an order, with each OrderSNBean becoming one row that shows team and
 * spec name, the code, and a time. getView reuses convertView and keeps the looked-up views in a
 * CacheView stored as the view's tag. Status "0" adds a countdown, status "1" shows the use time,
 * and every other status, including "0", shows the expiry time.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.OrderSNBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 订单账单adapter
 */

public class OrderSNAdapter extends BaseAdapter {
    Activity context;
    private List<OrderSNBean> list;
    int resourceId;
    /**
     * Items must be OrderSNBean, because getView casts each one to that type.
     */
    public OrderSNAdapter(Activity context, List list){
        this.context=context;
        this.list=list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheView holder;
        if(null == convertView){
            convertView = context.getLayoutInflater().inflate(R.layout.ordersn_item,null);
            holder = new CacheView(convertView);
            convertView.setTag(holder);
        }else{
            holder = (CacheView) convertView.getTag();
        }
        OrderSNBean orderSNBean=(OrderSNBean)getItem(position);

        holder.itemName.setText(orderSNBean.getOrderTeam().getTeamName()+" "+orderSNBean.getOrderTeam().getSpecName());
        holder.couponSN.setText(orderSNBean.getCouponSn());
        // Status "0" shows the remaining time on two lines under 距离过期 (until expiry). Any other
        // status hides it, and both branches set visibility because recycled rows keep the
        // previous state.
        if(orderSNBean.getStatus().equals("0")){
            holder.leftTime.setVisibility(View.VISIBLE);
            holder.leftTime.setText("距离过期\n"+orderSNBean.getLeftTime());
        }else
            holder.leftTime.setVisibility(View.GONE);
        // Status "1" shows 已使用 (used) with the use time. Any other status shows 过期 (expires) with
        // the expiration, so an unused code shows both its countdown and its expiry.
        if(orderSNBean.getStatus().equals("1")){
            holder.timeText.setText("已使用");
            holder.expiration.setText(orderSNBean.getUseTime());
        }
        else {
            holder.timeText.setText("过期");
            holder.expiration.setText(orderSNBean.getExpiration());
        }
        return convertView;
    }
    /**
     * Holds a row's looked-up views so that a recycled convertView skips findViewById. One is
     * created per inflated row and kept as that row's tag.
     */
    static class CacheView{
        public CacheView(View v) {
            itemName=v.findViewById(R.id.item_name);
            expiration=v.findViewById(R.id.expiration);
            couponSN=v.findViewById(com.hq.adsdk.maindafa.R.id.select_dialog_listview);
            leftTime=v.findViewById(R.id.left_time);
            timeText=v.findViewById(R.id.time_text);
        }
        public TextView itemName,expiration;
        private TextView couponSN, leftTime,timeText;
    }
}
