/*
 * WebView subclass that serves as DragLayout's second page and can be inflated from XML through
 * its two-argument constructor.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * DragLayout第二页的WebView，滚到顶部后由DragLayout接管下拉
 */
public class CustWebView extends WebView {

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
