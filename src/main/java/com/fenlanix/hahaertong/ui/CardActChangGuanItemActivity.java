/*
 * Shows one page of the host's pager as a BabyPageLoaderActivity subclass. It hands the base class
 * the list view, the swipe-refresh view, an adapter over the inherited list, the url from its
 * launch intent and an ActivityBean as the parser. It also handles the back key the same way the
 * host screen handles its back button.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlanix.hahaertong.adapter.CardItmeActivityAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.JsonParser;

/**
 * 宝宝卡片列表
 * 
 */
public class CardActChangGuanItemActivity extends BabyPageLoaderActivity {
	Activity context;

	ImageView img_luyin;
	CardItmeActivityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_fragment);
		context = this;
		// Resets the static BootUI date_type and date_id to empty each time a page is created.
		BootUI.date_type = "";
		BootUI.date_id = "";

		img_luyin = (ImageView) findViewById(R.id.img_luyin);
		// The shared baby_fragment layout contains img_luyin, which these pages do not show.
		img_luyin.setVisibility(View.GONE);

		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reads the static txt_back set by the host's onCreate, so the host must be created first;
		// an empty value starts HaHaErTongActivity without finishing this page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CardActChangGuanActivity.txt_back != null
					&& !CardActChangGuanActivity.txt_back.equals("")) {
				finish();
			} else {
				Intent intent = new Intent(context, HaHaErTongActivity.class);
				intent.putExtra("numpage", 1);
				startActivity(intent);
			}
			// Returning true consumes back in both branches, so the default finish never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public BaseAdapter getAdapter() {
		// Returns a new adapter on each call, built over the inherited list.
		return new CardItmeActivityAdapter(context, list);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
	}

	@Override
	public String getUrl() {
		// The host sets this extra to either the getact or the gethouse request for this page.
		return context.getIntent().getExtras().getString("url");
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ActivityBean();
	}

	@Override
	public RelativeLayout getDuanView() {
		return null;
	}
}
