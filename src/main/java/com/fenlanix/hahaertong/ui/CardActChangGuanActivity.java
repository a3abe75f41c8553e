/*
 * Hosts two embedded list screens as the two pages of a ViewPager, each started through the local
 * activity manager with a different "url" extra, and keeps a RadioGroup in step with the pager in
 * both directions. The launch intent's "type" extra picks the starting page, and an optional "tab"
 * extra holding a radio button id can then select a page. The "id" extra is stored in the static
 * txt_back, which both this screen and the embedded lists read to decide what back does.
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

import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝卡
 * 
 */
public class CardActChangGuanActivity extends ActivityGroup {
	/** 活动与场馆页面切换 **/
	ViewPager pagerView;
	/** 前一页 **/
	public static String txt_back;
	/**
	 * The host activity itself, kept so the anonymous listeners can build intents from it.
	 */
	Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_act_changguan_group);
		StatusBarUtil.setColor(CardActChangGuanActivity.this,
				getResources().getColor(R.color.tongzhilan), 0);
		context = this;
		/** 获取上一个界面传过来的值 **/
		Bundle extras0 = getIntent().getExtras();
		// The launch intent must carry extras, because getExtras() returns null when there are
		// none and the next call would then throw; a missing "id" leaves txt_back null.
		txt_back = extras0.getString("id");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty id just finishes this screen, while a null or empty id starts
				// HaHaErTongActivity with numpage 1 and leaves this screen on the stack.
				if (txt_back != null && !txt_back.equals("")) {
					finish();
				} else {
					Intent intent = new Intent(context, HaHaErTongActivity.class);
					intent.putExtra("numpage", 1);
					startActivity(intent);
				}
			}
		});
		initpage();
	}

	protected void initpage() {
		PreferencesUtil.saveClear(context, "localRefresh");
		// 页面
		pagerView = (ViewPager) findViewById(R.id.page);
		// 装上下页面的View的集合
		List<View> listViews = new ArrayList<>();
		/** 此部分初始化子Activty **/
		Intent intent0 = new Intent();
		intent0.setClass(this, CardActChangGuanItemActivity.class);
		intent0.putExtra("url",
				"http://www.kids-app.example/index.php?app=nums&client_type=APP&act=getact");
		intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Each child is started under its own id and its decor view becomes one page, so index 0
		// is the "act" list and index 1 the "changguan" list; both listeners below depend on this
		// order.
		listViews.add(getLocalActivityManager().startActivity("act", intent0)
				.getDecorView());
		Intent intent4 = new Intent();
		intent4.putExtra("url",
				"http://www.kids-app.example/index.php?app=nums&client_type=APP&act=gethouse");
		intent4.setClass(this, CardActChangGuanItemActivity.class);
		intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		listViews.add(getLocalActivityManager().startActivity("changguan",
				intent4).getDecorView());
		MyPagerAdapter pageAdapter = new MyPagerAdapter(listViews);
		pagerView.setAdapter(pageAdapter);
		// 此部分为viewpager的初始化以及item的选中状态
		RadioButton radio;
		// The "type" extra is required; "act" selects page 0, and any other string, including a
		// different case, selects page 1.
		if (context.getIntent().getExtras().getString("type").equals("act")) {
			pagerView.setCurrentItem(0);
			radio = (RadioButton) findViewById(R.id.act);
		} else {
			pagerView.setCurrentItem(1);
			radio = (RadioButton) findViewById(R.id.changguan);
		}
		// The group listener is attached only further down, so this first selection does not reach
		// it and the bold styling is set by hand here.
		radio.setChecked(true);
		radio.getPaint().setFakeBoldText(true);
		/** 以下代码监听子界面改变RadioButton选中 **/
		pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Checking a button here fires the group listener below, which calls
				// setCurrentItem on the page already showing and moves the bold styling to the new
				// tab.
				if (arg0 == 0) {
					((RadioButton) findViewById(R.id.act)).setChecked(true);
				} else if (arg0 == 1) {
					((RadioButton) findViewById(R.id.changguan))
							.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		/** 表示父界面改变Page **/
		((RadioGroup) findViewById(R.id.group))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						// Clearing bold on both buttons and then setting it on arg1 keeps exactly
						// one tab bold.
						if (arg1 == R.id.act) {
							pagerView.setCurrentItem(0);
						} else if (arg1 == R.id.changguan) {
							pagerView.setCurrentItem(1);
						}
						((RadioButton) findViewById(R.id.act)).getPaint()
								.setFakeBoldText(false);
						((RadioButton) findViewById(R.id.changguan)).getPaint()
								.setFakeBoldText(false);
						((RadioButton) findViewById(arg1)).getPaint()
								.setFakeBoldText(true);
					}
				});
		/** 用于监听其他Activity发送过来的切换Page指令 **/
		Bundle extra = getIntent().getExtras();
		// The listener is attached by now, so checking this button switches the page and the
		// styling; for example, tab = R.id.changguan with type "act" ends on page 1.
		if (extra != null && extra.containsKey("tab")) {
			RadioButton v = (RadioButton) findViewById(extra.getInt("tab"));
			v.setChecked(true);
		}
	}
}
