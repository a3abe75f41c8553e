/*
 * Abstract base Activity that shows a paged JSON list in a ListView, with each subclass supplying
 * the views, request URL, adapter and item bean. A subclass calls init() once its layout is set;
 * init builds footer views for the loading, empty and error states and creates the ListPageLoader.
 * It also wires pull-to-refresh, tap-to-retry and a scroll listener that requests the next page
 * near the end of the list. The loader fills the shared list through a DataWrapper that turns each
 * JSONObject into a new bean, and its before/complete callbacks swap the single status footer
 * shown under the list. The params map goes with every load, so subclasses put request fields in
 * it.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页加载类Activity
 */
public abstract class BabyPageLoaderActivity extends Activity {

    protected ListView listView;
    protected List<JsonParser> list;
    public BaseAdapter adapter;
    /**
     * Request fields sent with every loadData call; subclasses fill it before init() or before
     * calling refresh().
     */
    public Map<String, String> params = new HashMap<>();
    ListPageLoader<JsonParser> pageLoader;
    CustomProgressDialog cpdialog;
    RelativeLayout duanView;
    SwipeRefreshLayout swiprefresh;
    /**
     * Only one status footer is shown at a time; setCurrentView removes this one before adding the
     * next.
     */
    private View currentFooterView;
    protected View nodataView;
    protected View loadingView;
    protected View errorView;
    View clearView;
    private GoogleApiClient client;

    public abstract RelativeLayout getDuanView();

    public abstract JsonParser getInstanceBean();

    public abstract BaseAdapter getAdapter();

    public abstract ListView getListView();

    public abstract SwipeRefreshLayout getRefreshView();

    public abstract String getUrl();

    /**
     * Delegates with isClick false; the flag is not read inside init(boolean).
     */
    public void init() {
        this.init(false);
    }

    /**
     * Subclasses can override this to change the text of the empty-list footer.
     */
    public String getNoMessage() {
        return "已经没有数据了";
    }

    public void init(boolean isClick) {
        // Everything below relies on the abstract view getters, so init must run after the
        // subclass has set its content view.
        cpdialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        nodataView = LayoutInflater.from(this).inflate(R.layout.no_data, null);
        TextView tv = (TextView) nodataView.findViewById(R.id.message);
        tv.setText(getNoMessage());
        listView = getListView();
        duanView = getDuanView();
        loadingView = LayoutInflater.from(this).inflate(R.layout.list_loading, null);
        errorView = LayoutInflater.from(this).inflate(R.layout.connect_error, null);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        // duanView is optional; tapping it shows the progress dialog, which the complete and error
        // callbacks later dismiss.
        if (null != duanView) {
            duanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cpdialog.show();
                    refresh();
                }
            });
        }
        swiprefresh = getRefreshView(); // 下拉刷新控件
        if (null != swiprefresh) {
            swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"),
                    Color.parseColor("#ff6634")); // 设置下拉进度条的颜色
            swiprefresh.setOnRefreshListener(refreshListener); // 设置下拉刷新监听器
        }
        /*设置listview滚动监听*/
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last visible row is within four of the total, e.g.
                // with 20 rows this fires when the last visible position reaches 16.
                if ((view.getLastVisiblePosition()) >= (totalItemCount - 4)) {
                    // pageLoader stays null until the try block below succeeds, so scrolls before
                    // then (or after a failed construction) do nothing.
                    if (pageLoader != null) {/*判断是否初始化完成*/
                        // Re-installs the loading-footer hook each time, because the
                        // pull-to-refresh listener replaces it with a no-op.
                        pageLoader.setBefor(new ListPageLoader.LoaderBefor() {
                            @Override
                            public void execute() {
                                setCurrentView(loadingView);
                            }
                        });
                        // Paging shows the footer instead, so any swipe spinner is stopped.
                        if (swiprefresh != null) {
                            swiprefresh.setRefreshing(false);
                        }
                        pageLoader.loadData(params);
                    }
                }
            }
        });
        // Created before getAdapter() so an adapter built from list holds the same instance the
        // loader fills.
        list = new ArrayList<>();
        ListPageLoader.DataWrapper<JsonParser> dataWrapper = new ListPageLoader.DataWrapper<JsonParser>() {
            @Override
            public JsonParser wrapper(JSONObject jsonObject) throws JSONException {
                // getInstanceBean must return a new object on each call, or every row would share
                // one bean.
                JsonParser bean = getInstanceBean();
                bean.parseJson(jsonObject);
                return bean;
            }
        };
        adapter = getAdapter();
        listView.setAdapter(adapter);
        try {
            pageLoader = new ListPageLoader<JsonParser>(this, getUrl(), list, dataWrapper);
            pageLoader.setBefor(new ListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                    setCurrentView(loadingView);
                }
            });
            // On success the footers are cleared and the adapter redrawn; an empty list then gets
            // the no-data footer.
            pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
                @Override
                public void execute(JSONObject jsonObject) {
                    if (duanView != null) {
                        duanView.setVisibility(View.GONE);
                    }
                    removeCurrentView();
                    cpdialog.dismiss();
                    if (swiprefresh != null) {
                        swiprefresh.setRefreshing(false);
                    }
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        setCurrentView(nodataView);
                    }
                }

                // On failure the retry banner and errorView footer are shown; tapping either calls
                // refresh().
                @Override
                public void onError(Context context) {
                    cpdialog.dismiss();
                    Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
                    if (duanView != null) {
                        duanView.setVisibility(View.VISIBLE);
                    }
                    if (swiprefresh != null) {
                        swiprefresh.setRefreshing(false);
                    }
                    setCurrentView(errorView);
                }
            });
        } catch (Exception e) {
            // If creating the loader throws, only the spinners are stopped and a toast is shown;
            // no footer is added.
            if (swiprefresh != null) {
                swiprefresh.setRefreshing(false);
            }
            cpdialog.dismiss();
            ToastUtil.show(this, "网络中断，请稍后再试", Toast.LENGTH_LONG);
        }
    }

    public void setCurrentView(View view) {
        // Removes any earlier footer first so at most one status view sits under the list.
        this.removeCurrentView();
        currentFooterView = view;
        listView.addFooterView(view);
    }

    public void removeCurrentView() {
        if (currentFooterView != null) {
            listView.removeFooterView(currentFooterView);
        }
        // clearView is also removed whenever it has been set.
        if (clearView != null) {
            listView.removeFooterView(clearView);
        }
    }

    /**
     * Pull-to-refresh swaps in an empty before-hook so the swipe spinner is the only loading
     * indicator.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageLoader.setBefor(new ListPageLoader.LoaderBefor() {
                @Override
                public void execute() {
                }
            });
            refresh();
        }
    };

    /**
     * Restarts the loader from its reset state; the list itself is not cleared here.
     */
    protected void refresh() {
        pageLoader.reset();
        pageLoader.loadData(params);
    }

    /**
     * Clears the rows and redraws first so the old data disappears before the new first page
     * arrives.
     */
    protected void reload() {
        list.clear();
        adapter.notifyDataSetChanged();
        refresh();
    }
}
