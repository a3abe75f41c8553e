/*
 * Hosts MyFavorListenUI inside a ViewPager as an activity embedded in this ActivityGroup. A
 * signed-out user is redirected to ShouJiUI, with this screen recorded for the return. A signed-in
 * user gets the layout, a status-bar colour and the back handler from CommonUtil, and then
 * viewpagefun sets up the pager.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */

public class MyFavorUI extends ActivityGroup {

    Activity context;
    private LinearLayout body;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack
                    .setLoginBack(MyFavorUI.class,
                            this.getIntent());
            GOTO.execute(context, ShouJiUI.class,
                    new Intent(), true);
            return;
        }

        setContentView(R.layout.my_favor);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        // The back handling and pager setup run only after setContentView, because both look up
        // views in this layout.
        CommonUtil.back(context);
        viewpagefun();
    }

    /**
     * pager页初始化
     */
    public void viewpagefun() {
        // The pager has exactly one page: the decor view of MyFavorListenUI, which the local
        // activity manager starts under the id "my_study".
        ViewPager page = (ViewPager) findViewById(R.id.page);
        List<View> viewlist = new ArrayList<View>();// 将要分页显示的View装入数组中
        Intent tent = new Intent();
        tent.setClass(context, MyFavorListenUI.class);
        tent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The embedded activity's window decor view becomes the page view; the local activity
        // manager keeps that activity running inside this group.
        viewlist.add(getLocalActivityManager().startActivity("my_study", tent).getDecorView());
        MyPagerAdapter mypager = new MyPagerAdapter(viewlist);
        page.setAdapter(mypager);
    }
}
