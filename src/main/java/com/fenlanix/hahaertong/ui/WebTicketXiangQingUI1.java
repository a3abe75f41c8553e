/*
 * A Fragment that shows one web page inside a CustomViewpager. The constructor puts the URL into
 * the fragment arguments under "urls", and onCreateView reads it back from there, so the URL
 * survives when the system re-creates the fragment. The inflated view is registered with the pager
 * for position 0. The WebView loads the URL only in onActivityCreated, once the view exists.
 */
package com.fenlanix.hahaertong.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlanix.hahaertong.view.CustomViewpager;

/**
 * 票务详情页第一页：展示详情
 */
public class WebTicketXiangQingUI1 extends Fragment {
	private CustomViewpager vp;
	String urls;

	public WebTicketXiangQingUI1() {// 系统重建时用，链接从 arguments 取
	}

	public WebTicketXiangQingUI1(CustomViewpager vp, String urls) {
		this.vp = vp;
		this.urls = urls;
		Bundle args = new Bundle();
		args.putString("urls", urls);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is cast to CustomViewpager, so this fragment works only when added
		// directly to that pager. The pager field set by the constructor is overwritten here.
		vp = (CustomViewpager) container;// 页面加在 vp 里
		urls = getArguments().getString("urls");
		View view = inflater.inflate(R.layout.tickets_web_activity, null);
		vp.setObjectForPosition(view, 0);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((WebView) getView().findViewById(R.id.fragment3_webview)).loadUrl(urls);
	}
}
