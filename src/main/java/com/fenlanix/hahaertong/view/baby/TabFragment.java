/*
 * Shows one activity's records in a grid, ordered by kudos, plays or add time depending on the
 * page index passed in, and loads more records as the grid is scrolled. onCreateView builds the
 * request URL, attaches the scroll listener and fires the first load. The scroll callback advances
 * the page counter for the current order and loads that page, and every response appends to the
 * single list the adapter shows. onResume applies a like stored in preferences under babyTab to
 * the matching list item.
 */
package com.fenlanix.hahaertong.view.baby;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.modle.BabyDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment extends Fragment {
    private GridView mListView;

    /**
     * Selects the sort order: 0 is kudos, 1 is plays, 2 is add_time; any other value makes
     * initPage load nothing.
     */
    private int pageNum = -1;
    List<BabyDataBean> dataBabys;
    RecordListAdapter reAdapter;
    String babyurl;
    /**
     * Set once a page comes back with an empty data array; after that the scroll callback returns
     * at once, and only initPage clears it again.
     */
    boolean pagemax = false;
    LinearLayout loading;
    AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

        @Override
        public void execute() {
            if (pagemax) return;
            loading.setVisibility(View.VISIBLE);
            // Only the counter of the active order advances; each starts at 1, so the first scroll
            // load asks for page 2, then 3, and so on.
            int pager = 1;
            if (pageNum == 0) {
                pager = ++kudosPage;
            } else if (pageNum == 1) {
                pager = ++playsPage;
            } else if (pageNum == 2) {
                pager = ++add_timePage;
            }
            loadSpareItems(pager);
        }
    };
    private int kudosPage = 1;
    private int playsPage = 1;
    private int add_timePage = 1;
    String ActivityId;

    CustomProgressDialog cpdialog;

    public TabFragment() {// 系统重建时用，页和活动从 arguments 取
    }

    /**
     * Stores the page and activity id in the arguments as well as in the fields, because
     * onCreateView reads them back from the arguments, so a fragment rebuilt through the no-arg
     * constructor keeps them.
     */
    public TabFragment(int pagei, String activityId) {
        pageNum = pagei;
        ActivityId = activityId;
        Bundle args = new Bundle();
        args.putInt("pageNum", pagei);
        args.putString("ActivityId", activityId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        pageNum = getArguments().getInt("pageNum");
        ActivityId = getArguments().getString("ActivityId");
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        // Clearing babyTab here means a value left from before this view was created is not
        // applied by onResume.
        PreferencesUtil.saveClear(getActivity(), "babyTab");
        loading = (LinearLayout) view.findViewById(R.id.loading);
        cpdialog = new CustomProgressDialog(getActivity(), "加载中...",
                com.hq.adsdk.maindafa.R.anim.abc_slide_in_top);
        cpdialog.show();
        // The URL is rebuilt from scratch on every view creation, because initPage appends the
        // order, id and page= to it.
        babyurl = "https://learn.example/index.php?app=record&act=get_activity_record";
        if (AuthenticationContext.isAuthenticated()) {   //判断登录
            babyurl += "&username=" + AuthenticationContext.getUserAuthentication().getUsername();
            babyurl += "&token=" + AuthenticationContext.getUserAuthentication().getToken();
            babyurl += "&click=aaa";
        }
        mListView = (GridView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);


        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        mListView.setOnScrollListener(autoLoadListener);
        dataBabys = new ArrayList<BabyDataBean>();
        reAdapter = new RecordListAdapter(getActivity(), dataBabys);
        mListView.setAdapter(reAdapter);
        initPage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String index = PreferencesUtil.getbaby(getActivity(), "babyTab", "babyTab");
        // The stored value is a list position as text; "null" or "no" mean there is nothing to
        // apply, and an empty list has no item to update.
        if (index.equals("null") || index.equals("no") || dataBabys.size() == 0) return;
        PreferencesUtil.saveClear(getActivity(), "babyTab");
        BabyDataBean babyBean = dataBabys.get(Integer.parseInt(index));
        babyBean.setLike("1");
        // Kudos is kept as a string, so it is parsed, incremented and turned back into text; for
        // example "5" becomes "6".
        babyBean.setKudos(Integer.parseInt(babyBean.getKudos()) + 1 + "");
        dataBabys.set(Integer.parseInt(index), babyBean);
        reAdapter.notifyDataSetChanged();
    }

    private void initPage() {
        kudosPage = playsPage = add_timePage = 1;// 列表从第一页重新加载
        switch (pageNum) {
            case 0:
                babyurl += "&order=kudos&id=" + ActivityId + "&page=";
                dataBabys.clear();
                pagemax = false;

                // This first request ends with page= and no number; later pages come from
                // loadSpareItems, which appends the counter.
                loadingdata(babyurl);
                break;
            case 1:
                babyurl += "&order=plays&id=" + ActivityId + "&page=";
                dataBabys.clear();
                pagemax = false;

                loadingdata(babyurl);
                break;
            case 2:
                babyurl += "&order=add_time&id=" + ActivityId + "&page=";
                dataBabys.clear();
                pagemax = false;

                loadingdata(babyurl);
                break;
            default:
                break;
        }
    }

    private void loadSpareItems(int pageNumber) {
        String urls = babyurl + pageNumber;
        loadingdata(urls);
    }

    private void loadingdata(String url) {
        OkHttpUtils.get(url).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The dialog is shown only in onCreateView, so only the first response actually
                // closes it; the footer is hidden on every reply.
                loading.setVisibility(View.GONE);
                cpdialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without a data key is taken as an authorization failure; it leaves
                    // pagemax and the list unchanged, so a later scroll can try again.
                    if (!jsonObject.has("data")) {
                        Toast.makeText(getActivity(), "登录未授权，请重新登录！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int len = jsonArray.length();
                    // An empty page marks the end of the list; the loop below then adds nothing.
                    if (len <= 0) {
                        pagemax = true;
                        Toast.makeText(getActivity(), "没有更多数据啦", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < len; i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        BabyDataBean babyBean = new BabyDataBean();
                        babyBean.parseJson(jsonObject);
                        // Items are appended, never replaced, so the grid grows page by page in
                        // the order the server returns them.
                        dataBabys.add(babyBean);
                    }
                    reAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                loading.setVisibility(View.GONE);
                cpdialog.dismiss();
                ToastUtil.show(getActivity(), "网络中断，请稍后再试", Toast.LENGTH_LONG);
            }
        });
    }
}
