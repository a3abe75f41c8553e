/*
 * Grid adapter over ActivityBean items. Each cell shows the goods name, the price, the reservation
 * count with a "组报名" suffix, and an image loaded with ImageConfig.radio10Options. Tapping a cell
 * builds an intent with the goods id and the coupon flag and passes it to GOTO.execute with
 * ActivityActivity as the target. The click casts the stored Context to Activity.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.ArrayList;

public class CardGridAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<ActivityBean> list;

    public CardGridAdapter(Context context, ArrayList<ActivityBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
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
        viewHoder hoder = null;
        // A new cell is inflated once and its four views are cached in a holder; recycled cells
        // take the holder back from the tag.
        if (convertView == null) {
            hoder = new viewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.card_grid_act_item, null);
            hoder.act_name=(TextView)convertView.findViewById(com.hq.adsdk.maindafa.R.id.FUNCTION);//活动名称
            hoder.txt_price=(TextView)convertView.findViewById(R.id.txt_price);//活动价格
            hoder.txt_num=(TextView)convertView.findViewById(R.id.txt_num);//活动报名数
            hoder.act_img=(ImageView)convertView.findViewById(com.hq.adsdk.maindafa.R.id.CTRL);//活动图片
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }

        final ActivityBean bean=list.get(position);


        // Plain string concatenation: a reservation count of 12 shows "12组报名".
        hoder.txt_num.setText(bean.getReservations()+"组报名");
        hoder.txt_price.setText(bean.getPrice());
        hoder.act_name.setText(bean.getGoodsName());

        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), hoder.act_img,
                ImageConfig.radio10Options);

        // A new listener is set on every bind and replaces the old one, so a recycled cell always
        // opens the bean bound to it now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // "id" carries the goods id and "isyouhuiquan" carries the value of getUse_coupon.
                intent.putExtra("id", bean.getGoodsId());
                intent.putExtra("isyouhuiquan", bean.getUse_coupon());
                // The constructor accepts any Context, but this cast needs an Activity; any other
                // Context throws ClassCastException on tap.
                GOTO.execute((Activity) context, ActivityActivity.class, intent);
            }
        });
        return convertView;
    }

    private static class viewHoder {
        TextView act_name,txt_price,txt_num;
        ImageView act_img;
    }
}
