/*
 * Shows a loading footer under a list: the constructor inflates and attaches it at once, and
 * complete() detaches it when loading ends.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.hahaertong.ui.R;

/**
 * 列表加载更多view
 */
public class LoadingListView {

    ListView listView;
    View loadingView;

    public LoadingListView(Activity context, ListView listView) {
        loadingView = LayoutInflater.from(context).inflate(R.layout.list_loading, null);
        listView.addFooterView(loadingView);
        this.listView = listView;
    }

    public void complete() {
        // Removes the same footer instance that the constructor added.
        listView.removeFooterView(loadingView);
    }
}
