/*
 * Builds a listening home screen with grade grids for textbook editions and a list of listening
 * courses loaded as JSON. The order in onCreate matters: initData fills the shared grade list,
 * then addVersion builds a grid adapter from it for each edition panel. If the launching intent
 * carries extras, one edition panel is shown and its name filters the course request; otherwise
 * five fixed edition panels are shown and the request is unfiltered. Tapping a grade opens a story
 * list for that grade and edition, and tapping a course opens it by its course id.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.LoadingListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenHomeUI extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listen_home);
		// This must run before any addVersion call, because addVersion hands the list field to
		// each GridItemAdapter, and that field is still null until here.
		initData();
		String keyword = "";
		Bundle bundle = this.getIntent().getExtras();// 得到传过来的bundle
		if (bundle != null) {
			int layout = bundle.getInt("version");
			keyword = bundle.getString("versionName");
			addVersion(this.findViewById(layout), keyword);
			// The plain edition name goes to addVersion first and is then turned into a query
			// fragment, so a name X becomes "&keyword=X"; with no extras, keyword stays "" and the
			// request URL has no filter.
			keyword = "&keyword=" + keyword;
		} else {
			addVersion(this.findViewById(R.id.hujiao), "沪教版");
			addVersion(this.findViewById(R.id.renjiao), "人教版");
			addVersion(this.findViewById(R.id.sujiao), "苏教版");
			addVersion(this.findViewById(R.id.xinshiji), "新世纪版");
			addVersion(this.findViewById(R.id.beishida), "北师大版");
		}

		CommonUtil.share(this);

		findViewById(R.id.localListen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						GOTO.execute(ListenHomeUI.this, MyListenUI.class);

					}
				});

		findViewById(R.id.myfavor).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						GOTO.execute(ListenHomeUI.this, MyFavorListenUI.class);

					}
				});

		final ListView listView = (ListView) this.findViewById(R.id.list);
		final LoadingListView loadingListView = new LoadingListView(
				ListenHomeUI.this, listView);
		final List<ListenBean> list = new ArrayList<ListenBean>();
		SiteUrl.url();
		// The callback fills the same list that the item click listener reads below, so a click
		// position indexes the parsed beans.
		DataContext.getJson(this, SiteUrl.LIST_LISTEN
				+ "&page_size=5&view=listen" + keyword, 900L,
				new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject json) throws JSONException {
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0, len = dataArray.length(); i < len; i++) {
							try {
								JSONObject obj = dataArray.getJSONObject(i);
								ListenBean bean = new ListenBean();
								bean.parseJson(obj);
								list.add(bean);
							} catch (JSONException e) {
								e.printStackTrace();
								// A malformed entry stops parsing at that point, and the beans
								// parsed before it are still shown.
								break;
							}
						}
						ListListenAdapter adapter = new ListListenAdapter(
								ListenHomeUI.this, list);
						listView.setAdapter(adapter);
						loadingListView.complete();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Position maps straight into list, which holds only the entries parsed before any
				// break.
				intent.putExtra("id", list.get(position).getCourseId());
				GOTO.execute(ListenHomeUI.this, ListenUI.class, intent);
			}
		});
		CommonUtil.back(this);

	}

	/**
	 * Shows the given panel and fills its dataGrid with the grade list; keyword is captured per
	 * panel, so each grid's clicks carry that panel's edition name, and grade 一年级 in 人教版 gets the
	 * title "一年级人教版".
	 */
	public void addVersion(View view, final String keyword) {
		view.setVisibility(View.VISIBLE);
		GridItemAdapter adapter = new GridItemAdapter(ListenHomeUI.this, list,
				new GridItemAdapter.OnGridItemClick() {
					@Override
					public void click(ItemBean bean) {
						Intent intent = new Intent();
						intent.putExtra("grade", bean);
						intent.putExtra("keyword", keyword);
						intent.putExtra("title", bean.getName() + keyword);
						GOTO.execute(ListenHomeUI.this, ListListenStoryUI.class,
								intent);
					}
				});
		GridView choose = (GridView) view.findViewById(R.id.dataGrid);
		choose.setAdapter(adapter);
	}

	/**
	 * The same instance is shared by every panel's grid adapter.
	 */
	List<ItemBean> list;

	/**
	 * Pairs the codes 10 to 90, in steps of 10, with the nine grade names in ascending order.
	 */
	public void initData() {
		list = new ArrayList<>();
		ItemBean item = new ItemBean("10", "一年级");
		list.add(item);
		item = new ItemBean("20", "二年级");
		list.add(item);
		item = new ItemBean("30", "三年级");
		list.add(item);
		item = new ItemBean("40", "四年级");
		list.add(item);
		item = new ItemBean("50", "五年级");
		list.add(item);
		item = new ItemBean("60", "六年级");
		list.add(item);
		item = new ItemBean("70", "七年级");
		list.add(item);
		item = new ItemBean("80", "八年级");
		list.add(item);
		item = new ItemBean("90", "九年级");
		list.add(item);
	}
}
