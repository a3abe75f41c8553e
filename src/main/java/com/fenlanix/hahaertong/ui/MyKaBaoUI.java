/*
 * Shows the signed-in user's cards in a list. onCreate clears two BootUI fields, redirects
 * signed-out users to ShouJiUI, wires the back button and binds KaBaoAdapter to mkaList. initView
 * then posts the token parameters and appends each returned card to mkaList. KaBaoAdapter renders
 * each KaBaoModel's name, remaining uses or coupons, validity period and number. The row and a
 * view button open OrderDetailsActivity for the card's rid, and a booking button opens
 * CardActChangGuanActivity. Both the on-screen back button and the hardware back key start
 * HaHaErTongActivity with numpage 3 instead of finishing.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.KaBaoModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡包界面
 */
public class MyKaBaoUI extends Activity {

    Activity context;
    KaBaoAdapter mAdapter;
    /**
     * Raw list shared with mAdapter; initView's callback fills it with KaBaoModel objects.
     */
    List mkaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_kabao);
        context = this;
        StatusBarUtil.setColor(context, getResources().getColor(R.color.daohanglan_e), 0);
        // Both BootUI static fields are reset on every creation before the sign-in check, so they
        // are cleared even when the user is sent to log in.
        BootUI.date_type = "";
        BootUI.date_id = "";
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack
                    .setLoginBack(MyKaBaoUI.class,
                            this.getIntent());
            GOTO.execute(context, ShouJiUI.class,
                    new Intent(), true);
            return;
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens HaHaErTongActivity with numpage 3. This handler does not call finish, so
                // this activity stays beneath it.
                Intent tent = new Intent(context,
                        HaHaErTongActivity.class);
                tent.putExtra(
                        "numpage", 3);
                startActivity(tent);

            }

        });

        ListView list = (ListView) findViewById(R.id.list);
        mkaList = new ArrayList();
        mAdapter = new KaBaoAdapter(this, mkaList, R.layout.kabao_list_item);
        list.setAdapter(mAdapter);
        // Runs after the adapter is bound, so the callback only has to append to mkaList and
        // notify.
        initView();
    }

    private void initView() {
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

        final CustomProgressDialog loading;
        // The dialog is shown before the request and dismissed in both the error and success
        // callbacks.
        loading = new CustomProgressDialog(this,
                "提交中", R.anim.hei_loading);
        loading.show();
        OkHttpUtils.post("https://www.kids.example/mobile/index.php?app=mmy_card&act=get_json&client_type=APP")
                .requestBody(params.build())
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        loading.dismiss();
                        ToastUtil.show(context, "网络中断，请稍后再试", 1);

                    }

                    @Override
                    public void onSuccess(String bean, Call call, Response response) {

                        try {
                            // Dismissed before parsing, so a JSONException still leaves the dialog
                            // closed. That exception is only printed; any cards added before it
                            // stay in mkaList without a notify.
                            loading.dismiss();
                            JSONArray array = new JSONArray(bean);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                KaBaoModel term = new KaBaoModel();
                                term.parseJson(object1);
                                mkaList.add(term);
                            }
                            mAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. Returning true stops the default finish, so the key
        // behaves like the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent tent = new Intent(context, HaHaErTongActivity.class);
            tent.putExtra("numpage", 3);
            startActivity(tent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner, non-static class, so its listeners can reach MyKaBaoUI.this.context; convert fills
     * one row from the holder and its KaBaoModel.
     */
    public class KaBaoAdapter extends MyLBaseAdapter<KaBaoModel> {

        public KaBaoAdapter(Context context, List<KaBaoModel> mkaList, int layoutId) {
            super(context, mkaList, layoutId);
        }

        /**
         * These fields are overwritten on each convert call, so they refer only to the row
         * currently being bound.
         */
        private TextView txt_name;
        private TextView txt_num;
        private TextView txt_time;
        private TextView txt_code;
        private TextView txt_yuyue;
        private TextView txt_see;


        @Override
        public void convert(ViewHolder holder, final KaBaoModel mka, int position) {

            RelativeLayout rel_bj = holder.findViewById(R.id.rel_bj);
            txt_name = holder.findViewById(R.id.txt_name);
            txt_num = holder.findViewById(R.id.txt_num);
            txt_time = holder.findViewById(R.id.txt_time);
            txt_code = holder.findViewById(R.id.txt_code);
            txt_yuyue = holder.findViewById(R.id.txt_yuyue);
            txt_see = holder.findViewById(R.id.txt_see);

            txt_name.setText(mka.getCard_name());
            // A null, empty or "0" nums switches to coupon text, where each coupon adds its count,
            // "张", its amount and a space; e.g. count 2 with amount "10" appends "2张10 ". With
            // null coupons it shows zero remaining uses; an empty coupon list leaves only the
            // prefix.
            if (mka.getNums() == null || mka.getNums().equals("") || mka.getNums().equals("0")) {
                String own_coupon = "剩余抵用券：";
                if (mka.getCoupons() != null) {
                    for (int i = 0; i < mka.getCoupons().size(); i++) {
                        own_coupon += mka.getCoupons().get(i).getCount() + "张" + mka.getCoupons().get(i).getAmount() + " ";
                    }
                } else {
                    own_coupon = "剩余次数：0次";
                }
                txt_num.setText(own_coupon);
            } else {
                // Otherwise nums is shown as it is, e.g. "5" gives "剩余次数：5次".
                txt_num.setText("剩余次数：" + mka.getNums() + "次");
            }
            // Only the exact string "valid" selects the first background; any other value selects
            // the second.
            if (mka.getInvalid().equals("valid")) {
                rel_bj.setBackgroundResource(R.drawable.nk_kabaobg1);
            } else {
                rel_bj.setBackgroundResource(R.drawable.nk_kabaobg2);
            }
            txt_time.setText("有效时间：" + mka.getStar_time() + "～" + mka.getEnd_time());
            txt_code.setText("NO." + mka.getCard_num());
            // The card background and the view button both open the same order details for this
            // card's rid.
            rel_bj.setOnClickListener(new ShowOrderListener(mka.getRid()));
            txt_see.setOnClickListener(new ShowOrderListener(mka.getRid()));
            txt_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent tent1 = new Intent();
                    tent1.putExtra("type", "changguan");
                    // The booking intent carries constant extras, the same for every card.
                    tent1.putExtra("id", "000");
                    GOTO.execute(MyKaBaoUI.this.context,
                            CardActChangGuanActivity.class, tent1);
                }
            });
        }

        /**
         * Holds the rid captured at bind time, so each row's listener opens the order for its own
         * card.
         */
        private final class ShowOrderListener implements View.OnClickListener {
            String rid;

            public ShowOrderListener(String rid) {
                this.rid = rid;
            }

            @Override
            public void onClick(View v) {
                Intent tent = new Intent();
                tent.putExtra("rid", rid);
                tent.putExtra("type", "隐藏");
                GOTO.execute(MyKaBaoUI.this.context,
                        OrderDetailsActivity.class, tent);
            }

        }
    }
}
