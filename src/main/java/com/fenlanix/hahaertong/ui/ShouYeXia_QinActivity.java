/*
 * Reuses HomeActivityActivity's layout, but takes the title from the name extra and shows
 * ShouYeFragment_All with the cate_id extra passed as its key argument.
 */
package com.fenlanix.hahaertong.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenlanix.hahaertong.fragment.ShouYeFragment_All;

/**
 * 首页某一分类的亲子活动列表（name为标题，cate_id为分类）
 */
public class ShouYeXia_QinActivity extends HomeActivityActivity {

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected Fragment getFragment() {
        Fragment f = new ShouYeFragment_All();
        Bundle b = new Bundle();
        // If cate_id is missing, key is stored as null.
        b.putString("key", getIntent().getStringExtra("cate_id"));
        f.setArguments(b);
        return f;
    }
}
