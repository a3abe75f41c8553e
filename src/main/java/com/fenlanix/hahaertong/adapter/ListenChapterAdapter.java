/*
 * Adapter for course chapters. Each row shows a chapter's order and name and holds a nested
 * ListView of its audio items. Item adapters are created once per chapter id and cached, so later
 * binds reuse them. The flag, album bean and click listener given at creation are passed to each
 * ListenItemAdapter.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程章节列表，每章下列出音频条目
 */
public class ListenChapterAdapter extends BaseAdapter {
	private String flag = "no";// "yes"为已下载页面，可删除
	private Activity context;
	private ListenBean listenBean;
	private ListenItemAdapter.OnListenItemClickListener listener;
	/**
	 * Starts empty, so getCount works before setList is called.
	 */
	private List<ListenChapterBean> list = new ArrayList<ListenChapterBean>();
	/**
	 * Keyed by chapter id, so duplicate ids share one adapter; entries stay after setList replaces
	 * the list.
	 */
	private Map<String, ListenItemAdapter> adapters = new HashMap<String, ListenItemAdapter>();

	/**
	 * Keeps flag "no" and a null album bean; a listener can be set later with setOnItemClick.
	 */
	public ListenChapterAdapter(Activity context) {
		this.context = context;
	}

	public ListenChapterAdapter(String flag, Activity context, ListenBean listenBean, ListenItemAdapter.OnListenItemClickListener listener) {
		this.flag = flag;
		this.context = context;
		this.listenBean = listenBean;
		this.listener = listener;
	}

	/**
	 * Neither clears the cached item adapters nor notifies the view.
	 */
	public void setList(List<ListenChapterBean> list) {
		this.list = list;
	}

	public void setOnItemClick(ListenItemAdapter.OnListenItemClickListener listener) {
		// Affects only item adapters created after this call; cached ones keep the listener they
		// were given.
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.listen_chapter_item, null);
		}
		ListenChapterBean bean = list.get(position);
		// The name section is hidden when the chapter name is empty.
		convertView.findViewById(R.id.lin).setVisibility(bean.getChapterName().equals("") ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.sortOrder)).setText(bean.getSortOrder());
		((TextView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.never)).setText(bean.getChapterName());
		// When items is null, the nested list's adapter is left as the recycled row had it.
		if (bean.getItems() != null) {
			ListenItemAdapter adapter = adapters.get(bean.getChapterId());
			if (adapter == null) {
				adapter = new ListenItemAdapter(flag, context, listenBean, bean.getItems(), listener);
				adapters.put(bean.getChapterId(), adapter);
			}
			((ListView) convertView.findViewById(R.id.items)).setAdapter(adapter);
		}
		return convertView;
	}
}
