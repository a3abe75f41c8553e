/*
 * Shows song and story category grids plus a short list of story courses, with links to favorites
 * and offline listening. A "song" or "story" extra hides the other category section. Both sections
 * load asynchronously through DataContext.getJson. The category response fills both grids through
 * setList. The course response fills the list that the item click handler registered earlier
 * reads, so positions line up once the adapter is set.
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

public class StoryUI  extends Activity{
	List<ItemBean> list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.story);
		//只显示儿歌或故事其中一类
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// "song" is checked first, so if both keys are present the song section stays and the
			// story section is hidden. With no extras, both sections remain.
			if(bundle.containsKey("song")){
				this.findViewById(R.id.story_label).setVisibility(View.GONE);
				this.findViewById(R.id.story).setVisibility(View.GONE);
			}else if(bundle.containsKey("story")){
				this.findViewById(R.id.song_label).setVisibility(View.GONE);
				this.findViewById(R.id.song).setVisibility(View.GONE);
			}
		}
		//分类
		String url = SiteUrl.STORY_CATE;
		DataContext.getJson(this, url, 86400L, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				// A single response carries both arrays. If either key is missing, JSONException
				// is thrown before any setList call, so neither grid is filled.
				JSONArray songs = json.getJSONArray("song");
				JSONArray storys = json.getJSONArray("story");
				setList((GridView) findViewById(R.id.song), ItemBean.parseListJson(songs));
				setList((GridView) findViewById(R.id.story), ItemBean.parseListJson(storys));
			}
		});
		//课程列表
		final ListView listView = (ListView) findViewById(R.id.list);
		final LoadingListView loadingListView = new LoadingListView(this, listView);
		// This local list shadows the field of the same name; the adapter and the click handler
		// both use this one.
		final List<ListenBean> list = new ArrayList<ListenBean>();
		// The parameters are appended with "&" and request five entries with view=story.
		url = SiteUrl.LIST_LISTEN + "&page_size=5&view=story";
		DataContext.getJson(this, url, 900L, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				JSONArray array = json.getJSONArray("data");
				JSONObject obj;
				ListenBean bean;
				for(int i=0,len=array.length();i<len;i++){
					try {
						obj = array.getJSONObject(i);
						bean = new ListenBean();
						bean.parseJson(obj);
						list.add(bean);
					} catch (JSONException e) {
						e.printStackTrace();
						// Parsing stops at the first element that fails and keeps the ones before
						// it: if element 3 of 5 fails, entries 0 to 2 are shown.
						break;
					}
				}
				ListListenAdapter adapter = new ListListenAdapter(StoryUI.this, list);
				listView.setAdapter(adapter);
				// This is called only after the adapter is in place.
				loadingListView.complete();
			}
		});
		// The handler is registered before the data arrives; until the callback fills list, there
		// are no rows to tap.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent params = new Intent();
				ListenBean bean = list.get(position);
				params.putExtra("id", bean.getCourseId());
				GOTO.execute(StoryUI.this, ListenUI.class, params);
			}			
		});
		
		//我的收藏
		this.findViewById(R.id.myfavor).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GOTO.execute(StoryUI.this, MyFavorListenUI.class);
			}
		});
		CommonUtil.share(this);

		//离线收听
		this.findViewById(R.id.localListen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(StoryUI.this, MyListenUI.class);
			}
		});
		CommonUtil.back(this);
	}
	
	/**
	 * Binds list to view; tapping an item opens ListListenStoryUI with the ItemBean under "cate"
	 * and its name under "title".
	 */
	public void setList(GridView view, List<ItemBean> list) {
		view.setAdapter(new GridItemAdapter(this, list, new GridItemAdapter.OnGridItemClick(){
			public void click(ItemBean bean) {
				Intent params = new Intent();
				params.putExtra("cate", bean);
				params.putExtra("title", bean.getName());
				GOTO.execute(StoryUI.this, ListListenStoryUI.class, params);
			}
		}));
	}
}
