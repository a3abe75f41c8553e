/*
 * Hosts four child activities (hot, new, local and activity lists) as pages of a ViewPager, with a
 * RadioGroup tab bar kept in step in both directions. Swiping a page checks its radio button;
 * checking a button moves the pager and recolours the tabs. onResume reads the "localRefresh"
 * preference, and when it is "yes" it discards the children, rebuilds the pages and opens the
 * local page. initpage clears that flag first, so each setting causes one rebuild.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.stat.StatService;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class BabyActivity extends ActivityGroup {
	Activity context;
	ViewPager pagerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baobeixiu_activity);
		StatusBarUtil.setColor(BabyActivity.this, getResources().getColor(R.color.tongzhilan), 0);
		context = this;
		CommonUtil.back(context);
		initpage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fallback value is "localRefresh", so a missing preference never equals "yes".
		String localRefresh = PreferencesUtil.getString(context, "localRefresh", "localRefresh");
		if (localRefresh.equals("yes")) {
			// Discards the embedded children before initpage starts them again under the same ids.
			this.getLocalActivityManager().removeAllActivities();
			initpage();
			pagerView.setCurrentItem(2);
		}

	}

	// viewpage内容的加载
	protected void initpage() {
		PreferencesUtil.saveClear(context, "localRefresh");
		pagerView = (ViewPager) findViewById(R.id.page);
		// 得到要显示的四个View标签
		View baoguanpiece;
		// The order of adds fixes the page indices (0 hot, 1 new, 2 local, 3 activity), and both
		// listeners below rely on that mapping.
		List<View> pageview = new ArrayList<View>();
		Intent baoguanpieceIn = new Intent();
		baoguanpieceIn.setClass(this, Baby_HotActivity.class);
		baoguanpieceIn.putExtra("url", "http://learn.kidsplace.example/index.php?app=record&act=query&order=kudos");
		baoguanpieceIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Each child is started under its own id and its decor view becomes one page; the hot, new
		// and activity children each get a list address in "url", and the local child gets none.
		baoguanpiece = getLocalActivityManager().startActivity("hot_baby", baoguanpieceIn).getDecorView();
		pageview.add(baoguanpiece);

		Intent buyIn = new Intent();
		buyIn.putExtra("url", "http://learn.kidsplace.example/index.php?app=record&act=query&order=add_time");
		buyIn.setClass(this, Baby_NewActivity.class);
		buyIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		baoguanpiece = getLocalActivityManager().startActivity("new_baby", buyIn).getDecorView();
		pageview.add(baoguanpiece);

		Intent upayIn = new Intent();
		upayIn.setClass(this, Baby_LocalActivity.class);
		upayIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		baoguanpiece = getLocalActivityManager().startActivity("local_baby", upayIn).getDecorView();
		pageview.add(baoguanpiece);

		Intent mineIn = new Intent();
		mineIn.putExtra("url", "http://learn.kidsplace.example/index.php?app=chinese");
		mineIn.setClass(this, Baby_ActActivity.class);
		mineIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		baoguanpiece = getLocalActivityManager().startActivity("activity_baby", mineIn).getDecorView();
		pageview.add(baoguanpiece);

		// 数据适配器
		MyPagerAdapter mpAdapter = new MyPagerAdapter(pageview);
		pagerView.setAdapter(mpAdapter);
		// The group listener is registered only further down, so checking this button here does
		// not fire it, and its highlight colour is set by hand.
		RadioButton sx = (RadioButton) findViewById(R.id.hot_baby);
		sx.setChecked(true);
		sx.setTextColor(getResources().getColor(R.color.zhuse2));
		// Swiping checks the matching radio button and logs an analytics event; the check then
		// fires the group listener, which sets the same page again and recolours the tabs.
		pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					StatService.trackCustomEvent(context, "babyHotID", "录音宝贝秀热门");
					((RadioButton) findViewById(R.id.hot_baby)).setChecked(true);
				} else if (arg0 == 1) {
					StatService.trackCustomEvent(context, "babyNewtID", "录音宝贝秀最新");
					((RadioButton) findViewById(R.id.new_baby)).setChecked(true);
				} else if (arg0 == 2) {
					StatService.trackCustomEvent(context, "babyLocaltID", "录音宝贝秀本地");
					((RadioButton) findViewById(R.id.local_baby)).setChecked(true);
				} else if (arg0 == 3) {
					StatService.trackCustomEvent(context, "babyActID", "录音宝贝秀活动");
					((RadioButton) findViewById(R.id.activity_baby)).setChecked(true);
				}
			}
		});

		// 按钮触发事件
		RadioGroup grop = (RadioGroup) findViewById(R.id.group);
		grop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Ids outside the four tabs move no page, but the colour reset below still runs.
				switch (arg1) {
				case R.id.hot_baby:
					pagerView.setCurrentItem(0);
					break;
				case R.id.new_baby:
					pagerView.setCurrentItem(1);
					break;
				case R.id.local_baby:
					pagerView.setCurrentItem(2);
					break;
				case R.id.activity_baby:
					pagerView.setCurrentItem(3);
					break;
				}
				((RadioButton) findViewById(R.id.hot_baby)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(R.id.new_baby)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(R.id.local_baby)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(R.id.activity_baby))
						.setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(arg1)).setTextColor(getResources().getColor(R.color.zhuse2));
			}
		});
		// An optional "tab" extra holds a radio button view id; checking it fires the group
		// listener, which opens the matching page.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("tab")) {
			((RadioButton) findViewById(bundle.getInt("tab"))).setChecked(true);
		}
	}
}
