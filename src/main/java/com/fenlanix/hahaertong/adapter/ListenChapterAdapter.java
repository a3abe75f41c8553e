package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
 * 课程章节列表,每章下面是该章的音频
 */
public class ListenChapterAdapter extends BaseAdapter {
	private Activity context;
	private List<ListenChapterBean> list = new ArrayList<ListenChapterBean>();
	// yes: 我的下载(可删除)
	private String flag;
	private ListenBean listenBean;
	private ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener;
	private Map<String, ListenItemAdapter> adapters = new HashMap<String, ListenItemAdapter>();

	public ListenChapterAdapter(Activity context) {
		this("no", context, null, null);
	}

	public ListenChapterAdapter(String flag, Activity context, ListenBean listenBean,
			ListenItemAdapter.OnListenItemClickListener listener) {
		this.flag = flag;
		this.context = context;
		this.listenBean = listenBean;
		this.mOnListenItemClickListener = listener;
	}

	public void setList(List<ListenChapterBean> list) {
		this.list = list == null ? new ArrayList<ListenChapterBean>() : list;
	}

	public void setOnItemClick(ListenItemAdapter.OnListenItemClickListener listener) {
		this.mOnListenItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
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
		LinearLayout lin = (LinearLayout) convertView.findViewById(R.id.lin);
		// 没有章节名时不显示章节头
		lin.setVisibility(bean.getChapterName() == null || bean.getChapterName().equals("") ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.sortOrder)).setText(bean.getSortOrder());
		((TextView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.never)).setText(bean.getChapterName());
		if (bean.getItems() != null) {
			ListenItemAdapter adapter = adapters.get(bean.getChapterId());
			if (adapter == null) {
				adapter = new ListenItemAdapter(flag, context, listenBean, bean.getItems(), mOnListenItemClickListener);
				adapters.put(bean.getChapterId(), adapter);
			}
			((ListView) convertView.findViewById(R.id.items)).setAdapter(adapter);
		}
		return convertView;
	}
}
