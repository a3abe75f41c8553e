/*
 * Shows one list of activity entries loaded from a fixed URL, parsed with Gson into
 * QinZiHuoDongModle and rendered by QinZiHuoDongBaseadapter. onActivityCreated binds the views,
 * hands the shared list to the adapter and starts the first load behind a progress dialog. A swipe
 * refresh fetches the same URL and replaces the list contents. When the first load fails, a retry
 * panel appears; tapping it repeats loadingDate, and a successful load hides it again.
 */
package com.fenlanix.hahaertong.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.QinZiHuoDongBaseadapter;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ToolUitl;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class NianKaFragment extends Fragment{

	Context context;
	ListView mListView;
	RelativeLayout rel_duanwang;
	RelativeLayout lrl_top;
	String url;
	/**
	 * The adapter holds this same list object. Every load changes it in place and then calls
	 * notifyDataSetChanged, so it must not be reassigned after the adapter is built.
	 */
	ArrayList<QinZiHuoDongModle.Data> list=null;
	QinZiHuoDongBaseadapter huodongapter=null;
	SwipeRefreshLayout swiprefresh;
	ImageView topview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No container is passed to inflate, so layout params from the XML root are not applied.
		return inflater.inflate(R.layout.frgment_niankal, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		lrl_top = (RelativeLayout) getView().findViewById(R.id.lrl_top);
		mListView = (ListView) getView().findViewById(R.id.list);
		rel_duanwang = (RelativeLayout) getView().findViewById(R.id.rel_duanwang);
		// The list has to exist before the adapter is built, because the adapter is constructed
		// over this instance.
		list=new ArrayList<QinZiHuoDongModle.Data>();
		huodongapter=new QinZiHuoDongBaseadapter(list, context);
		mListView.setAdapter(huodongapter);
		// url must be set before loadingDate, because both the first load and the refresh listener
		// read it.
		url = "http://www.app.example/mobile/index.php?app=listactivity&act=get_json&use_coupon=1";
		// The first load starts before swiprefresh is looked up; only loadingDate's own callbacks
		// run on this path.
		loadingDate();
		swiprefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swiprefresh);
		swiprefresh.setColorSchemeColors(Color.parseColor("#ff6634"),
				Color.parseColor("#ff6634"));
		//刷新
		swiprefresh.setOnRefreshListener(refreshListener);
		//展示顶端
		topview=(ImageView) getView().findViewById(R.id.top);
		ToolUitl.setTopView(topview, mListView,4);
	}
	
	/**
	 * iswang true shows the retry panel and false hides it. The click listener is set again on
	 * each call and replaces the previous one, so one tap starts one new loadingDate.
	 */
	private void is_duanwang(boolean iswang) {
		if (iswang) {
			rel_duanwang.setVisibility(View.VISIBLE);
		} else {
			rel_duanwang.setVisibility(View.GONE);
		}
		rel_duanwang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadingDate();
			}
		});
	}
	
	/**
	 * Each call shows a new progress dialog and sends a GET. Success appends the parsed entries to
	 * whatever the list already holds, without clearing it first. Both outcomes dismiss the
	 * dialog.
	 */
	private void loadingDate() {
		//首次进入进度条
		final CustomProgressDialog dialog = new CustomProgressDialog(context,
				"提交中", com.hq.adsdk.maindafa.R.anim.abc_slide_in_top);
		dialog.show();
		OkHttpUtils.get(url).execute(new BeanCallBack<String>() {

			@Override
			public void onError(Call call, Response response, Exception e) {
				dialog.dismiss();
				is_duanwang(true);
				ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
			}

			@Override
			public void onSuccess(String s, Call call, Response response) {
				// Hiding the panel on success removes the retry entry point once data has arrived.
				is_duanwang(false);
				dialog.dismiss();
				QinZiHuoDongModle hModle = new Gson().fromJson(s, QinZiHuoDongModle.class);
				list.addAll(hModle.getData());
				huodongapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Unlike loadingDate, this path shows no dialog and leaves the retry panel untouched; the
	 * swipe spinner is the only progress indicator.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// 刷新
			OkHttpUtils.get(url).execute(new BeanCallBack<String>() {

				@Override
				public void onError(Call call, Response response, Exception e) {
					swiprefresh.setRefreshing(false);
					ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
				}

				@Override
				public void onSuccess(String s, Call call, Response response) {
					// The list is cleared only inside the success callback, so a failed refresh
					// leaves the current entries on screen.
					list.clear();
					QinZiHuoDongModle hModle = new Gson().fromJson(s, QinZiHuoDongModle.class);
					list.addAll(hModle.getData());
					huodongapter.notifyDataSetChanged();
					// Both callbacks stop the spinner; without these calls the refresh indicator
					// would keep spinning.
					swiprefresh.setRefreshing(false);
				}
			});
		}
	};
}
