/*
 * Shows the topic groups as a paged list by giving the page loader its row parser, adapter and a
 * fixed URL. It has no pull-to-refresh or back-to-top view, so both getters return null. The back
 * key is routed through BackTo with an empty exit callback.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.BackTo;
import com.fenlanix.hahaertong.adapter.ListTopicGroupAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ListTopicGroupBean;
import com.fenlanix.hahaertong.utils.SiteUrl;

public class ListTopicGroupUI extends PageLoaderActivity {

	private Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.list_topicgroup);
		init();
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ListTopicGroupBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		ListTopicGroupAdapter lag = new ListTopicGroupAdapter(context, list);
		return lag;
	}

	@Override
	public String getUrl() {
		// The result of SiteUrl.url() is discarded; the returned address is a fixed literal.
		SiteUrl.url();
		return "http://www.kidsapp.example/index.php?app=topic";
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BackTo decides whether the key press is consumed; the exit callback adds no work of its
		// own.
		return BackTo.onBackKey(keyCode, event, this, new BackTo.OnExit() {

			@Override
			public void execute() {
			}
		});
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public View getTopview() {
		return null;
	}
}
