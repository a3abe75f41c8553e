/*
 * Shows a pull-to-refresh list of activities fetched over HTTP and opens a detail screen for the
 * tapped entry. onCreate wires the views and adapter around one shared list, then calls initData,
 * which the refresh gesture and taps on the offline banner also call. A successful response clears
 * and refills that list in place and notifies the adapter. A failed request shows the banner and a
 * toast. Both callbacks dismiss the progress dialog and stop the refresh spinner.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.BabyActAdapter;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝活动activity
 */
public class Baby_ActActivity extends Activity {
    Activity context;
    ListView listview;
    BabyActAdapter adapter;
    /**
     * The adapter is built on this same list object, so it must be cleared and filled in place,
     * never reassigned, or the adapter would keep showing the old items.
     */
    List<VoiceActivityBean> listbean;
    RelativeLayout rel_duanwang;
    ImageView img_luyin;
    CustomProgressDialog dialog;
    SwipeRefreshLayout swiprefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_fragment);
        context = this;
        img_luyin = (ImageView) findViewById(R.id.img_luyin);
        img_luyin.setVisibility(View.GONE);
        rel_duanwang = (RelativeLayout) findViewById(R.id.rel_duanwang);
        swiprefresh = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634")); // 设置下拉进度条的颜色
        swiprefresh.setOnRefreshListener(refreshListener); // 设置下拉刷新监听器
        // Shown only when the user retries from the offline banner; the first load and
        // pull-to-refresh rely on the swipe spinner instead.
        dialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
        listbean = new ArrayList<>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new BabyActAdapter(context, listbean);
        listview.setAdapter(adapter);
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns true so the key event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call sets a new click listener on the banner, replacing the previous one, so tapping it
     * always retries the fetch with the dialog shown.
     */
    private void is_duanwang(boolean is) {
        if (is) {
            rel_duanwang.setVisibility(View.VISIBLE);
        } else {
            rel_duanwang.setVisibility(View.GONE);
        }
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                initData();
            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            initData();
        }
    };

    void initData() {
        OkHttpUtils.get("http://learn.kidsapp.example/index.php?app=record&act=list_activity").execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                is_duanwang(true);
                dialog.dismiss();
                swiprefresh.setRefreshing(false);
                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                is_duanwang(false);
                dialog.dismiss();
                swiprefresh.setRefreshing(false);
                // Clearing first makes a refresh replace the items rather than append to them.
                listbean.clear();
                try {
                    JSONObject json = new JSONObject(s);
                    // A body without a "data" array throws JSONException and reaches the catch
                    // below.
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        VoiceActivityBean bean = new VoiceActivityBean();
                        // If element 1 of a 3-element array is not an object, getJSONObject throws
                        // after element 0 was added, so the catch redraws a list holding 1 item.
                        bean.parseJson(array.getJSONObject(i));
                        listbean.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    // The listener is set again after every successful load. The click position
                    // indexes listbean directly because the adapter is backed by the same list.
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", listbean.get(i));
                            GOTO.execute(context, BabyActItemActivity.class, intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    ToastUtil.show(context, "数据加载失败，请稍后再试", Toast.LENGTH_LONG);
                }
            }
        });
    }
}
