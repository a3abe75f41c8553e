/*
 * Shows one discussion topic: header fields, a body page in a web view, a short preview of its
 * comments and links to the full comment list. onCreate reads the intent extras, which hold a full
 * TopicBean, a TopicBean without a title, or only an id. The last two cases fetch the topic
 * through load, which replaces bean and then fills the header through init. The fields bean and id
 * are set before the comment request and are read by every click handler. onResume calls load
 * again each time the screen returns.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListTopicResponseAdapter;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.bean.TopicResponseBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.TopicResponseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailUI extends Activity {
	TopicBean bean;
	Activity context;
	String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.setContentView(R.layout.topic_detail);

		CommonUtil.back(this.context);

		Bundle bundle = getIntent().getExtras();

		// When no "bean" extra exists, getSerializable returns null, so bean stays null until
		// load's callback sets it.
		bean = (TopicBean) bundle.getSerializable("bean");

		// Each of the three branches sets id before the comment request further down, which builds
		// its URL from it.
		if (!bundle.containsKey("bean")) {
			id = bundle.getString("id");
			load(id);
		} else if (bean.getTitle() == null) {
			load(bean.getTopicId());
			id = bean.getTopicId();
		} else {
			this.init();
			id = bean.getTopicId();
		}

		this.findViewById(R.id.share).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sharing does nothing while bean is null, for example before the topic
						// has loaded in the id-only case.
						if (bean == null) {
							return;
						}
						ShareUtil.share(
								context,
								bean.getTitle(),
								"附近课外班，周末精彩亲子活动，游乐场、儿童剧票优惠，听课文朗读、儿歌故事,宝贝乐园帮助孩子成长的平台",
								"http://www.kidsportal.example/index.php?app=topic&act=view&id="
										+ bean.getTopicId(),
								"http://www.qq.com", null);
					}
				});
		this.findViewById(R.id.responses).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bean == null) {
							return;
						}

						Intent it = new Intent();
						it.putExtra("bean", bean);
						GOTO.execute(
								TopicDetailUI.this.context,
								ListTopicResponseUI.class,
								it
								);
						
					}
				});

		// Filled only inside the JSON callback, which also decides between the list and the noData
		// view.
		final List<TopicResponseBean> list = new ArrayList<TopicResponseBean>();

		final ListView listView = (ListView) this.findViewById(R.id.list);

		SiteUrl.url();
		// Asks for the topic's comments with page_size=3, so the list shows only a preview and the
		// footer link leads to the full list.
		DataContext.getJson(
				this,
				"http://www.kidsportal.example/index.php?app=topic&act=load_comment&page_size=3&id="
						+ id, 0L, new JsonDataInvoker() {

					@Override
					public void invoke(JSONObject jsonObject)
							throws JSONException {
						JSONArray array = jsonObject.getJSONArray("data");
						int len = array.length();
						// A malformed entry ends the loop, and the comments parsed before it are
						// still shown.
						for (int i = 0; i < len; i++) {
							try {
								JSONObject json = array.getJSONObject(i);
								TopicResponseBean item = new TopicResponseBean();
								item.parseJson(json);
								list.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}
						}
						// With no parsed comments the list gets no adapter and the noData view is
						// shown instead.
						if (list.size() > 0) {
							listView.setAdapter(new ListTopicResponseAdapter(
									TopicDetailUI.this.context, list));
							View view = TopicDetailUI.this.context
									.getLayoutInflater().inflate(
											R.layout.bottom_link, null);
							view.findViewById(R.id.link).setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											if (bean == null) {
												return;
											}

											Intent it = new Intent();
											it.putExtra("bean", bean);
											GOTO.execute(context,
													ListTopicResponseUI.class,
													it);
										}
									});
							// The footer link opens the same full comment list as the responses
							// button.
							listView.addFooterView(view);
						} else {
							TopicDetailUI.this.findViewById(R.id.noData)
									.setVisibility(View.VISIBLE);
						}
						
					}
				}
				
				
				);
		 
		
		// Receives bean as it is at this moment; after a successful post it opens the full comment
		// list.
		new TopicResponseModel(TopicDetailUI.this, bean,
				new TopicResponseModel.PostComplete() { 
					@Override
					public void onSuccess() {
						
						Intent it = new Intent();
						it.putExtra("bean", bean);
						GOTO.execute(
								TopicDetailUI.this.context,
								ListTopicResponseUI.class,
								it
								);
						
					}
		});
	}

	/**
	 * Fetches the topic by id, replaces bean with the parsed "data" object and redraws the header
	 * through init.
	 */
	public void load(String id) {

		Http.get(this, "http://www.kidsportal.example/index.php?app=topic&act=load&id="
				+ id, new JsonDataInvoker() {

			@Override
			public void invoke(JSONObject jsonObject) throws JSONException {
				bean = new TopicBean();
				bean.parseJson(jsonObject.getJSONObject("data"));
				init();
			}
		});

	}

	/**
	 * onResume also runs right after onCreate, so the topic is requested again on the first
	 * display.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// bean may still be null here when only an id was passed
		load(id);
	}

	/**
	 * Needs a non-null bean; it copies the text fields and loads the body page for the topic id
	 * into the web view.
	 */
	public void init() {

		TextView title = (TextView) this.findViewById(R.id.title);
		TextView date = (TextView) this.findViewById(R.id.date);
		TextView author = (TextView) this.findViewById(R.id.author);

		TextView responses = (TextView) this.findViewById(R.id.responses);
		// Shows the comment count followed by the label "讨论".
		responses.setText(bean.getComments() + "讨论");

		title.setText(bean.getTitle());

		date.setText(bean.getAddTime());

		author.setText(bean.getAuthor());

		WebView webView = (WebView) this.findViewById(R.id.description);

		webView.loadUrl("http://www.kidsportal.example/index.php?app=topic&act=detail&id="
				+ bean.getTopicId());

	}
}
