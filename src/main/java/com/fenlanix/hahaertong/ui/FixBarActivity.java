package com.fenlanix.hahaertong.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 票务详情页的基类
 */
public class FixBarActivity extends FragmentActivity {
}
