/*
 * Loads one store's detail record by the "id" extra and fills the page header, its counters and
 * two lists. onCreate binds the views, attaches a course adapter to the still-empty shared `list`,
 * shows a progress dialog and issues a GET request. The JsonDataInvoker callback then either shows
 * a toast on error or parses the response into NearbysXiangQingModel and fills the views from it.
 * Because `list` is filled in place once the response arrives, the course adapter has to be bound
 * to that same list instance before the request is made. On error the dialog is dismissed and the
 * views keep their layout defaults.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ListCourseAdapter;
import com.fenlanix.hahaertong.adapter.NearbysXiangQingAdapter;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel.Shop_act;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店介绍页面
 */
public class NearbysIntroduceActivity extends Activity {
    ImageView img_logo;
    ImageView img_renzheng;
    TextView img_guanzhu;
    TextView txt_liulan;
    TextView txt_yuyue;
    TextView shopName;
    TextView title;
    ScrollView scroll;
    ListView xiangqing_list;
    ListView jigou;
    /**
     * Holds this Activity so the anonymous callbacks can pass it to the toast, adapter and
     * navigation calls.
     */
    Activity context;
    /**
     * Owned by this activity and shared with jigouadapter; it stays empty until the response's
     * getAll() entries are appended.
     */
    List<ShopBean> list;
    ListCourseAdapter jigouadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_introduce_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        // The intent must carry extras with an "id" string; the value is appended to the request
        // query string as is.
        final String id = getIntent().getExtras().getString("id");
        title = (TextView) findViewById(R.id.title);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        img_renzheng = (ImageView) findViewById(R.id.img_renzheng);
        shopName = (TextView) findViewById(R.id.shopName);
        img_guanzhu = (TextView) findViewById(R.id.img_guanzhu);
        txt_liulan = (TextView) findViewById(R.id.txt_liulan);
        txt_yuyue = (TextView) findViewById(R.id.txt_yuyue);
        xiangqing_list = (ListView) findViewById(R.id.xiangqing_list);
        jigou = (ListView) findViewById(R.id.jigou);
        scroll = (ScrollView) findViewById(R.id.scroll);
        list = new ArrayList<>();
        // Bound to the empty list now, so the addAll plus notifyDataSetChanged in the callback is
        // enough to show the courses later.
        jigouadapter = new ListCourseAdapter(context, list);
        jigou.setAdapter(jigouadapter);
        // Kept final so both callback branches can dismiss it once the request ends.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        dialog.show();
        Http.get(context, "http://www.store-portal.example/index.php?app=store_api&act=get_store&store_id=" + id, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject json_data) throws JSONException {
                final NearbysXiangQingModel nearbysXiangQingModel = new NearbysXiangQingModel();
                nearbysXiangQingModel.parseJson(json_data);
                dialog.dismiss();
                title.setText(nearbysXiangQingModel.getStore_name());
                shopName.setText(nearbysXiangQingModel.getStore_name());
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.brand_img_default)
                        .showImageOnFail(R.drawable.brand_img_default)
                        .build();
                ImageLoader.getInstance()
                        .displayImage(nearbysXiangQingModel.getStore_logo(), img_logo, options);
                // Only the exact string "0" hides the certification badge and shows the
                // uncertified label; any other value is spliced into the label, e.g. "3" yields
                // 育儿帮第3年.
                if (nearbysXiangQingModel.getAge() != null && nearbysXiangQingModel.getAge().equals("0")) {
                    img_renzheng.setVisibility(View.GONE);
                    img_guanzhu.setText("未认证");
                } else {
                    img_guanzhu.setText("育儿帮第" + nearbysXiangQingModel.getAge() + "年");
                }
                try {
                    // The view count is capped for display: 99999 shows "99999" and 100000 shows
                    // "100000+". A null or non-numeric value makes parseInt throw
                    // NumberFormatException, and the count then shows "0".
                    int num = Integer.parseInt(nearbysXiangQingModel.getViews());
                    if(num<100000){
                        txt_liulan.setText(num+"");
                    }else{
                        txt_liulan.setText("100000+");
                    }
                } catch (NumberFormatException e) {
                    txt_liulan.setText("0");
                }
                txt_yuyue.setText(nearbysXiangQingModel.getAllreservation());
                // The listener is registered inside the callback so it captures the parsed model;
                // it opens NearbysFenXiaoQuActivity with the description under "web" and the store
                // name under "title".
                findViewById(R.id.lin_jieshao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("web", nearbysXiangQingModel.getDescription());
                        intent1.putExtra("title", nearbysXiangQingModel.getStore_name());
                        GOTO.execute(context, NearbysFenXiaoQuActivity.class, intent1);
                    }
                });
                // Builds one flat list for xiangqing_list: for each non-null section, a header row
                // followed by at most two entries. The header's isnum is "1" when the section has
                // more than two entries. For example, 5 activities give a header with isnum "1"
                // plus entries 0 and 1, while 2 activities give a header with isnum "0" plus both
                // entries. An empty but non-null section still adds its header.
                ArrayList<Shop_act> listitem = new ArrayList<Shop_act>();
                if (nearbysXiangQingModel.getShop_act() != null) {
                    Shop_act shop_act = new Shop_act();
                    shop_act.setGoods_name("活动");
                    shop_act.setType("真他妈是sb");
                    if (nearbysXiangQingModel.getShop_act().size() > 2) {
                        shop_act.setIsnum("1");
                        listitem.add(shop_act);
                        listitem.add(nearbysXiangQingModel.getShop_act().get(0));
                        listitem.add(nearbysXiangQingModel.getShop_act().get(1));
                    } else {
                        shop_act.setIsnum("0");
                        listitem.add(shop_act);
                        listitem.addAll(nearbysXiangQingModel.getShop_act());
                    }
                }
                // Same layout for the course/service section, appended after the activity rows.
                if (nearbysXiangQingModel.getShop_edu() != null) {
                    Shop_act shop_act = new Shop_act();
                    shop_act.setGoods_name("课程/服务");
                    shop_act.setType("真他妈是sb");
                    if (nearbysXiangQingModel.getShop_edu().size() > 2) {
                        shop_act.setIsnum("1");
                        listitem.add(shop_act);
                        listitem.add(nearbysXiangQingModel.getShop_edu().get(0));
                        listitem.add(nearbysXiangQingModel.getShop_edu().get(1));
                    } else {
                        shop_act.setIsnum("0");
                        listitem.add(shop_act);
                        listitem.addAll(nearbysXiangQingModel.getShop_edu());
                    }
                }
                NearbysXiangQingAdapter nearbyXiangQingAdapter = new NearbysXiangQingAdapter(context, listitem, nearbysXiangQingModel, nearbysXiangQingModel.getStore_name(), 1);
                xiangqing_list.setAdapter(nearbyXiangQingAdapter);
                // Fills the list shared with jigouadapter in place; the adapter only redraws after
                // the notify call.
                list.addAll(nearbysXiangQingModel.getAll());
                jigouadapter.notifyDataSetChanged();
                // Returns the page to the top after the lists have been filled.
                scroll.scrollTo(0, 0);
                scroll.smoothScrollTo(0, 0);
            }

        });
    }

}
