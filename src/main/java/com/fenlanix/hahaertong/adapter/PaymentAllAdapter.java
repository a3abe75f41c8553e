/*
 * Binds a list of reservation orders to list rows and wires each row's buttons. getView fills a
 * recycled view holder from one ReservationBean: price or consumption, address label, order or
 * activity time, group-buy section, status button, cancel button and check-in button. OnListen
 * opens a detail screen matched to the status button's label, and PinTuanOnListen starts or shares
 * a group buy using the label captured at bind time. The cancel dialog posts to the server and, on
 * success, removes the entry from the shared list and refreshes the adapter. allPay decides which
 * activity launches the check-in scanner.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.zxingframe.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each position maps directly to one entry of list, so counts, items and ids all come from the
 * list index.
 */
public class PaymentAllAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, building dialogs, starting activities and as the target of every
     * toast.
     */
    private Activity context;
    /**
     * Held by reference from the caller and shrunk in place when a cancel succeeds, so the
     * caller's list changes too.
     */
    private final List<ReservationBean> list;
    /**
     * Only compared with "all" in the check-in click handler, where it selects the parent activity
     * as the launcher.
     */
    private String allPay;


    /**
     * The raw List parameter is stored without a type check; its elements must be ReservationBean,
     * or the casts in getView and the listeners fail.
     */
    public PaymentAllAdapter(Activity context, final List list, String allPay) {
        super();
        this.context = context;
        this.list = list;
        this.allPay = allPay;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the position, so ids shift when a cancelled entry is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sections run in a fixed order and later ones overwrite earlier ones: the group-buy
     * countdown, then the group-buy status, then the status button, then the price symbol.
     * Listeners are attached last, so they see the final labels.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        final viewHoder holder;
        // A new row is inflated only when the list has no view to recycle; the holder is stored in
        // the view's tag so later calls skip the findViewById lookups.
        if (view == null) {
            holder = new viewHoder();

            view = LayoutInflater.from(context).inflate(
                    R.layout.payment_fukuan_activity_list, null);
            //价格
            holder.price = (TextView) view.findViewById(R.id.price);
            //商品
            holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
            //时间
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            //活动地址
            holder.address = (TextView) view.findViewById(R.id.action_image);
            //订单状态
            holder.txt_n = (TextView) view.findViewById(R.id.txt_n);
            //点击事件
            holder.lrl_dianji = (LinearLayout) view.findViewById(R.id.lrl_dianji);

            holder.txt_qufukuan = (TextView) view.findViewById(R.id.txt_qufukuan);
            holder.txt_fuhao = (TextView) view.findViewById(R.id.txt_fuhao);
            //拼团状态
            holder.txt_tingtuanstate = (TextView) view.findViewById(R.id.txt_tingtuanstate);

            holder.txt_pingtuantime = (TextView) view.findViewById(R.id.txt_pingtuantime);
            //拼团
            holder.txt_pingtuan = (TextView) view.findViewById(R.id.txt_pingtuan);
            //优惠
            holder.youhui = (TextView) view.findViewById(R.id.youhui);
            holder.txt_card = (TextView) view.findViewById(R.id.txt_card);

            holder.txt_quxiao = (TextView) view.findViewById(R.id.txt_quxiao);

            view.setTag(holder);
        } else {
            holder = (viewHoder) view.getTag();
        }

        // Every setText and setVisibility below must cover each case, because a recycled view
        // still holds the values from the row it showed before.
        ReservationBean reservationBean = list.get(position);
        //优惠金额
        if (!reservationBean.getYouhui_price().equals("")) {
            holder.youhui.setText(reservationBean.getYouhui_price());
        }
        //商品名字
        holder.txt_title.setText(reservationBean.getGoodsName());

        //活动价格显示
        if (reservationBean.getOnline_amount() == null || reservationBean.getOnline_amount().equals("")) {
            holder.price.setVisibility(View.GONE);
            holder.txt_fuhao.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.txt_fuhao.setVisibility(View.VISIBLE);
            holder.price.setText(" " + reservationBean.getOnline_amount());
        }
        // An empty goods name marks a shop order: the title becomes the store name, with the shop
        // name in brackets when present, e.g. "Store(Shop)", and the address gets the shop-address
        // label.
        if (reservationBean.getGoodsName().equals("")) {
            holder.address.setText("店铺地址：" + reservationBean.getPlace());
            if (!reservationBean.getShop_name().equals("")) {
                holder.txt_title.setText(reservationBean.getStore_name() + "(" + reservationBean.getShop_name() + ")");
            } else {
                holder.txt_title.setText(reservationBean.getStore_name());
            }
        } else {
            // For goods orders, a non-null type selects the class-address label instead of the
            // activity-address label.
            if (reservationBean.getType() != null) {
                holder.address.setText("上课地址：" + reservationBean.getPlace());
            } else {
                holder.address.setText("活动地址：" + reservationBean.getPlace());
            }
        }


        //时间转换
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // The add time is in seconds, and appending "000" turns it into milliseconds, e.g. "1500"
        // becomes 1500000; the value must be all digits or parseLong throws.
        long lt = Long.parseLong(reservationBean.getAddTime() + "000");
        Date date = new Date(lt);
        String res = format.format(date);
        //订单时间
        holder.txt_time.setText("订单时间：" + res);
        // A non-empty item date replaces the order time with the activity time.
        if (reservationBean.getItem_date() != null) {
            if (!reservationBean.getItem_date().equals("")) {
                holder.txt_time.setText("活动时间：" + reservationBean.getItem_date());
            }

        }
        // btw_time is the group-buy end time in seconds; aa is the milliseconds remaining from
        // now, and zero or less means the group buy has ended.
        if (reservationBean.getBtw_time() != null) {
            long aa = Long.parseLong(reservationBean.getBtw_time() + "000") - System.currentTimeMillis();
            if (aa <= 0) {

                holder.txt_tingtuanstate.setText("拼团状态：" + "拼团结束");
                holder.txt_pingtuan.setVisibility(View.GONE);
                holder.txt_pingtuantime.setVisibility(View.GONE);
                holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
            } else {
                holder.txt_pingtuan.setText("邀请好友拼团");
                holder.txt_pingtuan.setVisibility(View.VISIBLE);
                holder.txt_pingtuantime.setVisibility(View.VISIBLE);
                holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                // The countdown text is the remaining time when the row is bound; it changes only
                // when getView runs again for this row.
                updateTextView(aa, holder);
            }
        }
        // When tuan_status is present it overrides the visibility set by the countdown block
        // above: "0" offers to start a group buy, and any other value hides the whole group-buy
        // section.
        if (reservationBean.getTuan_status() != null) {
            if (reservationBean.getTuan_status().equals("0")) {
                holder.txt_pingtuantime.setVisibility(View.GONE);
                holder.txt_tingtuanstate.setVisibility(View.GONE);
                holder.txt_pingtuan.setText("发起拼团");
                holder.txt_pingtuan.setVisibility(View.VISIBLE);
            } else if (reservationBean.getTuan_status().equals("1")) {
                holder.txt_pingtuantime.setVisibility(View.GONE);
                holder.txt_tingtuanstate.setVisibility(View.GONE);
                holder.txt_pingtuan.setVisibility(View.GONE);
            } else {
                holder.txt_pingtuantime.setVisibility(View.GONE);
                holder.txt_tingtuanstate.setVisibility(View.GONE);
                holder.txt_pingtuan.setVisibility(View.GONE);
            }
        } else {
            // Without tuan_status, tuan_sta decides: null hides the section; "error" shows
            // tuan_text, with the invite button only when that text is neither failure nor ended;
            // "success" always hides the button.
            if (reservationBean.getTuan_sta() == null) {
                holder.txt_pingtuan.setVisibility(View.GONE);
                holder.txt_pingtuantime.setVisibility(View.GONE);
                holder.txt_tingtuanstate.setVisibility(View.GONE);
            } else if (reservationBean.getTuan_sta().equals("error")) {
                holder.txt_tingtuanstate.setText("拼团状态：" + reservationBean.getTuan_text());
                if (reservationBean.getTuan_text().equals("拼团失败")) {
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_pingtuantime.setVisibility(View.GONE);
                    holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                } else if (reservationBean.getTuan_text().equals("拼团结束")) {
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_pingtuantime.setVisibility(View.GONE);
                    holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_pingtuan.setText("邀请好友拼团");
                    holder.txt_pingtuan.setVisibility(View.VISIBLE);
                    holder.txt_pingtuantime.setVisibility(View.VISIBLE);
                    holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                }
            } else if (reservationBean.getTuan_sta().equals("success")) {
                holder.txt_tingtuanstate.setText("拼团状态：" + reservationBean.getTuan_text());
                // A successful group buy whose order is still awaiting payment is shown as a
                // failed group buy.
                if (reservationBean.getStatus_text().equals("待付款")) {
                    holder.txt_tingtuanstate.setText("拼团状态：" + "拼团失败");
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_pingtuantime.setVisibility(View.GONE);
                    holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                } else {
                    // The "open another group" label is set while the button stays hidden;
                    // PinTuanOnListen has no action for this label.
                    holder.txt_pingtuan.setText("再开一团");
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_pingtuantime.setVisibility(View.GONE);
                    holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                }
            }
        }


        // Trial entries (if_try "1") take precedence over every status, blank the status text and
        // show a view-details button.
        if (list.get(position).getIf_try() != null && list.get(position).getIf_try().equals("1")) {
            holder.txt_n.setText("  ");
            holder.txt_qufukuan.setText("查看详情");
            holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
            holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
        }

        else if (reservationBean.getStatus_text().equals("待付款")) {
            // Awaiting payment also hides the group-buy button, overriding the group-buy section
            // above.
            holder.txt_pingtuan.setVisibility(View.GONE);
            holder.txt_n.setText("待付款");
            holder.txt_qufukuan.setText("去付款");
            holder.txt_qufukuan.setTextColor(Color.parseColor("#ffffff"));
            holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge3);
        } else if (reservationBean.getStatus_text().equals("待评论")) {
            holder.txt_n.setText("待评价");
            holder.txt_qufukuan.setText("去评价");
            holder.txt_qufukuan.setTextColor(Color.parseColor("#ff6e40"));
            holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge);
        } else if (reservationBean.getStatus_text().equals("待参加")) {
            holder.txt_n.setText("待参加");
            // The refund label appears only when drawback is "1" and there is no tuan_sta; every
            // other combination shows view order.
            if (reservationBean.getDrawback() != null) {
                if (reservationBean.getDrawback().equals("1")) {
                    holder.txt_qufukuan.setText("申请退款");
                    if (reservationBean.getTuan_sta() != null) {
                        holder.txt_qufukuan.setText("查看订单");
                    }
                } else {
                    holder.txt_qufukuan.setText("查看订单");
                }
            } else {
                holder.txt_qufukuan.setText("查看订单");
            }
            holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
            holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
        } else if (reservationBean.getGoodsName() == null || reservationBean.getGoodsName().equals("")) {
            holder.txt_n.setText(reservationBean.getStatus_text());
            holder.txt_qufukuan.setText("查看店铺");
            holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
            holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
        } else {
            holder.txt_qufukuan.setText("查看订单");
            holder.txt_n.setText(reservationBean.getStatus_text());
            holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
            holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
        }


        // A count of uses replaces the currency symbol with a consumption label, e.g. amount_nums
        // "3" shows "3次". Zero or empty keeps "¥".
        if (reservationBean.getAmount_nums() != null && !reservationBean.getAmount_nums().equals("0") && !reservationBean.getAmount_nums().equals("")) {
            holder.txt_fuhao.setText("消耗：");
            holder.price.setText(reservationBean.getAmount_nums() + "次");
        } else {
            holder.txt_fuhao.setText("¥");
        }
        // Checked after the use count, so non-zero points win when both are set, e.g. amount_marks
        // "50" shows "50积分".
        if (reservationBean.getAmount_marks() != null) {
            if (!reservationBean.getAmount_marks().equals("0") && !reservationBean.getAmount_marks().equals("")) {
                holder.txt_fuhao.setText("消耗：");
                holder.price.setText(reservationBean.getAmount_marks() + "积分");
            }
        }


        // The cancel button appears only when do_cancell is exactly "1".
        if (reservationBean.getDo_cancell() == null || !(reservationBean.getDo_cancell().equals("1"))) {

            holder.txt_quxiao.setVisibility(View.GONE);


        } else {
            holder.txt_quxiao.setVisibility(View.VISIBLE);
            // The click asks for confirmation first; only the positive button sends the cancel
            // request.
            holder.txt_quxiao.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    //Dialog对话框框
                    XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(
                            context);
                    builder.setMessage("确定要取消吗?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        int which) {

                                    // The token parameters from the authentication context
                                    // identify the user; a fixed remark is added as the cancel
                                    // reason.
                                    FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                                    body.add("remark", "不小心点错");

                                    // The order is identified by its rid in the query string.
                                    String url = "https://www.shop-host.example/index.php?app=reservation_api&act=cancell_reservation&client_type=APP&rid=" + reservationBean.getRid();
                                    final CustomProgressDialog dialog2 = new CustomProgressDialog(context, "加载中...", R.anim.abc_slide_in_top);
                                    dialog2.show();

                                    // The progress dialog and the confirmation dialog are both
                                    // dismissed before the result is checked, so they close on
                                    // success and on a non-success reply.
                                    Http.post(context, url, body, new JsonDataInvoker() {
                                        public void invoke(JSONObject t) throws JSONException {
                                            dialog2.dismiss();
                                            dialog.dismiss();
                                            // Only a "content" value of exactly "success" counts;
                                            // anything else shows the failure toast and keeps the
                                            // row.
                                            if (t.get("content").toString().equals("success")) {
                                                // Removes by the position captured when the row was
                                                // bound, then redraws so the remaining rows shift
                                                // up.
                                                list.remove(position);
                                                notifyDataSetChanged();
                                                ToastUtil.show(context, "取消成功!", Toast.LENGTH_LONG);
                                            } else {
                                                ToastUtil.show(context, "取消失败!", Toast.LENGTH_LONG);
                                            }

                                        }
                                    });

                                }


                            });
                    builder.setNegativeButton(
                            "取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });
        }


        // Check-in applies only to orders with a real venue id (not null, "0" or empty) that are
        // not awaiting payment.
        if (reservationBean.getVenues_id() == null || reservationBean.getVenues_id().equals("0") || reservationBean.getVenues_id().equals("") || reservationBean.getStatus_text().equals("待付款")) {

            holder.txt_card.setVisibility(View.GONE);
        } else {
            holder.txt_card.setVisibility(View.VISIBLE);
            if (reservationBean.getDaka() != null && reservationBean.getDaka().equals("1")) {
                holder.txt_card.setText("已打卡");
                // Clearing the listener stops a recycled view from keeping the check-in handler of
                // an earlier row.
                holder.txt_card.setOnClickListener(null);
            } else {
                holder.txt_card.setText("打卡");
                holder.txt_card.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {

                        // The scanner receives the order's rid and is started with request code 0.
                        Intent intent = new Intent(context,
                                CaptureActivity.class);
                        intent.putExtra("rid", reservationBean.getRid());
                        // With allPay "all", the parent activity starts the scanner, so the result
                        // goes to the parent's onActivityResult rather than to context.
                        if (allPay.equals("all")) {
                            context.getParent().startActivityForResult(intent, 0);
                        } else {
                            context.startActivityForResult(intent, 0);
                        }

                    }
                });
            }

        }

        // The row body and the status button share the same navigation, which follows the same
        // status order as the button labels above.
        holder.lrl_dianji.setOnClickListener(new OnListen(position));
        holder.txt_qufukuan.setOnClickListener(new OnListen(position));

        // The button text and the group-buy status are read now, after every section has set them,
        // and frozen into the listener.
        holder.txt_pingtuan.setOnClickListener(new PinTuanOnListen(holder.txt_pingtuan.getText().toString(), position, holder.txt_tingtuanstate.getText().toString()));

        return view;
    }


    /**
     * Keeps the bound position and reads the list again on each click, so it uses the entry's
     * current fields.
     */
    class OnListen implements OnClickListener {

        int position;

        public OnListen(int position) {
            this.position = position;
        }

        public void onClick(View view) {
            Intent intent = new Intent();
            // Trial entries open the activity screen with the goods id and an "if_try" marker;
            // GOTO.execute gets an extra true flag here only.
            if (list.get(position).getIf_try() != null && list.get(position).getIf_try().equals("1")) {
                intent.putExtra("id", list.get(position).getGoods_id());
                intent.putExtra("if_try", "if");
                GOTO.execute(context, ActivityActivity.class, intent,
                        true);
            } else {
                // For review, payment and attend, OrderDetailsActivity gets the rid plus a "type"
                // extra equal to the action; "隐藏" is passed when no action applies.
                if (list.get(position).getStatus_text().equals("待评论")) {

                    intent.putExtra("rid", list.get(position).getRid());
                    intent.putExtra("type", "去评价");
                    GOTO.execute(context, OrderDetailsActivity.class, intent);

                } else if (list.get(position).getStatus_text().equals("待付款")) {
                    intent.putExtra("rid", list.get(position).getRid());
                    intent.putExtra("type", "去付款");
                    GOTO.execute(context, OrderDetailsActivity.class, intent);
                } else if (list.get(position).getStatus_text().equals("待参加")) {
                    intent.putExtra("rid", list.get(position).getRid());
                    // The refund type depends only on drawback being "1", while the button label
                    // in getView also requires tuan_sta to be null.
                    if ("1".equals(list.get(position).getDrawback())) {
                        intent.putExtra("type", "申请退款");
                    } else {
                        intent.putExtra("type", "隐藏");
                    }
                    GOTO.execute(context, OrderDetailsActivity.class, intent);
                } else if (list.get(position).getGoodsName() == null || list.get(position).getGoodsName().equals("")) {
                    intent.putExtra("id", list.get(position).getShop_id());
                    GOTO.execute(context, NearbysXiangQingActivity.class, intent);
                } else {
                    intent.putExtra("rid", list.get(position).getRid());
                    intent.putExtra("type", "隐藏");
                    GOTO.execute(context, OrderDetailsActivity.class, intent);
                }

            }
        }

    }


    /**
     * Holds the button label and status text captured at bind time; the label alone selects the
     * action, and the status text becomes the share subtitle.
     */
    class PinTuanOnListen implements OnClickListener {

        String pintuan;
        int position;
        String zhuangtai;

        public PinTuanOnListen(String pintuan, int position, String zhuangtai) {
            this.pintuan = pintuan;
            this.position = position;
            this.zhuangtai = zhuangtai;
        }

        public void onClick(View view) {


            // Starting a group buy posts the rid with the token parameters and shows a progress
            // dialog until the reply or an error.
            if (pintuan.equals("发起拼团")) {
                final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.abc_slide_in_top);
                dialog.show();

                //拼团接口
                FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                String url = "https://www.shop-host.example/index.php?app=fatuan&client_type=APP&rid=" + list.get(position).getRid();
                Http.post(context, url, body, new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject t) throws JSONException {
                        dialog.dismiss();
                        // An error value of "1" means success; another value shows the server's
                        // content as the message; a missing value shows a generic failure.
                        String error = CommonUtil.getProString(t, "error");
                        if (error != null) {
                            if (error.equals("1")) {
                                ToastUtil.show(context, "发起拼团成功！", Toast.LENGTH_LONG);
                                // Empty or missing share text falls back to a sentence built from
                                // the goods name.
                                String share_contxt = list.get(position).getShare_contxt();
                                if (share_contxt == null || share_contxt.equals("")) {
                                    share_contxt = "我参加了" + "“" + list.get(position).getGoodsName() + "”";
                                }
                                // The new group serial comes from the reply's "content" and goes
                                // into the share link with the goods id; the image path is taken
                                // from the entry's default image.
                                ShareUtil.share(context, share_contxt, "拼团状态：拼团中", "http://www.shop-host.example/mobile/index.php?app=activity_tuan&client_type=APP&id=" +
                                        list.get(position).getGoods_id() + "&tuan_sn=" + CommonUtil.getProString(t, "content"), "http://www.shop-host.example/" + list.get(position).getDefaultImage(), null);
                            } else {
                                ToastUtil.show(context, CommonUtil.getProString(t, "content"), Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastUtil.show(context, "发起拼团失败！", Toast.LENGTH_LONG);
                        }

                    }

                    @Override
                    public void onError(Context context) {
                        ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                        dialog.dismiss();
                    }
                });
            } else if (pintuan.equals("邀请好友拼团")) {

                // The invite shares the entry's existing tuan_sn with the status text captured at
                // bind time, and makes no request.
                String share_contxt = list.get(position).getShare_contxt();
                if (share_contxt == null || share_contxt.equals("")) {
                    share_contxt = "我参加了" + "“" + list.get(position).getGoodsName() + "”";
                }
                ShareUtil.share(context, share_contxt, zhuangtai, "http://www.shop-host.example/mobile/index.php?app=activity_tuan&client_type=APP&id=" +
                        list.get(position).getGoods_id() + "&tuan_sn=" + list.get(position).getTuan_sn(), "http://www.shop-host.example/" + list.get(position).getDefaultImage(), null);

            }


        }

    }

    /**
     * Prefixes the countdown label to the formatted remaining time.
     */
    public void updateTextView(long aa, viewHoder holder) {
        holder.txt_pingtuantime.setText("拼团倒计时：" + formatTime(aa));
    }

    /**
     * Breaks milliseconds into days, hours, minutes and seconds, each from the remainder after the
     * larger units, e.g. 90061000 becomes 1 day, 1 hour, 1 minute and 1 second, "1天1小时1分1秒".
     */
    public String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        // Zero units are left out, e.g. 3600000 gives just "1小时", and anything under one second
        // gives an empty string.
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }

        return sb.toString();
    }


    /**
     * Caches the row's child views in the view tag so recycled rows skip repeated lookups.
     */
    private static class viewHoder {
        //价格
        TextView price;
        //商品
        TextView txt_title;
        //时间
        TextView txt_time;
        //活动地址
        TextView address;
        //订单状态
        TextView txt_n;
        //点击事件
        LinearLayout lrl_dianji;
        /**
         * The status-dependent action button: pay, review, refund, view order, view shop or view
         * details.
         */
        TextView txt_qufukuan;
        /**
         * The prefix before the price: the currency symbol or a consumption label.
         */
        TextView txt_fuhao;
        //拼团状态
        TextView txt_tingtuanstate;
        //距离拼团结束相差多长时间
        TextView txt_pingtuantime;
        //拼团
        TextView txt_pingtuan;
        //优惠
        TextView youhui;
        /**
         * The check-in button, shown only for orders with a venue.
         */
        TextView txt_card;
        //取消订单
        TextView txt_quxiao;
    }


}
