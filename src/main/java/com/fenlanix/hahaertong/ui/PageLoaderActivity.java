/*
 * Base for list screens that page through JSON from a URL supplied by the subclass, which also
 * provides the list view, adapter, bean factory, optional top view and optional pull-to-refresh
 * layout. init wires everything: a progress dialog, footer views for loading, no-data and error
 * states, a scroll listener that requests more pages, and a ListPageLoader that fills the shared
 * list through a wrapper that parses each JSON object into a fresh bean. Only one status footer is
 * attached at a time, swapped through setCurrentView. init starts no request itself; loads begin
 * when onScroll reaches the end or refresh runs, and both need init to have run after the layout
 * is set.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.utils.ListPageLoader.DataWrapper;
import com.fenlanix.hahaertong.utils.ListPageLoader.LoaderBefor;
import com.fenlanix.hahaertong.utils.ListPageLoader.LoaderComplete;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageLoaderActivity extends Activity{
	protected RefreshListView listView;
	/**
	 * Handed to the loader to fill; the adapter is notified after each completed load.
	 */
	protected List<JsonParser> list;
	protected View loadingView,nodataView,errorView;
	protected BaseAdapter adapter;
	ListPageLoader<JsonParser> pageLoader;
	/**
	 * Query parameters sent with every page request; callers may change them before refresh or
	 * reload.
	 */
	public Map<String, String> params = new HashMap<String, String>();
	SwipeRefreshLayout swiprefresh;
	CustomProgressDialog cpdialog;

	OnRefreshListener refreshListener = new OnRefreshListener(){

		@Override
		public void onRefresh() {
			refresh();
		}
		
	};
	public void init(){
		init(false);
	}
	public void init(boolean silent) {
		// Created even in silent mode because the loader hooks call isShowing and dismiss on it;
		// silent only skips showing it.
		cpdialog=new CustomProgressDialog(PageLoaderActivity.this, "加载中...", R.anim.hei_loading);
		if(!silent){
			cpdialog.show();
		}
		
		nodataView = LayoutInflater.from(this).inflate(R.layout.no_data, null);
		((TextView)nodataView.findViewById(R.id.message)).setText(getNoMessage());
		listView = (RefreshListView)getListView();
		loadingView= LayoutInflater.from(this).inflate(R.layout.list_loading, null);
		errorView = LayoutInflater.from(this).inflate(R.layout.connect_error, null);
		errorView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0){
				refresh();
			}
			
		});
		swiprefresh = getRefreshView();
		
		if(swiprefresh!=null){
			swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
			swiprefresh.setOnRefreshListener(refreshListener);
		}
		listView.setOnScrollListener(new OnScrollListener() {

			// True only while the list is idle, so onScroll keeps the top view hidden during touch
			// scrolling and flings.
			boolean isState = true;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					if (getTopview()!=null) {
						getTopview().setVisibility(View.GONE);
					}
					isState = false;
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (getTopview()!=null)
						getTopview().setVisibility(View.VISIBLE);
					isState = true;
					
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (getTopview()!=null) {
						getTopview().setVisibility(View.GONE);
					}
					isState = false;
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Footers count in totalItemCount, so with 10 rows plus a footer this fires once
				// position 10 is visible; with nothing in the list, -1 >= -1 also fires.
				if(view.getLastVisiblePosition()>=totalItemCount-1){
					if(pageLoader!=null){
						if(swiprefresh!=null){
							swiprefresh.setRefreshing(false);
						}						
						pageLoader.loadData(params);
					}
				}
				
				if(getTopview()!=null&& isState){
					// The top view appears once the last visible position is 6 or higher.
					if(view.getLastVisiblePosition()>5){
						getTopview().setVisibility(View.VISIBLE);
					}else{
						getTopview().setVisibility(View.GONE);
					}
				}else if(getTopview()!=null){
					getTopview().setVisibility(View.GONE);
				}
			}
		});
		
		list = new ArrayList<JsonParser>();
		DataWrapper<JsonParser> dataWrapper = new DataWrapper<JsonParser>(){
		
			@Override
			public JsonParser wrapper(JSONObject object) throws JSONException{
				// A new bean per JSON object, from the subclass factory, so items never share
				// state.
				JsonParser bean = getInstanceBean();
				bean.parseJson(object);
				return bean;
			}
			
		};
		adapter = getAdapter();
		listView.setAdapter(adapter);
		try {
			// If construction throws, pageLoader stays null, so onScroll requests nothing and only
			// the toast is shown.
			pageLoader = new ListPageLoader<JsonParser>(this, getUrl(), list, dataWrapper);
			pageLoader.setBefor(new LoaderBefor() {
				
				@Override
				public void execute() {
					// The loading footer is added only when the dialog is not up, so the two
					// indicators never show together.
					if(!cpdialog.isShowing()){
						setCurrentView(loadingView);
					}
						
					
				}
			});
			pageLoader.setComplete(new LoaderComplete() {
				
				@Override
				public void execute(JSONObject object) {
					removeCurrentView();
					cpdialog.dismiss();
					if(swiprefresh!=null){
						swiprefresh.setRefreshing(false);
					}
					
					adapter.notifyDataSetChanged();
					// Checked after the footer is removed, so an empty result shows the no-data
					// footer.
					if(list.size()==0){
						setCurrentView(nodataView);
					}
				}

				@Override
				public void onError(Context context) {
					cpdialog.dismiss();
					Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
					if(swiprefresh!=null){
						swiprefresh.setRefreshing(false);
					}
					// The error footer's click handler calls refresh, giving a tap-to-retry.
					setCurrentView(errorView);
				}
			
				
				
			});
		} catch (Exception e) {
			if(swiprefresh!=null){
				swiprefresh.setRefreshing(false);
			}	
			cpdialog.dismiss();
			ToastUtil.show(PageLoaderActivity.this, "网络中断，请稍后再试", 1);
		}
		
	}
	public void setCurrentView(View view){
		// Detaches the previous footer first, keeping at most one status footer attached.
		removeCurrentView();
		currentFooterView=view;
		listView.addFooterView(view);
	}
	private View currentFooterView;
	public void removeCurrentView(){
		if(currentFooterView!=null){
			listView.removeFooterView(currentFooterView);
		}
		if(clearView!=null){
			listView.removeFooterView(clearView);
		}
	}
	/**
	 * Resets the loader, then requests again with the current params; reload also empties the list
	 * and redraws first.
	 */
	protected void refresh(){
		pageLoader.reset();
		pageLoader.loadData(params);
	}
	protected void reload(){
		list.clear();
		adapter.notifyDataSetChanged();
		refresh();
	}
	/**
	 * Subclasses may override; read once in init for the no-data footer.
	 */
	public String getNoMessage(){
		return "此条件下没有数据哦，换个查询条件试试吧";
	}
	View clearView;
	public abstract ListView getListView();
	public abstract String getUrl();
	public abstract BaseAdapter getAdapter();
	public abstract JsonParser getInstanceBean();
	public abstract View getTopview();
	public abstract SwipeRefreshLayout getRefreshView();
	
}
