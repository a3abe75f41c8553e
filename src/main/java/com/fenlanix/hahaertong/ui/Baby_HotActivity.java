/*
 * Shows a paged list of popular baby recordings from a URL given in the launching intent's "url"
 * extra, on top of BabyPageLoaderActivity. onCreate sets the layout, logs an analytics event,
 * wires the record button to open RecordUI for a result, adds the signed-in user's credentials to
 * params, and then calls init(). When a launched screen returns, credentials are re-read and the
 * list reloaded, and result code 112 marks one row as liked in place.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.BabyDataBean;

/**
 * 人气宝贝
 */
public class Baby_HotActivity extends BabyPageLoaderActivity {

    /**
     * Set in onCreate before init(), because getAdapter() and getUrl() use it while init runs.
     */
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_fragment);
        context = this;
        StatService.trackCustomEvent(context, "babyHotID", "录音宝贝秀热门");
        findViewById(R.id.img_luyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.trackCustomEvent(context, "recordID", "录音");
                Intent intent = new Intent(context, RecordUI.class);
                context.startActivityForResult(intent, 115);
            }
        });
        // Credentials go into params before init() so the first page request carries them;
        // signed-out users send none.
        if (AuthenticationContext.isAuthenticated()) {
            params.put("username", AuthenticationContext.getUserAuthentication().getUsername());
            params.put("token", AuthenticationContext.getUserAuthentication().getToken());
            params.put("click", "aaa");
        }
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned result, reloading from the first page whenever the user is
        // signed in.
        if (AuthenticationContext.isAuthenticated()) {
            params.put("username", AuthenticationContext.getUserAuthentication().getUsername());
            params.put("token", AuthenticationContext.getUserAuthentication().getToken());
            params.put("click", "aaa");
            refresh();
        }
        // Marks the row at the "position" extra (0 if absent) as liked and bumps its kudos string,
        // e.g. "7" becomes "8".
        if (resultCode == 112) {
            BabyDataBean bean = (BabyDataBean) list.get(data.getIntExtra("position", 0));
            bean.setLike("1");
            bean.setKudos((Integer.parseInt(bean.getKudos())+1)+"");
            list.set(data.getIntExtra("position", 0), bean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public JsonParser getInstanceBean() {
        return new BabyDataBean();
    }


    @Override
    public BaseAdapter getAdapter() {
        return new RecordListAdapter(context, list);
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
    }

    @Override
    public RelativeLayout getDuanView() {
        return (RelativeLayout) findViewById(R.id.rel_duanwang);
    }

    @Override
    public String getUrl() {
        // Read during init(), so the launching intent must carry a "url" extra.
        return context.getIntent().getExtras().getString("url");
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.list);
    }
}
