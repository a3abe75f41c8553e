/*
 * Shows the signed-in user's favourited activities as a paged list built on PageLoaderActivity.
 * When signed out, onCreate records this screen and its intent with HistoryActivityStack so login
 * can come back here, opens ShouJiUI and returns. Otherwise it sets the layout and calls init,
 * which fills the inherited params with token values before super.init(true). The getter overrides
 * give the base class the ActivityBean parse type, the adapter over the shared list, the
 * MY_FAVOR_ACTIVITY endpoint and the list view.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.ListActivityAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.SiteUrl;

/**
 * 我收藏的活动
 */
public class MyFavorActivityUI extends PageLoaderActivity {


    private Activity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack
                    .setLoginBack(MyFavorActivityUI.class,
                            this.getIntent());
            GOTO.execute(context, ShouJiUI.class,
                    new Intent(), true);
            // Returning here skips setContentView and init, so no list or request is set up while
            // signed out.
            return;
        }

        setContentView(R.layout.my_favor_activity);
        init();
    }


    @Override
    public void init() {
        // Assigned ahead of super.init(true), so the token parameters are already in place when
        // the base class initializes.
        params = AuthenticationContext.getUserAuthentication().getTokenMapParams();
        super.init(true);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new ActivityBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // The adapter wraps the inherited list, so it shows whatever the list holds; its third
        // argument is passed as null.
        return new ListActivityAdapter(context, list, null);
    }

    @Override
    public String getUrl() {
        return SiteUrl.MY_FAVOR_ACTIVITY;
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.list);
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }
}
