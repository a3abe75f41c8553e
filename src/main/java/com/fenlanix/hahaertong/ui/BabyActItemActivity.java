/*
 * Shows one voice activity: a header image, time, title, rules, share and join buttons, and a
 * three-tab pager of TabFragment lists for that activity's id. It stores itself in
 * ListenerConstans.mQunZuPager, so code holding that reference can switch tabs through
 * setCurrentItem. onCreate builds the fragments before initViews, and initViews must run before
 * initDatas and initEvents, because it assigns mIndicator and mViewPager, which both of them use.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.baby.BabyChildViewPager;
import com.fenlanix.hahaertong.view.baby.ListenerConstans;
import com.fenlanix.hahaertong.view.baby.SimpleViewPagerIndicator;
import com.fenlanix.hahaertong.view.baby.TabFragment;
import com.fenlanix.hahaertong.view.baby.ViewPagerListener;
import com.fenlanix.lgc.view.NoPreloadViewPager;

public class BabyActItemActivity extends FragmentActivity implements ViewPagerListener {

	private String[] mTitles = new String[] { "最赞", "最热", "最新" };
	private SimpleViewPagerIndicator mIndicator;

	private BabyChildViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Sized from mTitles (three slots) and filled in onCreate, so the tab titles and fragments
	 * share indices 0 to 2.
	 */
	private TabFragment[] mFragments = new TabFragment[mTitles.length];
	Activity context;
	VoiceActivityBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baby_act_item_activiy);
		StatusBarUtil.setColor(BabyActItemActivity.this, getResources().getColor(R.color.tongzhilan), 1);
		// Static reference to this activity, through which it can be told to change tabs.
		ListenerConstans.mQunZuPager = this;
		context = this;
		CommonUtil.back(context);
		bean = (VoiceActivityBean) getIntent().getExtras().getSerializable("bean");
		// Each fragment gets its tab index and the activity id, so the three lists query the same
		// activity in different orders.
		mFragments[0] = new TabFragment(0, bean.getActivityId());
		mFragments[1] = new TabFragment(1, bean.getActivityId());
		mFragments[2] = new TabFragment(2, bean.getActivityId());

		initViews();

		initDatas();
		initEvents();
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Only scroll events do any work: the page position and its fractional offset are passed on so
	 * the indicator tracks a swipe as it happens.
	 */
	private void initEvents() {
		mViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void initDatas() {
		mIndicator.setTitles(mTitles);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				// Returns the fragments built in onCreate rather than creating new ones, so the
				// adapter's count and this array must stay the same size.
				return mFragments[position];
			}
		};

		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);

	}

	private void initViews() {
		ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
		TextView join = (TextView) findViewById(R.id.join);

		ImageLoader.getInstance().displayImage(bean.getDefaultImage(), defaultImage);

		int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) defaultImage.getLayoutParams();
		// Integer division runs before the multiply, so a 1080-pixel-wide screen gives 1080 / 5 =
		// 216, times 2 = 432 pixels, and 1081 also gives 432.
		ll.height = screenWidth / 5 * 2;
		defaultImage.setLayoutParams(ll);

		TextView txt_act_time = (TextView) findViewById(R.id.txt_act_time);
		txt_act_time.setText("活动时间：" + bean.getStart_time() + "-" + bean.getEnd_time());

		TextView voice_title = (TextView) findViewById(R.id.voice_title);
		voice_title.setText(bean.getTitle());

		TextView txt_guize = (TextView) findViewById(R.id.txt_guize);
		txt_guize.setText(bean.getDescription());

		findViewById(R.id.guize).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The whole bean goes to the detail screen under the same "bean" key this screen
				// read it from.
				intent.putExtra("bean", bean);
				GOTO.execute(context, VoiceActivityDetailUI.class, intent);
			}
		});

		// 分享
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records an analytics event, then shares the title, a fixed blurb, a page address
				// carrying the activity id, and the header image.
				StatService.trackCustomEvent(context, "actShareID", "录音活动详情分享");
				ShareUtil.share(context, bean.getTitle(), "这里有萌宝的录音比赛，很有意思，还可以拿奖品哦~~", "http://learn.kidsplace.example/index.php?app=activity&act=voice_act&activity_id=" + bean.getActivityId(),
						bean.getDefaultImage(), null);
			}
		});
		// 状态
		if (bean.getStatus() != null && bean.getStatus().equals("1")) {
			// Only status "1" makes the join button red and clickable, opening RecordUI with the
			// activity id; any other status, including null, greys it out, relabels it as ended
			// and gives it no click listener.
			join.setBackgroundColor(Color.parseColor("#ff5252"));
			join.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("activityId", bean.getActivityId());
					GOTO.execute(context, RecordUI.class, intent);
				}
			});
		} else {
			join.setText("活动已结束");
			join.setBackgroundColor(Color.parseColor("#999999"));
		}

		// These two views are used by initDatas and initEvents, which is why initViews runs first.
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mIndicator.setIndicatorColor(getResources().getColor(R.color.zhuse2));
		mViewPager = (BabyChildViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}

	/**
	 * Forwards a tab switch from a ViewPagerListener caller; it works only after onCreate has
	 * assigned mViewPager.
	 */
	@Override
	public void setCurrentItem(int position) {
		mViewPager.setCurrentItem(position);
	}

	private GoogleApiClient client;

}
