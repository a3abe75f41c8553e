/*
 * Shows a link's web page inside a fragment that sits in a custom pager, passing the URL through
 * the fragment's arguments so an instance rebuilt with the no-argument constructor can still read
 * it. onCreateView inflates the layout and registers it with the pager at position 1, then
 * onActivityCreated keeps link clicks inside the WebView and loads the URL.
 */
package com.fenlanix.hahaertong.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlanix.hahaertong.view.CustomViewpager;

/**
 * 展示跳转链接的Fragment，不展示详情
 * 
 */
public class WebTicketXiangQingUI2 extends Fragment {

	private WebView webview ;
	private CustomViewpager vp;
	
	public WebTicketXiangQingUI2(){// 系统重建时用，链接从 arguments 取
	}

	public WebTicketXiangQingUI2(CustomViewpager vp,String urls){
		this.vp = vp;
		// Also saved in arguments because onCreateView reads the URL back from there.
		this.urls = urls;
		Bundle args = new Bundle();
		args.putString("urls", urls);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container must be a CustomViewpager, or this cast throws.
		vp = (CustomViewpager) container;// 页面加在 vp 里
		urls = getArguments().getString("urls");
		View view = inflater.inflate(R.layout.tickets_web_activity, null);
		vp.setObjectForPosition(view, 1);
		return view;
	}
	String urls;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webview = (WebView) getView().findViewById(R.id.fragment3_webview);

			webview.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link here and returning true keeps navigation inside this
					// WebView.
					view.loadUrl(url);
					return true;
				}

			});
			
			webview.loadUrl(urls);
	}
	
	
}
