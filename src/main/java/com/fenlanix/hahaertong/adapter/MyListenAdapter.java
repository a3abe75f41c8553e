/*
 * Shows the user's downloaded listening courses in a list and can delete a course along with its
 * downloaded files. getView fills each row with the course image, name and file count, and shows a
 * delete control only while delete mode is on. drop() reads the course's item rows through
 * getLocalData and deletes each item's file from external storage. It then deletes the item rows
 * and the course row from SQLite, removes the course from the shared list and refreshes the view.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.io.File;
import java.util.List;

public class MyListenAdapter extends BaseAdapter{

    List<ListenDataBean> list;
    Activity context;
    /**
     * Delete mode: when true every row shows its delete control; after setDrop, call
     * notifyDataSetChanged so visible rows redraw.
     */
    boolean drop=false;
    public MyListenAdapter(Activity context,List<ListenDataBean> list)
    {
        super();
        this.list=list;
        this.context=context;
    }
    public boolean isDrop() {
        return drop;
    }

    public void setDrop(boolean drop) {
        this.drop = drop;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.my_listen_listview, null);
        }
        TextView drop= view.findViewById(R.id.drop);
       // Visibility is set on every bind because a recycled row may still carry the previous
       // state.
       if(this.drop){
          view.findViewById(R.id.drop).setVisibility(View.VISIBLE);
       }else{
           view.findViewById(R.id.drop).setVisibility(View.GONE);
       }
        // Final so the click listener and the posted runnable both capture this row's course.
        final  ListenDataBean bean=list.get(position);
        drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drop(bean);
            }
        });
        // An item count of "0" means nothing is left downloaded, so the course is removed; post
        // defers this until after the current layout pass.
        if( bean.getItems().equals("0")){
            parent.post(new Runnable() {
                @Override
                public void run() {
                    drop(bean);
                }
            });
        }else{
            ImageView icon = view.findViewById(com.hq.adsdk.maindafa.R.id.wrap_content);
            ImageLoader.getInstance().displayImage(bean.getDefaultImage(), icon, ImageConfig.radio10Options, ImageConfig.animateFirstListener);
            TextView txt_title=  view.findViewById(com.hq.adsdk.maindafa.R.id.spacer);
            txt_title.setText(bean.getCourseName());
            TextView items= view.findViewById(R.id.items);
            // Reads "downloaded N files"; items "3" shows 已下载3个文件.
            items.setText("已下载"+bean.getItems()+"个文件");

        }

        return view;
    }
    void drop(ListenDataBean bean) {

        String courseId=bean.getCourseId();;
        // Item rows are read before any delete, since the file paths come from them.
        List<ListenItemDataBean> list=getLocalData(courseId);
        String filePath = Environment.getExternalStorageDirectory() +"/";
        for(ListenItemDataBean b:list){
            String path = filePath + b.getFilePath();
            File file = new File(path);
            // The result is ignored, so a missing file does not stop the loop.
            file.delete();
        }
        // quotes in the id are escaped for the SQL literal
        String escapedId = String.valueOf(courseId).replace("'", "''");
        SQLiteClient db = SQLiteClientFactory.getClient(context);
        // Item rows go first, then the course row.
        db.delete("listen_item_data", "course_id ='"+escapedId+"' ");
        db.delete("listen_data", "course_id ='"+escapedId+"'" );
        // Removes from the adapter's field list, not the local query result.
        this.list.remove(bean);
        notifyDataSetChanged();

    }
    List<ListenItemDataBean> getLocalData(String courseId) {
        ListenItemDataBean data = new ListenItemDataBean();

        // Newest items come first; a quote is doubled, so a'b becomes a''b inside the literal.
        String sql = "select " + data.toSelect() + " from listen_item_data where course_id='"+String.valueOf(courseId).replace("'", "''")+"' order by add_time desc";
        List<ListenItemDataBean> list = SQLiteClientFactory.getClient(context).queryForList(sql, ListenItemDataBean.class);
        return list;
    }
}
