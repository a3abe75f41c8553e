/*
 * Feeds a ListView with balance history rows, turning each BalanceHistoryModel into an amount,
 * icon, order line, status and date. getView reuses row views through a holder stored in the view
 * tag and branches on the record's type string. "0" shows a minus amount and "2" a plus amount.
 * Any other type is handled as a recharge whose result string sets the status text and, for a
 * pending result, shows a pay button. Tapping that button opens a payment popup through
 * PopupWindowView, whose two buttons pass the record's recharge_consume_id to RechargeUI and then
 * dismiss the popup.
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
import com.fenlanix.hahaertong.modle.BalanceHistoryModel;
import com.fenlanix.hahaertong.ui.RechargeUI;
import com.fenlanix.hahaertong.view.PopupWindowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 余额记录列表中配置
 */
public class BalanceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BalanceHistoryModel> list;

    public BalanceAdapter(Context context, ArrayList<BalanceHistoryModel> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView, which index the list directly,
        // are only reached for positions below its size.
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
        // Views are looked up once per inflated row and cached in the holder; recycled rows reuse
        // them through the tag.
        if (convertView == null) {
            hoder = new viewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.abc_action_menu_layout, null);
            hoder.txt_money = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_money);//金额
            hoder.txt_type=(TextView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_type);//状态
            hoder.txt_time=(TextView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_time);//日期
            hoder.txt_time_date=(TextView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_time_date);//时分
            hoder.btn_pay=(TextView)convertView.findViewById(R.id.expanded_menu);//去支付
            hoder.txt_topup=(TextView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_topup);//订单号
            hoder.img_balance=(ImageView)convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.img_balance);//图标
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }
        // Recycled rows keep the previous row's pay button, status text and time visibility, so
        // these are reset before each bind.
        hoder.btn_pay.setVisibility(View.GONE);
        hoder.txt_type.setText("");
        hoder.txt_time_date.setVisibility(View.VISIBLE);
        //type状态：1充值，0消费，2退款
        if(list.get(position).getType().equals("0")){
            hoder.txt_money.setText("-"+list.get(position).getAmount());
            hoder.img_balance.setImageResource(com.fenlanix.hahaertong.ui.R.drawable.yue_img_xiao);
            hoder.txt_topup.setText("订单号："+list.get(position).getOrder_id());
        }else if(list.get(position).getType().equals("2")){
            hoder.img_balance.setImageResource(com.fenlanix.hahaertong.ui.R.drawable.yue_img_tui);
            hoder.txt_topup.setText("订单号："+list.get(position).getOrder_id());
            hoder.txt_money.setText("+"+list.get(position).getAmount());
        }else{
            String  status;
            // Result "0" counts as pending and is the only case that shows the pay button; "1" is
            // success and any other value is failure.
            if(list.get(position).getResult().equals("0")){
                status="待付款";
                hoder.btn_pay.setVisibility(View.VISIBLE);
            }else if(list.get(position).getResult().equals("1")){
                status="付款成功";
                hoder.btn_pay.setVisibility(View.GONE);
            }else{
                status="付款失败";
                hoder.btn_pay.setVisibility(View.GONE);
            }
            hoder.txt_type.setText(status);
            hoder.img_balance.setImageResource(com.fenlanix.hahaertong.ui.R.drawable.yue_img_chong);
            // Recharge rows fill the order-number line from getDescribe, while consume and refund
            // rows use getOrder_id.
            hoder.txt_topup.setText("订单号："+list.get(position).getDescribe());
            hoder.txt_money.setText("+"+list.get(position).getAmount());
        }

        // A new listener is bound on every call so that the captured position matches the row
        // currently shown, even when the view is recycled.
        hoder.btn_pay.setOnClickListener(new ClickListener(position));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
        if(list.get(position).getCreate_time()!=null){
            // 秒级时间戳转为毫秒
            long lcc = Long.parseLong(list.get(position).getCreate_time()+"000");
            Date date = new Date(lcc);
            String str = sdf.format(date);
            String stb=stf.format(date);
            hoder.txt_time.setText(str);
            hoder.txt_time_date.setText(stb);
        }else{
            // With no timestamp, only the placeholder date is shown. The time view is hidden here
            // and made visible again on the next bind.
            hoder.txt_time.setText("未知时间");
            hoder.txt_time_date.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class viewHoder {
        TextView txt_money,txt_type,txt_time,txt_time_date,btn_pay,txt_topup;
        ImageView img_balance;
    }

    /**
     * Keeps the row position fixed at construction and stores the popup view in a field, so the
     * inner button listeners can dismiss the same popup.
     */
    public class ClickListener implements View.OnClickListener {

        View pay;
        int position;

        public ClickListener(int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // A fresh popup layout is inflated on each click, and the amount is set as text on the
            // object that popuppay returns.
            pay = LayoutInflater.from(context).inflate(com.fenlanix.hahaertong.ui.R.layout.popupwindow_pay, null);
            PopupWindowView.popuppay(context, pay).setText(list.get(position).getAmount());
            PopupWindowView.popupshow(pay);
            // Each payment button creates a new RechargeUI, passes the record's
            // recharge_consume_id and the context, and then dismisses the popup.
            pay.findViewById(R.id.group_divider).setOnClickListener(new View.OnClickListener() {//微信
                @Override
                public void onClick(View v) {
                    RechargeUI rechargeUI=new RechargeUI();
                    rechargeUI.weChatPay(list.get(position).getRecharge_consume_id(),context);
                    PopupWindowView.popupdismiss(pay);
                }
            });

            // Works like the WeChat button but calls appPay.
            pay.findViewById(R.id.expanded_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeUI rechargeUI=new RechargeUI();
                    rechargeUI.appPay(list.get(position).getRecharge_consume_id(),context);
                    PopupWindowView.popupdismiss(pay);
                }
            });
        }
    }
}
