/*
 * NoPreloadViewPager subclass for the lower area of the baby-show page, created from XML through
 * its two-argument constructor.
 */
package com.fenlanix.hahaertong.view.baby;

import android.content.Context;
import android.util.AttributeSet;

import com.fenlanix.lgc.view.NoPreloadViewPager;

/**
 * 宝贝秀活动页下方的不预加载ViewPager
 */
public class BabyChildViewPager extends NoPreloadViewPager {

    public BabyChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
