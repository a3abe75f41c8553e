/*
 * Opens the shared review screen for an order. Before handing off to the parent's onCreate, it
 * copies the store id and goods id saved in the "ord" preferences into its own launch Intent and
 * sets a fixed title.
 */
package com.fenlanix.hahaertong.photo.activity;

import android.os.Bundle;

import com.fenlanix.hahaertong.ui.NearbysPingJiaActivity;
import com.fenlanix.hahaertong.view.PreferencesUtil;

/**
 * 订单评价：商家和活动id由订单详情页存在"ord"里，其余同NearbysPingJiaActivity
 */
public class PingJiaActivity extends NearbysPingJiaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are written before super.onCreate so they are already in the Intent when
        // the parent's onCreate runs. The stored key store_id is passed on as shop_id, and any
        // shop_id, goods_id or title the caller supplied is replaced.
        getIntent().putExtra("shop_id", PreferencesUtil.getString(this, "store_id", "ord"));
        getIntent().putExtra("goods_id", PreferencesUtil.getString(this, "goods_id", "ord"));
        getIntent().putExtra("title", "评价");
        super.onCreate(savedInstanceState);
    }
}
