/*
 * Shows a two-page screen in which each page is the window of an embedded activity, PaymentAllUI
 * and MyOrderUI, run through a LocalActivityManager inside a ViewPager. A radio group acts as tabs
 * and is kept in step with the pager in both directions. Unauthenticated users are sent to
 * ShouJiUI with this screen recorded as the return target, and the pages are built only when
 * logged in. Lifecycle calls and activity results are forwarded to the embedded activities.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PaymentAllActivity extends Activity {
	Activity context;
	LocalActivityManager mLocalActivityManager;
	int num=0;
	EditText content,price;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout. paymenalltactivity);
		
		// Shared static date selection on BootUI is cleared each time this screen is created.
		BootUI.date_type="";
		BootUI.date_id="";
		
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, HaHaErTongActivity.class);
				intent.putExtra("numpage", 3);
				startActivity(intent);
			}
		});
		// Passing false allows more than one embedded activity to stay running, which both pages
		// need; dispatchCreate must run before any startActivity call on the manager.
		mLocalActivityManager=new LocalActivityManager(context, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		if(!AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(PaymentAllActivity.class, getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
		}else{
			// Optional "num" extra picks the page shown first, 0 when absent.
			num=getIntent().getIntExtra("num", 0);
			TextView textView=(TextView)findViewById(R.id.textView1);
			textView.setText("我的订单");
			showDate();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the payment page that showDate registered under the id "activity".
		PaymentAllUI activity = (PaymentAllUI) mLocalActivityManager.getActivity("activity");
		activity.handleActivityResult(requestCode, resultCode,data);
	}
	public void showDate() {
		
		final ViewPager pagerView = (ViewPager) findViewById(R.id.page);
		
		List<View> list = new ArrayList<>();
		Intent intent = new Intent();
		intent.setClass(context, PaymentAllUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// List order fixes page indexes: this window is page 0 and the tickets window below is
		// page 1, matching the radio mapping.
		list.add(mLocalActivityManager.startActivity("activity", intent).getDecorView());
		
		Intent intent_tickets = new Intent();
		intent_tickets.setClass(context, MyOrderUI.class);
		intent_tickets.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		list.add(mLocalActivityManager.startActivity("tickets", intent_tickets).getDecorView());

		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(list);
		pagerView.setAdapter(mPagerAdapter);
		pagerView.setCurrentItem(num);
		
		// Checked before the group listener is registered, so this does not move the pager.
		RadioButton activity = ((RadioButton) findViewById(R.id. activity));
		activity.setChecked(true);
		activity.setTextColor(Color.parseColor("#4fc3f7"));
		
		pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				if (position == 0) {
					((RadioButton) findViewById(R.id. activity)).setChecked(true);
					
				} else if (position == 1) {
					((RadioButton) findViewById(R.id. tickets)).setChecked(true);
				}
				
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id. group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked tab to its page, then greys both tabs and highlights only the
				// checked one.
				if (checkedId == R.id.activity) {
					pagerView.setCurrentItem(0);
					
				} else if (checkedId == R.id.tickets) {
					pagerView.setCurrentItem(1);
				}
				((RadioButton) findViewById(R.id.activity)).setTextColor(Color.parseColor("#666666"));
				((RadioButton) findViewById(R.id.tickets)).setTextColor(Color.parseColor("#666666"));
				((RadioButton)findViewById(checkedId)).setTextColor(Color.parseColor("#4fc3f7"));
			}
		});
		// An optional "tab" extra holds a radio button id; checking it fires the listener above,
		// which switches page and recolors.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("tab"))
				((RadioButton) findViewById(bundle.getInt("tab"))).setChecked(true);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Forwards pause to the embedded activities.
		mLocalActivityManager.dispatchPause(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the embedded activities with this host.
		mLocalActivityManager.removeAllActivities();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Forwards resume to the embedded activities.
		mLocalActivityManager.dispatchResume();
	}
}
