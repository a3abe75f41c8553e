/*
 * Lists the courses and stories stored on the device, newest first by add_time, and gives each row
 * the number of its rows in listen_item_data. The screen is built in onCreate and rebuilt in
 * onRestart from the same query. The listData field holds the list the adapter shows, so a tapped
 * row's position finds the same bean. Tapping a row opens ListenDownloadStudyUI for that course in
 * local mode. The drop button switches the adapter in and out of delete mode.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.MyListenAdapter;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class MyListenUI extends Activity
{
	MyListenAdapter adapter;
	boolean drop = false;
	TextView dropButton;
	List<ListenDataBean> listData;
	
    public void onCreate(Bundle savedInstanceState)
    {
     	super.onCreate(savedInstanceState);
        setContentView(R.layout.my_listen);
        
        //沉浸式状态栏
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
        
        ListenDataBean l = new ListenDataBean(); 
        // The correlated subquery counts the listen_item_data rows whose course_id matches each
        // listen_data row and returns that count as the extra column items.
        String sql = "select " + l.toSelect() + ",(select count(1) from listen_item_data lid where lid.course_id = l.course_id) as items from listen_data l order by add_time desc";
        final List<ListenDataBean> list = SQLiteClientFactory.getClient(this).queryForList(sql , ListenDataBean.class,100);
        ListView listView = (ListView)this.findViewById(R.id.list);
        // The click listener reads this field, not the local list, so after onRestart swaps in a
        // new list, a tap still indexes the rows on screen.
        listData = list;
        adapter = new MyListenAdapter(this,list);
        listView.setAdapter(adapter);
        // A null or empty result shows the empty view and its message instead of an empty list.
        if(list == null || list.size() == 0){
        	this.findViewById(R.id.empty).setVisibility( View.VISIBLE);
        	TextView tv = (TextView)this.findViewById(R.id.message);
        	tv.setText("你还没有下载过任何课文或儿歌故事哦");
        }
        listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("id",listData.get(position).getCourseId());
				// "bendi" set to "yes" goes to ListenDownloadStudyUI with the course id.
				intent.putExtra("bendi", "yes");
				GOTO.execute(MyListenUI.this,ListenDownloadStudyUI.class, intent);
			}
		});
        dropButton = (TextView)this.findViewById(R.id.drop);
        dropButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				drop();
			}
		});
        CommonUtil.back(this);
    }
	/**
	 * 从新加载页面
	 */
	@Override
    protected void onRestart() {
		super.onRestart();
		// Runs the same query as onCreate and builds a new adapter, so rows added or removed while
		// the user was away appear on return.
		ListenDataBean l = new ListenDataBean(); 
		String sql = "select " + l.toSelect() + ",(select count(1) from listen_item_data lid where lid.course_id = l.course_id) as items from listen_data l order by add_time desc";
		final List<ListenDataBean> list = SQLiteClientFactory.getClient(this).queryForList(sql , ListenDataBean.class,100);
		ListView listView = (ListView)this.findViewById(R.id.list);
		listData = list;
		adapter = new MyListenAdapter(this,list);
		listView.setAdapter(adapter);
	}
    /**
     * Flips delete mode and sends it to the adapter. From false, the field becomes true and the
     * label becomes "取消". A second tap sets it back to false and "删除". notifyDataSetChanged
     * redraws the visible rows in the new mode.
     */
    private void drop(){
		if(drop){
			this.drop = false;
			adapter.setDrop(drop);
			dropButton.setText("删除");
		}else{
			this.drop = true;
			adapter.setDrop(drop);
			dropButton.setText("取消");
		}
		adapter.notifyDataSetChanged();
	}

  }
