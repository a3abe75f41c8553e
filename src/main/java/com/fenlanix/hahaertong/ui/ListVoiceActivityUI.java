/*
 * Lists voice activities through the page loader, using a fixed URL, VoiceActivityBean rows and
 * ListVoiceActivityAdapter. Tapping a row opens VoiceActivityUI with the whole bean as an extra.
 * The click listener and back button are set up before super.init(). Pull-to-refresh and
 * back-to-top are not used.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.ListVoiceActivityAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

public class ListVoiceActivityUI extends PageLoaderActivity {

	private Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.list_voiceactivity);

		// Needs setContentView to have run first, since getListView looks the list up by id.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while nothing is loaded.
				if (list.size() == 0) {
					return;
				}
				// The list index is position minus one, and the whole bean is passed under "bean"
				// instead of an id.
				VoiceActivityBean bean = (VoiceActivityBean) list.get(position - 1);
				Intent i = new Intent();
				i.putExtra("bean", bean);
				GOTO.execute(context, VoiceActivityUI.class, i);
			}
		});

		CommonUtil.back(this);
		super.init();
	}

	@Override
	public JsonParser getInstanceBean() {
		return new VoiceActivityBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		ListVoiceActivityAdapter adapter = new ListVoiceActivityAdapter(this, list);
		return adapter;
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public View getTopview() {
		return null;
	}

	@Override
	public String getUrl() {
		// Fixed list address; unlike the other lists, no query parameters are added here.
		return "http://study.kidsapp.example/index.php?app=record&act=list_activity";
	}
}
