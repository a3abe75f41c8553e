/*
 * Lists the signed-in user's favourited team tickets through PageLoaderActivity and opens
 * TicketsUI for a tapped row. When signed out, onCreate records this screen and its intent with
 * HistoryActivityStack, opens ShouJiUI and returns. Otherwise it sets the layout and runs init,
 * which fills params with the token map, attaches the row listener, then calls super.init(true).
 * The overrides supply TicketsBean as the parse type, ListTicketsAdapter over the shared list and
 * the MY_FAVOR_TICKETS endpoint.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.ListTicketsAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.utils.SiteUrl;

/**
 * 我收藏的团队票
 */
public class MyFavorTicketsUI extends PageLoaderActivity {


    private Activity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack
                    .setLoginBack(MyFavorTicketsUI.class,
                            this.getIntent());
            GOTO.execute(context, ShouJiUI.class,
                    new Intent(), true);
            // Returning here keeps a signed-out user from reaching setContentView and init.
            return;
        }

        setContentView(R.layout.my_favor_tickets);
        init();
    }

    @Override
    public void init() {
        // Must be filled before super.init(true), which is called at the end of this method.
        params = AuthenticationContext.getUserAuthentication().getTokenMapParams();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the list is empty.
                if(list.size() == 0){
                    return;
                }
                // The offset of one assumes a row above the data, so position 1 maps to list
                // element 0. The cast holds while the list contains the TicketsBean objects that
                // getInstanceBean creates.
                TicketsBean bean = (TicketsBean) list.get(position-1);
                Intent intent = new Intent();
                intent.putExtra("id",bean.getTeamId());
                GOTO.execute(context,TicketsUI.class,intent);
            }
        });
        super.init(true);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new TicketsBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new ListTicketsAdapter(context,list);
    }

    @Override
    public String getUrl() {
        return SiteUrl.MY_FAVOR_TICKETS;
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
