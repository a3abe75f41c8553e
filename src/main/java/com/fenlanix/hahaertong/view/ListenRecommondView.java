/*
 * Builds the recommendation list shown inside the listen page for one course. It inflates a
 * layout, binds an adapter to a shared list of ListenBean items, fills that list from a JSON
 * request and opens the listen screen for a tapped row. The adapter and the click listener read
 * the same list, so rows appear only after the callback adds items and calls notifyDataSetChanged.
 */
package com.fenlanix.hahaertong.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.ui.ListenUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.DataContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听页面内部界面，推荐
 * 
 */
public class ListenRecommondView extends BaseView {
	public ListenRecommondView(final Activity context, String courseId) {
		super(context);
		this.setContentView(R.layout.listen_page_recommend);
		final List<ListenBean> listens = new ArrayList<ListenBean>();
		final ListListenAdapter adapter = new ListListenAdapter(context,
				listens);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		DataContext.getJson(
				context,
				"http://course.sample.example/index.php?app=course&act=recommend&id="
						+ courseId, 0, new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject paramJSONObect)
							throws JSONException {
						// A response without a data array throws out of invoke, leaving the list
						// empty.
						JSONArray jsr = paramJSONObect.getJSONArray("data");
						for (int i = 0, len = jsr.length(); i < len; i++)
							try {
								JSONObject item = jsr.getJSONObject(i);
								ListenBean listen = new ListenBean();
								listen.parseJson(item);
								listens.add(listen);
							} catch (JSONException e) {
								e.printStackTrace();
								// Stops at the first item that fails to parse and keeps the items
								// already added; if the third of five items fails, only the first
								// two are shown.
								break;
							}
						adapter.notifyDataSetChanged();
					}
				});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes the same list the adapter displays, so the tapped row's
				// course id is passed under the key id.
				intent.putExtra("id", listens.get(position).getCourseId());
				GOTO.execute(context, ListenUI.class, intent, true);
			}
		});
	}
}
