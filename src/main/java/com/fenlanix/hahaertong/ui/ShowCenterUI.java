/*
 * Builds a screen of voice activities and records: an avatar for signed-in users, links to the
 * activity and recording screens, two record grids (by add time and by kudos), and a list of
 * activities. Each section is filled asynchronously by DataContext.getJson. Its callback parses
 * the "data" array into beans, binds an adapter, and sets up item clicks that read the same list
 * the adapter shows. Both grids go through setGridViewData, which shows at most four entries per
 * grid.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.ListVoiceActivityAdapter;
import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.JsonParserCreator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCenterUI extends ChangeFaceUI {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set before any listener or callback is created, because they all read
		// context when they build adapters or navigate.
		context = this;
		setContentView(R.layout.show_center);
		CommonUtil.back(context);
		
		// The avatar is loaded and made tappable only for an authenticated user; otherwise
		// headerIcon is not assigned here.
		if (AuthenticationContext.isAuthenticated()){
			headerIcon = (ImageView)findViewById(R.id.headerIcon);
			String url = CommonUtil.get_face("big");
			ImageLoader.getInstance().displayImage(url, headerIcon);
			headerIcon.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showSetHeaherWay();
				}
			});
		}
		
		
		findViewById(R.id.activity).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GOTO.execute(context, ListVoiceActivityUI.class);
			}
		});
		
		findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(context, RecordUI.class);
			}
		});
		findViewById(R.id.byKudosMore).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent params = new Intent();
				// The "order" extra matches the order parameter of the byKudos grid query, so the
				// full list continues what the grid previews.
				params.putExtra("order", "kudos");
				GOTO.execute(context, ListRecordUI.class, params);
			}
			
		});
		findViewById(R.id.byAddtimeMore).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent params = new Intent();
				params.putExtra("order", "add_time");
				GOTO.execute(context, ListRecordUI.class, params);
			}
			
		});
		
		GridView byAddtime = (GridView) findViewById(R.id.byAddtime);
		String url = "http://app.example/index.php?app=record&act=query&order=add_time";
		setGridViewData(byAddtime, url);
		GridView byKudos = (GridView) findViewById(R.id.byKudos);
		url = "http://app.example/index.php?app=record&act=query&order=kudos";
		setGridViewData(byKudos, url);
		
		url = "http://app.example/index.php?app=record&act=list_activity";
		DataContext.getJson(this, url, 86400L, new JsonDataInvoker() {
			public void invoke(JSONObject json) throws JSONException {				
				// The list is final so the click handler can map a tapped position to the same
				// bean the adapter shows at that position.
				final List list = CommonUtil.parseJsonList(json.getJSONArray("data"), new JsonParserCreator(){

					@Override
					public JsonParser create() {
						return new VoiceActivityBean();
					}
					
				});
				ListVoiceActivityAdapter adapter = new ListVoiceActivityAdapter(context, list);				
				ListView listView = (ListView) findViewById(R.id.activityList);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						VoiceActivityBean data = (VoiceActivityBean) list.get(position);
						Intent params = new Intent();
						params.putExtra("bean", data);
						GOTO.execute(context, VoiceActivityUI.class, params);
					}
					
				});
				
			}
		});
		
	}
	
	/**
	 * Fetches records from url, binds at most four of them to view, and opens RecordPlayUI with
	 * the tapped record's id under "id".
	 */
	public void setGridViewData(final GridView view, String url) {
		DataContext.getJson(this, url, 86400L, new JsonDataInvoker() {
			public void invoke(JSONObject json) throws JSONException {				
				List list = CommonUtil.parseJsonList(json.getJSONArray("data"), new JsonParserCreator(){

					@Override
					public JsonParser create() {
						return new RecordDataBean();
					}
					
				});
				final List dataList = list;
				// The sublist starts at index 0, so a grid position is also a valid index into
				// dataList. With ten records, the grid shows indexes 0 to 3, and tapping position
				// 2 opens dataList.get(2). With fewer than four records, the whole list is shown.
				list = list.subList(0, Math.min(4, list.size()));
				RecordListAdapter adapter = new RecordListAdapter(context, list, R.layout.record_icon_item);
				view.setAdapter(adapter);
				view.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Returns without navigating when the response held no records.
						if(dataList.size() ==0){
							return;
						}
						RecordDataBean data = (RecordDataBean) dataList.get(position);
						Intent params = new Intent();
						params.putExtra("id", data.getRecordId());
						GOTO.execute(context, RecordPlayUI.class, params);
					}
					
				});
				
			}
		});
	}
}
