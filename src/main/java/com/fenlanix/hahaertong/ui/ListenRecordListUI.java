/*
 * Shows a paged list of audio recordings for one course, whose id comes from the intent.
 * PageLoaderActivity drives loading through the overridden hooks, which supply the bean type, the
 * adapter, the request URL and the list view. Tapping a row opens RecordPlayUI with that
 * recording's id.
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
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.BabyDataBean;

public class ListenRecordListUI extends PageLoaderActivity {

    Activity context;
    String id;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_page_record);
        context=this;
        // The course id, appended to the request URL in getUrl.
        id = getIntent().getStringExtra("id");
        super.init();

        // A text view with a prompt to record, assigned to the inherited nodataView.
        nodataView=new TextView(this);
        ((TextView) nodataView).setTextColor(getResources().getColor(R.color.slave_text));
        ((TextView) nodataView).setText("还没有小朋友上传过录音哦!赶紧录一个吧");
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while no records are loaded.
                if(list.size()==0){
                    return;
                }
                // List positions are shifted by one against list, so row 1 opens list[0].
                BabyDataBean bean= (BabyDataBean) list.get(position-1);
                Intent data=new Intent();
                data.putExtra("id",bean.getRecordId());
                GOTO.execute(context,RecordPlayUI.class,data);
            }
        });
    }


    @Override
    public JsonParser getInstanceBean() {

        return new BabyDataBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new RecordListAdapter(this,list);

    }

    @Override
    public String getUrl() {
      return "http://api.example/index.php?app=record&act=get_course_record&id="+id;
    }

    @Override
    public ListView getListView() {

        return (ListView) findViewById(R.id.recordList);
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        // Both hooks return null here, so no refresh view or top view is supplied.
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

}
