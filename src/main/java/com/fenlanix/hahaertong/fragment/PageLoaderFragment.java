/*
 * Base fragment for paged JSON lists. Subclasses supply the URL, adapter, bean prototype and list
 * view, plus an optional dialog, refresh view, top button and guide overlay. init wires all of
 * these to a ListPageLoader that fills the shared list with beans built by getInstanceBean and
 * parseJson. Before a page loads, a loading footer is attached. On completion that footer is
 * removed and the adapter is notified; on error, an error footer is attached that retries when
 * tapped. Scrolling near the end asks the loader for more with params. init calls the abstract
 * getters immediately, so the subclass views must already exist.
 */
package com.fenlanix.hahaertong.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageLoaderFragment extends Fragment {
	
	/**
	 * Preferences file that holds the version code last written by setGuided.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref"; 
	protected RefreshListView listView;
	protected View loadingView;
	protected View errorView;
	private View currentFooterView;
	protected BaseAdapter adapter;
	public List<JsonParser> list;
	ListPageLoader<JsonParser> pageLoader;
	CustomProgressDialog dialog;
	/**
	 * The same map is passed to every loadData call, so changes a subclass makes here apply to the
	 * next page request and to refreshes.
	 */
	public Map<String, String> params = new HashMap<String, String>();
	SwipeRefreshLayout swiprefresh;
	View clearView;
	/**
	 * Version code last stored in preferences, or 0 when nothing has been stored yet.
	 */
	int isFirstIn;

	public void init() {
		init(false);
	}

	/**
	 * isReLoad true skips showing the dialog, but the completion and error callbacks still dismiss
	 * it. A dialog from getDialog takes precedence over the default one.
	 */
	public void init(boolean isReLoad) {
		if (getDialog() != null) {
			dialog = getDialog();
		} else {
			dialog = new CustomProgressDialog(getActivity(), "加载中...",
					R.anim.abc_slide_in_top);
		} 
		if (!isReLoad) {
			dialog.show();
		}
		listView = (RefreshListView) getListView();
		loadingView = LayoutInflater.from(getActivity()).inflate(com.fenlanix.hahaertong.ui.R.layout.list_loading,
				null);
		errorView = LayoutInflater.from(getActivity()).inflate(com.fenlanix.hahaertong.ui.R.layout.connect_error,
				null);
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		swiprefresh = getRefreshView();
		if (swiprefresh != null) {
			swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
			swiprefresh.setOnRefreshListener(refreshListener);
		}
		
		//条目滚动判断
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					// Records whether the last onScroll saw last-visible position 2 or higher. At
					// idle the top view is shown only in that case: last visible 1 keeps it
					// hidden, last visible 5 shows it.
					boolean isState=true;
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if(getTopview()!=null){
							switch (scrollState) {
							case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
								getTopview().setVisibility(View.GONE);
								break;
							case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
								if(isState){
								getTopview().setVisibility(View.VISIBLE);
							}else{
								getTopview().setVisibility(View.GONE);
							}
							break;
							case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
								getTopview().setVisibility(View.GONE);
								break;
							default:
								break;
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Next-page trigger. With 20 items (footers included), last visible
						// position 17 meets 17 >= 17 and requests a page; position 16 does not.
						if (view.getLastVisiblePosition() >= totalItemCount - 3 && pageLoader != null) {
							pageLoader.loadData(params);
						}
						if(getTopview() !=null){
						if(view.getLastVisiblePosition()>=2){
							isState=true;
						}else{
							isState=false;
						}
						}
					}
				});

		list = new ArrayList<JsonParser>();
		try {
			// Each JSON object gets the bean returned by its own getInstanceBean call, so that
			// method must return a new instance each time, or rows would share one object.
			ListPageLoader.DataWrapper<JsonParser> o = new ListPageLoader.DataWrapper<JsonParser>() {
				@Override
				public JsonParser wrapper(JSONObject json) throws JSONException {
					JsonParser bean = getInstanceBean();
					bean.parseJson(json);
					return bean;
				}
			};
			// list is created before getAdapter, so a subclass adapter can be built over this
			// field. The loader receives the same list.
			adapter = getAdapter();
			listView.setAdapter(adapter);
			pageLoader = new ListPageLoader<JsonParser>(getActivity(), getUrl(), list, o);
			// Runs before a load and swaps the current footer for the loading view.
			pageLoader.setBefor(new ListPageLoader.LoaderBefor() {

				@Override
				public void execute() {
					setCurrentView(loadingView);
				}
			});
		} catch (Exception e) {
			ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
		} 
		
		pageLoader.setComplete(new ListPageLoader.LoaderComplete() {

			@Override
			public void execute(JSONObject json) {
				// The dialog, spinner and loading footer are cleared before the adapter is
				// notified, so the new rows appear without the loading footer.
				dialog.dismiss();
				if(swiprefresh!=null){
					swiprefresh.setRefreshing(false);
				}
				removeCurrentView();
				adapter.notifyDataSetChanged();
				// The guide check runs after every finished load, whether it succeeded or failed,
				// whenever the subclass supplies an overlay.
				if(getXingNengView()!=null){
					setGuided();
				}
			}

			@Override
			public void onError(Context con) {
				dialog.dismiss();
				Toast.makeText(con, "网络中断，请稍后再试", 1).show();
				if(swiprefresh!=null){
					swiprefresh.setRefreshing(false);
				}
				setCurrentView(errorView);
				if(getXingNengView()!=null){
					setGuided();
				}
			}
		});
	}
	/**
	 * The previous footer is removed first, so the loading and error footers are never attached at
	 * the same time.
	 */
	public void setCurrentView(View view) {
		removeCurrentView();
		currentFooterView = view;
		listView.addFooterView(view);
	}

	/**
	 * Removes the tracked footer, and clearView as well when it is non-null. currentFooterView
	 * keeps its reference, so a second removal is just repeated on the same view.
	 */
	public void removeCurrentView() {
		if (currentFooterView != null) {
			listView.removeFooterView(currentFooterView);
		}
		if(clearView != null){
			listView.removeFooterView(clearView);
		}
	}
	
	/**
	 * Resets the loader, then loads with the current params; the swipe listener and the error
	 * footer both reach this method.
	 */
	protected void refresh() {
		pageLoader.reset();
		pageLoader.loadData(params);
	}
	
	/**
	 * Empties the list and redraws it before refresh, so the old rows disappear while the first
	 * page loads.
	 */
	protected void reload() {
		list.clear();
		adapter.notifyDataSetChanged();
		refresh();
	}

	public abstract String getUrl();
	public abstract BaseAdapter getAdapter();
	public abstract JsonParser getInstanceBean();
	public abstract CustomProgressDialog getDialog(); 
	public abstract RelativeLayout getXingNengView();
	public abstract View getTopview();
	public abstract ListView getListView();
	public abstract SwipeRefreshLayout getRefreshView();
	/**
	 * Default message for an empty result; subclasses may override it.
	 */
	public  String getNoMessage() {
		return "此条件下没有数据哦，换个查询条件试试吧";
		
	};
	/**
	 * 首次进入 展示性能对比
	 */
	private void setGuided() {
		//判断是否首次进行加载
		 SharedPreferences sharedPreferences =getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sharedPreferences.edit();  
		int  versonCod =CommonUtil.getVersionCode(getActivity());//获得当前app的setVersionCode
		isFirstIn=sharedPreferences.getInt("isFirst", 0);

		// The overlay appears when the stored code differs from the current version code. Example:
		// stored 0 on first launch and current 12 shows it; 12 is then written, so the next call
		// sees 12 == 12 and skips it.
		if (isFirstIn != versonCod) {
			final  RelativeLayout xinongneng=getXingNengView();
			xinongneng.setVisibility(View.VISIBLE);
			xinongneng.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					xinongneng.setVisibility(View.GONE);
				}
			});
		}
		// The current code is written on every call, shown or not, so the overlay appears at most
		// once per version.
		editor.putInt("isFirst", versonCod);
		editor.commit();

	}
	
	/**
	 * A swipe runs the same path as tapping the error footer.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			//刷新加载数据
			refresh();
		}
	};
}
