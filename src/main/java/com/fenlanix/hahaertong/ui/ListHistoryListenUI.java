/*
 * Shows up to 100 rows of the local SQLite table history_listen, most recent add_time first, and
 * opens ListenUI for the course of the tapped row. onCreate does all the work in one pass: it runs
 * the query, attaches the adapter, shows the empty-state view when nothing came back, and
 * registers the click handler that reads from the same list.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.adapter.ListHistoryListenAdapter;
import com.fenlanix.hahaertong.bean.HistoryListenBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class ListHistoryListenUI extends Activity {

	Activity context;
	ListHistoryListenAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.list_historylisten);
		ListenDataBean cateBean = new ListenDataBean();
		// The column list comes from HistoryListenBean.toSelect(), so the selected columns line up
		// with the bean type that queryForList fills.
		String selectSql = "select " + new HistoryListenBean().toSelect() + " from history_listen order by add_time desc";
		// The list is final so the anonymous click listener below can read it by row position.
		final List<HistoryListenBean> list = (List<HistoryListenBean>) SQLiteClientFactory
				.getClient(this).queryForList(selectSql, HistoryListenBean.class, 100);
		ListView listHistoryListen = (ListView) findViewById(R.id.list);
		adapter = new ListHistoryListenAdapter(this, list);
		listHistoryListen.setAdapter(adapter);
		
		// The adapter is attached before this check, so an empty or null result still gets an
		// adapter, with the empty view and message shown over it.
		if (list==null||list.size() == 0) {
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.message)).setText("你还没有播放任何音频和视频哦");
		}
		listHistoryListen.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent();
				// The row position indexes list directly, so adapter rows must stay in the same
				// order as list.
				intent.putExtra("id", list.get(arg2).getCourseId());
				GOTO.execute(context, ListenUI.class, intent);
			}
		});
		CommonUtil.back(this);
	}

}
