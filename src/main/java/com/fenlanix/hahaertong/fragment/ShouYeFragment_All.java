/*
 * Shows a paged list of activities, filtered either by the category passed in the fragment
 * arguments under "key" or, when none is passed, by the city in ShouYeFragment.region_id.
 * onActivityCreated reads that argument, binds the views, then init() builds the request
 * parameters and starts the first load through the inherited page loader. The loader's success
 * callback hides the offline panel, stops the loading indicators and redraws the adapter. Its
 * error callback shows the offline panel and the error view, and a tap on that panel retries. Rows
 * are parsed as ActivityBean and drawn by ListActivityAdapter.
 */
package com.fenlanix.hahaertong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlanix.hahaertong.adapter.ListActivityAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShouYeFragment_All extends PageLoaderFragment{
    RefreshListView listview;
    ImageView top;
    Bundle mBundle;
    RelativeLayout rel_duanwang;
    /**
     * Category id taken from the arguments; null means no category filter, so the city filter is
     * used instead.
     */
    String cate_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frgment_homeshouye_all, null);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle=getArguments();
        // The fragment must have arguments by now, or getArguments() returns null and this line
        // throws; a missing "key" just leaves cate_id null.
        cate_id=mBundle.getString("key");
        // Views are bound first because the listener below and the loader callbacks use top and
        // rel_duanwang.
        initView();
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back-to-top button hides itself while the list scrolls back to row 0.
                top.setVisibility(View.GONE);
                listview.smoothScrollToPosition(0);
            }
        });
        init();
        pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject t) {
                // On success the offline panel is hidden, the dialog and any swipe spinner stop,
                // the error view is removed and the adapter redraws.
                is_duanwang(false);
                dialog.dismiss();
                if (swiprefresh != null)swiprefresh.setRefreshing(false);
                removeCurrentView();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Context context) {
                is_duanwang(true);
                dialog.dismiss();
                // 显示错误界面
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
                if (swiprefresh != null)swiprefresh.setRefreshing(false);
                setCurrentView(errorView);
            }
        });
    }
    @Override
    public void init() {
        super.init(true);
        // With no category, city_id is added only when a region id is set; with a category, any
        // earlier city_id is dropped. cate_id is always replaced last, so key "5" leaves cate_id=5
        // and no city_id in params.
        if (cate_id==null){
            if (!ShouYeFragment.region_id.equals("")){
                params.put("city_id", ShouYeFragment.region_id);
            }
        }else {
            params.remove("city_id");
        }
        params.remove("cate_id");
        params.put("cate_id", cate_id);
       refresh();
    }
    private void is_duanwang(boolean b) {
        if (b) {
            rel_duanwang.setVisibility(View.VISIBLE);
        } else {
            rel_duanwang.setVisibility(View.GONE);
        }
        // The retry listener is set again on every call; a tap shows the loading dialog and
        // reloads.
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
               refresh();
            }
        });
    }
    private void initView() {
        top= (ImageView) getView().findViewById(R.id.top);
        listview= (RefreshListView) getView().findViewById(R.id.list);
        rel_duanwang= (RelativeLayout) getView().findViewById(R.id.rel_duanwang);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public JsonParser getInstanceBean() {
        return new ActivityBean();
    }
    @Override
    public BaseAdapter getAdapter() {
        // Built over the inherited list, which the success callback redraws with
        // notifyDataSetChanged.
        return new ListActivityAdapter(getActivity(),list, new ArrayList<>());
    }

    @Override
    public ListView getListView() {
        return listview;
    }

    @Override
    public CustomProgressDialog getDialog() {
        return null;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public RelativeLayout getXingNengView() {
        return null;
    }

    @Override
    public String getUrl() {
        return "http://www.kidsevents.example/mobile/index.php?app=listactivity&act=get_json";
    }
}
