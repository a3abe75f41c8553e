/*
 * Shows a single voice activity: a header displays the bean's image, title and description, and
 * holds the sort buttons and the list of entries. As a PageLoaderActivity, it supplies the list
 * view, adapter, request URL and item parser through the overridden getters. getUrl builds the
 * request from the activity id. Checking a sort button writes an "order" value into the inherited
 * params map and calls reload. The join button opens RecordUI with only the activity id, and the
 * rules link opens VoiceActivityDetailUI with the whole bean.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.modle.BabyDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

public class VoiceActivityUI extends PageLoaderActivity{
	Activity context;
	VoiceActivityBean bean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_activity);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.tongzhilan), 1);
		context = this;
		CommonUtil.back(context);
		TextView titleView = (TextView) findViewById(R.id.title);
		// bean must be set here because getUrl dereferences it; a call to getUrl before this line
		// would throw.
		bean = (VoiceActivityBean) getIntent().getExtras().getSerializable("bean");
		titleView.setText(bean.getTitle());
		
		//活动头部信息
		headerView = this.getLayoutInflater().inflate(R.layout.voice_activity_header, null);
		ImageView defaultImage = ((ImageView) headerView.findViewById(R.id.defaultImage));
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(),defaultImage);
		
		//手动控制活动顶部图片的大小,宽高比是5:2
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams ps = (LayoutParams) defaultImage.getLayoutParams();
		// The division truncates before the multiplication: a width of 1082 gives 1082/5 = 216,
		// then 216*2 = 432 pixels, the same as a width of 1080.
		ps.height=width/5*2;
		defaultImage.setLayoutParams(ps);
		
		//活动时间
		((TextView) headerView.findViewById(R.id.txt_act_time)).setText("活动时间："+"2015/01/28-"+"2018/01/28");
		//活动主题
		((TextView) headerView.findViewById(R.id.voice_title)).setText(bean.getTitle());
		
		//参与规则
		((TextView) headerView.findViewById(R.id.txt_guize)).setText(bean.getDescription());
		
		//点赞、播放、日期排序规则
		RadioGroup group = (RadioGroup) headerView.findViewById(R.id.group);
		((RadioButton) headerView.findViewById(R.id.kudosBy)).setChecked(true);
		
		// Each branch maps the checked button to the server's order key (kudos, plays or add_time)
		// and re-checks that button; an unknown id leaves order unchanged but still reloads.
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.kudosBy){
					params.put("order","kudos");
					((RadioButton) headerView.findViewById(R.id.kudosBy)).setChecked(true);
				}else if(checkedId==R.id.playsBy){
					params.put("order","plays");
					((RadioButton) headerView.findViewById(R.id.playsBy)).setChecked(true);
				}else if(checkedId==R.id.addTimeBy){
					params.put("order","add_time");
					((RadioButton) headerView.findViewById(R.id.addTimeBy)).setChecked(true);
				}
				// Runs after the order is written into params, so whatever reload requests can
				// include the new value.
				reload();
			}
		});
		
		
		//参加活动
		findViewById(R.id.join).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// RecordUI receives only the activity id, while the rules screen below receives
				// the whole serializable bean.
				intent.putExtra("activityId", bean.getActivityId());
				GOTO.execute(context, RecordUI.class,intent);
			}
		});
		
		//活动详情
		headerView.findViewById(R.id.guize).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				GOTO.execute(context, VoiceActivityDetailUI.class,intent);
				
			}
		});
	}
	
	/**
	 * Kept as a field because getListView looks up the list inside it; it is assigned in onCreate,
	 * so getListView would fail before that.
	 */
	View headerView;
	
	@Override
	public BaseAdapter getAdapter() {
		return new RecordListAdapter(this, list);
	}

	@Override
	public String getUrl() {
		String url = "http://xue.app-host.example/index.php?app=record&act=get_activity_record&id="+bean.getActivityId();
		return url;
	}

	@Override
	public ListView getListView() {
		// The ListView is inside the inflated header layout, not the activity's content view, so
		// it is found through headerView.
		return (ListView) headerView.findViewById(R.id.list);
	}
	
	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	};
	
	@Override
	public JsonParser getInstanceBean() {
		return new BabyDataBean();
	}
	@Override
	public View getTopview() {
		return null;
	};

}
