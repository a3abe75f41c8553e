/*
 * Hosts one fragment under a header title. Subclasses change both by overriding getTitleText and
 * getFragment, which onCreate calls as hooks.
 */
package com.fenlanix.hahaertong.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.fenlanix.hahaertong.fragment.ShouYeFragment;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 亲子活动：分类标签、地区选择和搜索（ShouYeFragment）
 */
public class HomeActivityActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_acticity);
        CommonUtil.back(this);
        ((TextView) findViewById(R.id.header)).setText(getTitleText());
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one. Adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.shouye, getFragment()).commit();
        }
    }

    protected String getTitleText() {
        return "亲子活动";
    }

    protected Fragment getFragment() {
        return new ShouYeFragment();
    }
}
