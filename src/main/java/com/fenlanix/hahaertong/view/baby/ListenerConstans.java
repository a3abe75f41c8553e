package com.fenlanix.hahaertong.view.baby;

/**
 * 宝贝秀页面间共用的监听
 */
public class ListenerConstans {

	/** 当前的活动分页页面 */
	public static ViewPagerListener mQunZuPager;
}
