/*
 * Shows a paged listen list from SiteUrl.LIST_LISTEN, filtered by a "cate_id" parameter and driven
 * by PageLoaderActivity through the overridden hooks. The category grid here lives in the activity
 * layout itself rather than in a list header. init() seeds params from the intent and fills the
 * grid from the SiteUrl.STORY_CATE JSON. A grid click swaps cate_id and reloads, and a row click
 * opens ListenUI for that entry's course.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListListenUI extends PageLoaderActivity {
	/**
	 * Taken from the "cateId" extra; it becomes the first cate_id value and picks the JSON array
	 * for the grid.
	 */
	private String cateId;
	private Activity context;

	GridItemAdapter adapter;
	ItemBean currentCate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_listen);
		context = this;
		init();
	}

	
	

	/**
	 * Fills the grid found directly in the content layout. beans must be non-empty, because its
	 * first item starts selected as currentCate.
	 */
	public void setHeaherView(List<ItemBean> beans) {
		
		beans.get(0).setSelected(true);
		currentCate = beans.get(0);
		
		adapter = new GridItemAdapter(this, beans, new GridItemAdapter.OnGridItemClick() {
			// The parameter shadows the field, so ListListenUI.this reaches the field. The old
			// item is deselected, the new one selected, its id stored as cate_id, and the list
			// reloaded for it.
			public void click(ItemBean currentCate) {
				if (ListListenUI.this.currentCate != null) {
					ListListenUI.this.currentCate.setSelected(false);
				}
				ListListenUI.this.currentCate = currentCate;
				ListListenUI.this.currentCate.setSelected(true);
				params.put("cate_id", currentCate.getId());
	        	reload();
		    	// Refreshes the grid so the changed selection flag is drawn.
		    	adapter.notifyDataSetChanged();
			}
		}, R.layout.gridview_text_border_item, false, 0);
		GridView gridView = (GridView) findViewById(R.id.cateGrid);
		gridView.setAdapter(adapter);
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ListenBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new ListListenAdapter(this, list);
	}

	@Override
	public String getUrl() {
		return SiteUrl.LIST_LISTEN;
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null; 
	}

	@Override
	public View getTopview() {
		return null;
	}
	
	/**
	 * Called once from onCreate. With extras present, cate_id is set and the grid is built from
	 * STORY_CATE; the row listener is added regardless, and super.init() comes last so cate_id is
	 * already in params.
	 */
	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.size() > 0) {
			if (extras != null && extras.containsKey("cateId")) {
				cateId = extras.getString("cateId");
				params.put("cate_id", cateId);
			}

			DataContext.getJson(this, SiteUrl.STORY_CATE, 86400L,
					new JsonDataInvoker() {
						public void invoke(JSONObject json)
								throws JSONException {
							// "52" uses the "song" array and "53" the "story" array. Any other
							// cateId fills no grid.
							if ("52".equals(cateId)) {
								JSONArray recommend = json.getJSONArray("song");
								List<ItemBean> beans = ItemBean
										.parseListJson(recommend);
								setHeaherView(beans);
							} else if ("53".equals(cateId)) {
								JSONArray recommend = json
										.getJSONArray("story");
								List<ItemBean> beans = ItemBean
										.parseListJson(recommend);
								setHeaherView(beans);
							}
						}
					});
		}
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(list.size() == 0) {
					return;
				}
				Intent intent = new Intent();
				// The row position is reduced by one, so position 1 opens list item 0. That item's
				// course id goes to ListenUI.
				intent.putExtra("id", ((ListenBean) list.get(position - 1)).getCourseId());
				GOTO.execute(context, ListenUI.class, intent);
			}
		});
		super.init();
	}

}
