/*
 * Lists ticket orders, showing each order's team name and image, total price, venue, session and a
 * status button. getView inflates payment_tickets_activity_list only when no recycled row is
 * given, keeps the row's views in a CacheView tag, and binds the OrderBean at that position. Only
 * the exact status "等待付款" gets the "去付款" label in white on recharge3. Every other status shows
 * "查看订单" in grey on recharge4.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.OrderBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private final List<OrderBean> list;
    Activity context;
    int resourceId;
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The raw List is stored unchecked, and getView later casts each item to OrderBean.
     */
    public OrderAdapter(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheView cacheView = null;
        if (convertView == null) {
            cacheView = new CacheView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.payment_tickets_activity_list, null);
            cacheView.price = (TextView) convertView
                    .findViewById(R.id.price);
            cacheView.txt_title = (TextView) convertView
                    .findViewById(R.id.txt_title);
            // The session text goes into the view with id message and the venue into the view with
            // id action_image.
            cacheView.changci = (TextView) convertView
                    .findViewById(R.id.message);
            cacheView.address = (TextView) convertView
                    .findViewById(R.id.action_image);
            cacheView.img_title = (ImageView) convertView
                    .findViewById(R.id.img_title);
            cacheView.txt_qufukuan = (TextView) convertView
                    .findViewById(R.id.txt_qufukuan);
            cacheView.lrl_dianji = (RelativeLayout) convertView
                    .findViewById(R.id.lrl_dianji);
            convertView.setTag(cacheView);
        } else {
            cacheView = (CacheView) convertView.getTag();
        }
        OrderBean orderBean = (OrderBean) getItem(position);
        cacheView.txt_title.setText(orderBean.getOrderTeam().getTeamName());
        cacheView.price.setText("总价：¥" + orderBean.getOrderAmount());
        cacheView.address.setText("地点：" + orderBean.getShow_place());
        // Joins the date and the session with one space after the "场次：" prefix.
        cacheView.changci.setText("场次：" + orderBean.getTeam_date() + " " + orderBean.getChangci());

        // The status is matched as exact text. The label, color and background are set in both
        // branches, so a recycled row never keeps the other state's style.
        if (orderBean.getStatus().equals("等待付款")) {
            cacheView.txt_qufukuan.setText("去付款");
            cacheView.txt_qufukuan.setTextColor(Color.parseColor("#ffffff"));
            cacheView.txt_qufukuan.setBackgroundResource(R.drawable.recharge3);
        } else {
            cacheView.txt_qufukuan.setText("查看订单");
            cacheView.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
            cacheView.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
        }
        // Uses the ImageLoader instance taken when the adapter was built to load the team image
        // into the row.
        imageLoader.displayImage(orderBean.getOrderTeam().getTeamImage(), cacheView.img_title);
        return convertView;
    }

    /**
     * Row view holder, stored in the row's tag.
     */
    private static class CacheView {
        RelativeLayout lrl_dianji;
        ImageView img_title;
        TextView txt_title;
        TextView changci;
        TextView address;
        TextView txt_qufukuan;
        TextView price;
        RelativeLayout ret_details;
    }
}
