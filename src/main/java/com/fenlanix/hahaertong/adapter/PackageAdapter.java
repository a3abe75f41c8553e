/*
 * Lists the specs of an activity as packages to buy and starts the purchase flow when a row or its
 * button is tapped. getView reuses rows through a viewHoder tag and sets the group-buy badge, the
 * coupon note, the card-use count and the price from the spec and the shared ActivityBean. In
 * points mode it swaps the price for the point cost. Each tap builds an Intent from the spec and
 * the constructor values. If the spec belongs to goodsid, the tap goes straight to
 * XuanZeShuLiangActivity; otherwise it fetches the spec's item list over HTTP and picks the next
 * screen from the reply.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hq.adsdk.maindafa.R;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.bean.SpecBean;
import com.fenlanix.hahaertong.ui.SampleTimesSquareActivity;
import com.fenlanix.hahaertong.ui.XuanZeShuLiangActivity;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageAdapter extends BaseAdapter {

    Context context;
    ActivityBean bean;
    PinTuanUserBean person;
    private final ArrayList<ActivityBean.Spec> list;
    /**
     * title and isyouhuiquan are passed unchanged into the Intent. jifen is passed too, and when
     * it equals 积分 (points) it also switches rows to points mode. goodsid decides whether a tap
     * needs the network request.
     */
    String title, goodsid, isyouhuiquan, jifen;
    /**
     * Gates the coupon and card-count notes and is passed on in the Intent.
     */
    boolean isusr;

    public PackageAdapter(Context context, ArrayList<ActivityBean.Spec> list, boolean isusr, String goodsid, String title, ActivityBean bean, String isyouhuiquan, String jifen) {
        this.context = context;
        this.list = list;
        this.isusr = isusr;
        this.bean = bean;
        this.isyouhuiquan = isyouhuiquan;
        this.title = title;
        this.goodsid = goodsid;
        this.jifen = jifen;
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
        viewHoder hoder = null;
        if (convertView == null) {
            hoder = new viewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.abc_dialog_title_material, null);
            hoder.package_name = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.package_name);
            hoder.rlr = (RelativeLayout) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.rlr);
            hoder.package_price = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.package_price);
            hoder.package_button = (Button) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.package_button);
            hoder.pintuan = (ImageView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.pintuan);
            hoder.txt_coupons = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_coupons);
            hoder.txt_num = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_num);
            hoder.txt_fuhao = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_fuhao);
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }

        // A spec with a non-empty tuan_price, while the activity's tuan_status is "0", shows the
        // group-buy badge and labels the button 直接购买 (buy directly) instead of 立即购买 (buy now).
        // Both branches set the badge because rows are recycled.
        if (!list.get(position).getTuan_price().equals("") && bean.getTuan_status().equals("0")) {
            hoder.pintuan.setVisibility(View.VISIBLE);
            hoder.package_button.setText("直接购买");
        } else {
            hoder.package_button.setText("立即购买");
            hoder.pintuan.setVisibility(View.GONE);
        }

        if (bean.getUse_coupon() != null && bean.getUse_coupon().equals("1") && isusr)
            hoder.txt_coupons.setVisibility(View.VISIBLE);
        else
            hoder.txt_coupons.setVisibility(View.GONE);

        // With use_nums "1" and isusr set, a spec whose getNums is 3 reads 用卡消耗3次 (uses the card 3
        // times).
        if (bean.getUse_nums() != null && bean.getUse_nums().equals("1") && isusr) {
            hoder.txt_num.setText("用卡消耗" + list.get(position).getNums() + "次");
            hoder.txt_num.setVisibility(View.VISIBLE);
        } else {
            hoder.txt_num.setVisibility(View.GONE);
        }
        hoder.package_name.setText(list.get(position).getSpec_name());
        hoder.package_price.setText(list.get(position).getPrice());

        // A new Click is set on every bind, which replaces the listener that a recycled row held
        // for its old position.
        hoder.rlr.setOnClickListener(new Click(position));
        hoder.package_button.setOnClickListener(new Click(position));
        // 积分兑换：隐藏价格相关标识，显示所需积分
        if (jifen.equals("积分")) {
            // This block runs after the earlier branches, so it overrides them. In points mode the
            // badge, coupon and card notes are hidden even when their conditions hold, and a spec
            // with marks 200 shows 200积分 in place of the price.
            hoder.txt_fuhao.setVisibility(View.GONE);
            hoder.pintuan.setVisibility(View.GONE);
            hoder.txt_coupons.setVisibility(View.GONE);
            hoder.txt_num.setVisibility(View.GONE);
            hoder.package_price.setText(list.get(position).getMarks() + "积分");
        }


        return convertView;
    }

    private static class viewHoder {

        TextView package_name;
        Button package_button;
        TextView package_price;
        RelativeLayout rlr;
        ImageView pintuan;
        TextView txt_coupons, txt_num, txt_fuhao;
    }

    /**
     * Captures the row position at bind time; onClick reads the spec from list at that position
     * when the row is tapped.
     */
    private class Click implements View.OnClickListener {
        int position;

        public Click(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Declared final so that the HTTP callback can add item_id and rewrite place and date
            // on the same Intent before starting the next screen.
            final Intent intent = new Intent();
            intent.putExtra("spec_id", list.get(position).getSpec_id());
            intent.putExtra("price", list.get(position).getPrice());
            intent.putExtra("goodsId", list.get(position).getGoods_id());
            intent.putExtra("txt_yearcard", list.get(position).getSpec_name());
            intent.putExtra("isusr", isusr);
            intent.putExtra("isyear", 0);
            intent.putExtra("title", title);
            intent.putExtra("date", bean.getDate());
            intent.putExtra("place", bean.getPlace());
            intent.putExtra("adult_num", list.get(position).getAdult_num());
            intent.putExtra("child_num", list.get(position).getChild_num());
            intent.putExtra("isyouhuiquan", isyouhuiquan);
            intent.putExtra("jifencome", jifen);
            intent.putExtra("person", person);


            // When goodsid equals the spec's goods_id, no lookup is needed and
            // XuanZeShuLiangActivity opens with the Intent as built.
            if (goodsid.equals(list.get(position).getGoods_id())) {

                GOTO.execute((Activity) context, XuanZeShuLiangActivity.class, intent);
            } else {
                // The dialog stays up until the reply or the error arrives, and each callback
                // dismisses it.
                final CustomProgressDialog dialog = new CustomProgressDialog(context, "跳转中", R.anim.abc_slide_in_top);
                dialog.show();
                // Requests the item list for this spec_id, tagged with this Click so that the
                // request can be cancelled by tag.
                OkHttpUtils.get("http://www.shop.example/index.php?app=postinfo&act=get_itemlist&spec_id=" + list.get(position).getSpec_id()).tag(this)
                        .execute(new BeanCallBack<String>() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dialog.dismiss();
                                try {
                                    // The reply is tried first as a JSON object. An object with a
                                    // content key is a message, shown as a toast, and the flow
                                    // stops there. An object without that key ends with no
                                    // navigation.
                                    JSONObject object = new JSONObject(s);
                                    if (object.has("content")) {
                                        ToastUtil.show(context, object.getString("content"), 1);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    // 返回的不是对象时按场次列表解析
                                    List<SpecBean> list1 = new Gson().fromJson(s, new TypeToken<List<SpecBean>>() {
                                    }.getType());
                                    // The reply is read as a SpecBean list only when it does not
                                    // parse as an object. With exactly one entry, its item_id is
                                    // added, place and date get the prefixes 活动地点 (activity place)
                                    // and 活动时间 (activity time) using that entry's date, and
                                    // XuanZeShuLiangActivity opens. With zero or several entries,
                                    // SampleTimesSquareActivity opens instead.
                                    if (list1.size() == 1) {
                                        intent.putExtra("item_id", list1.get(0).getItem_id());
                                        intent.putExtra("place", "活动地点：" + bean.getPlace());
                                        intent.putExtra("date", "活动时间：" + list1.get(0).getDate());
                                        GOTO.execute((Activity) context, XuanZeShuLiangActivity.class, intent);
                                        return;
                                    } else {
                                        GOTO.execute((Activity) context, SampleTimesSquareActivity.class, intent);
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // A failed request shows 网络中断，请稍后再试 (network interrupted, please
                                // try again later) and closes the dialog without navigating.
                                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                                dialog.dismiss();
                            }
                        });
            }

        }
    }
}
