/*
 * Lists the rows of the local SQLite record table, newest add_time first, and lets a toggle button
 * switch the adapter in and out of drop mode.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.MyRecordAdapter;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class MyRecordUI extends Activity {
	MyRecordAdapter adapter;
	ImageView dropButton;
	boolean drop = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_record);
		CommonUtil.back(this);
		this.loadData();
		dropButton = (ImageView) this.findViewById(R.id.drop);
		dropButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				drop();
			}
		});
	}
	
	public void loadData(){
		RecordDataBean recordDataBean = new RecordDataBean();
		String sql = "select " + recordDataBean.toSelect() + " from record order by add_time desc";
		// Each call queries again and builds a fresh adapter, so rows written elsewhere show up
		// after a reload.
		final List<RecordDataBean> list = SQLiteClientFactory.getClient(this).queryForList(sql , RecordDataBean.class,10000);
		ListView listView = (ListView) this.findViewById(R.id.list);
		adapter = new MyRecordAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void drop() {
		// Flips the flag, tells the adapter and swaps the icon between drop and done.
		// notifyDataSetChanged then redraws the visible rows in the new mode.
		if (drop) {
			this.drop = false;
			adapter.setDrop(drop);
			dropButton.setImageResource(R.drawable.drop);
		} else {
			this.drop = true;
			adapter.setDrop(drop);
			dropButton.setImageResource(R.drawable.done);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first launch the table is queried twice;
		// later resumes pick up changes.
		this.loadData();
	} 
}
