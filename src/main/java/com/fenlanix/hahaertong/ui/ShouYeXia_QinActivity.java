package com.fenlanix.hahaertong.ui;

/**
 * 首页某一分类的亲子活动列表（name为标题，cate_id为分类）
 */
public class ShouYeXia_QinActivity extends HomeActivityActivity {

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected String getUrl() {
        return super.getUrl() + "&cate_id=" + getIntent().getStringExtra("cate_id");
    }
}
