/*
 * Lists the replies to one topic, which are passed in as a TopicBean extra. The reply URL is built
 * from that topic's id. A TopicResponseModel attached to the same topic refreshes the list after a
 * successful post. It has no refresh view or top view.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.hahaertong.adapter.ListTopicResponseAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.bean.TopicResponseBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.TopicResponseModel;

public class ListTopicResponseUI extends PageLoaderActivity {

	private Activity context;
	TopicBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_topic_response);
		context = this;
		CommonUtil.back(context);
		// The activity must be started with a "bean" extra; it is read before any loading starts.
		bean = (TopicBean) getIntent().getExtras().get("bean");
		// Once a reply is posted, refresh() reloads the list so the new reply appears.
		new TopicResponseModel(this, bean, new TopicResponseModel.PostComplete() {

			@Override
			public void onSuccess() {
				refresh();
			}
		});

		findViewById(R.id.retopic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retopic button simply closes this screen.
				context.finish();
			}
		});
		// bean is assigned before super.init(), and getUrl reads bean.
		super.init();
	}

	@Override
	public JsonParser getInstanceBean() {
		return new TopicResponseBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		ListTopicResponseAdapter adapter = new ListTopicResponseAdapter(context, list);
		return adapter;
	}

	@Override
	public String getUrl() {
		SiteUrl.url();
		// The topic id is appended as the id parameter, e.g. id 42 gives
		// "...act=load_comment&id=42".
		return "http://www.kidsapp.example/index.php?app=topic&act=load_comment" + "&id=" + bean.getTopicId();
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public String getNoMessage() {
		// Text shown when the topic has no replies yet.
		return "当前还没有人发表讨论哦，赶快抢沙发!";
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
