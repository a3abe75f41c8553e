/*
 * Shows a list of recordings fetched from a query URL, sorted either by kudos or by add time, and
 * opens the playback screen for a tapped row. onCreate takes the starting sort order from the
 * launching intent, puts it in the inherited params map, checks the matching radio button and
 * wires the listeners before calling the base init. Switching buttons rewrites the order parameter
 * and reloads, while the overrides supply the URL, item bean, adapter and list view to the
 * inherited loader.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

public class ListRecordUI extends PageLoaderActivity {

	private Activity context;
	String order;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_record);
		context = this;
		Bundle extras = getIntent().getExtras();
		// Defaults to kudos when there are no extras or no order key.
		order="kudos";
		if (extras != null) {
			order = extras.getString("order", order);	
		}
		params.put("order", order);
		// Any value other than kudos, such as add_time, checks the newlist button.
		if(order.equals("kudos")){
			((RadioButton)findViewById(R.id.ranking)).setChecked(true);
		}else {
			((RadioButton)findViewById(R.id.newlist)).setChecked(true);
		}
		((RadioGroup) findViewById(R.id.group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checkedChanged(checkedId);
			}
		});
		CommonUtil.back(context);
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards the empty list so the indexing below cannot run on it.
				if(list.size() == 0) {
					return;
				}
				// The position is shifted down by one, so row position 1 reads list index 0.
				RecordDataBean bean = (RecordDataBean) list.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("id", bean.getRecordId());
				GOTO.execute(context, RecordPlayUI.class, intent);

			}
		});
		// Runs last, after params and the listeners are in place.
		super.init();
	}
	
	/**
	 * Any other id leaves params as they are and does not reload.
	 */
	public void checkedChanged(int checkedId) {
		if (checkedId == R.id.newlist) {
			params.put("order", "add_time");
			reload();
		} else if (checkedId == R.id.ranking) {
			params.put("order", "kudos");
			reload();
		}
	}

	@Override
	public JsonParser getInstanceBean() {
		return new RecordDataBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new RecordListAdapter(context, list);
	}

	@Override
	public String getUrl() {
		return "http://learn.kidsapp.example/index.php?app=record&act=query";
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

}
