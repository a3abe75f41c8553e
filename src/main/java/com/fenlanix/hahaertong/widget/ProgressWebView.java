/*
 * Draws a thin horizontal progress bar across the top of a WebView, shows page-load progress in
 * it, and keeps it at the visible top while the page scrolls.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// WebView is an AbsoluteLayout, so the bar is placed with absolute params: full width, 3
		// px tall, at 0,0.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3, 0, 0));
		addView(progressbar);
        // The progress bar depends on this client; setting another WebChromeClient later stops it
        // from updating.
        setWebChromeClient(new WebChromeClient());
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides, and any lower value shows it again, so a new load brings it
            // back.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		// Child views scroll with the content, so the bar moves to the new scroll offset to stay
		// at the visible top.
		lp.x = l;
		lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
	}
}
