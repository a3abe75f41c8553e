/*
 * Binds a course's list items to rows in one of two modes, chosen by the ismylisten string. In
 * "yes" mode a row shows only the item name, plus a delete button while drop is true; the shared
 * delete control toggles drop. In any other mode a row shows play count and formatted time, and a
 * record control opens a popup offering download, share or cancel. Download passes through
 * requestPermission to a download dialog. Delete passes through drop, which removes matching files
 * and listen_item_data rows before the bean leaves the list.
 */
package com.fenlanix.hahaertong.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.ui.ListenDownloadStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.widget.ListenDownLoaderDangeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListenItemAdapter extends BaseAdapter{

    private List<ListenItemBean> list;
    private Activity context;
    /**
     * Delete mode flag; getView reads it on every bind, so a change shows only after
     * notifyDataSetChanged.
     */
    boolean drop=false;
    /**
     * Request code sent with the storage permission request so the activity's permission callback
     * can recognise it.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    ListenBean listenBean;
    OnListenItemClickListener mOnListenItemClickListener;
    String ismylisten;
    public ListenItemAdapter(String ismylisten,Activity context,ListenBean listenBean, List list, OnListenItemClickListener itemClickListener)
    {
        super();
        this.context=context;
        this.list=list;
        this.ismylisten=ismylisten;
        this.listenBean = listenBean;
        this.mOnListenItemClickListener = itemClickListener;

     // Only in "yes" mode is a listener attached to the static delete control; each click flips
     // drop, swaps the control's label between its two texts and rebinds all rows so delete
     // buttons show or hide.
     if(ismylisten.equals("yes")){
         ListenDownloadStudyUI.delete.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 if(drop){
                     drop=false;
                     ListenDownloadStudyUI.delete.setText("删除");

                 }else{
                     drop=true;
                     ListenDownloadStudyUI.delete.setText("取消");
                 }
                 notifyDataSetChanged();
             }
         });
     }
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
        // Rows are recycled, so every visibility below is set in both branches; otherwise a row
        // could keep the delete button or hidden sections from a previous item.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.listen_item, null);
        }
        final ListenItemBean bean=list.get(position);
        bean.toView(view);
        view.setTag(bean.getItemId());
        TextView txtTime = view.findViewById(R.id.txt_time);
        TextView txtNum = view.findViewById(R.id.txt_num);
        TextView itemName= view.findViewById(R.id.itemName);
        itemName.setText(bean.getItemName());
        if(ismylisten.equals("yes")){
            if(drop){
                view.findViewById(R.id.delect).setVisibility(View.VISIBLE);

            }else{
                view.findViewById(R.id.delect).setVisibility(View.GONE);
            }
            view.findViewById(R.id.li_1).setVisibility(View.GONE);
            view.findViewById(R.id.lin_time).setVisibility(View.GONE);
            view.findViewById(R.id.itemRecord).setVisibility(View.GONE);
            // The listener captures this position's bean, so a recycled row deletes the item it
            // now shows.
            view.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     drop(bean);
                }
            });

        }else{
            txtNum.setText(bean.getViews());
            txtTime.setText(formatTime(bean.getTime()));
            view.findViewById(R.id.itemRecord).setVisibility(View.VISIBLE);
            view.findViewById(R.id.delect).setVisibility(View.GONE);
            view.findViewById(R.id.li_1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_time).setVisibility(View.VISIBLE);
            view.findViewById(R.id.itemRecord).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View parent = LayoutInflater.from(context).inflate(R.layout.listen_item_pupowindow, null);
                    TextView txtName = parent.findViewById(R.id.txt_name);
                    TextView txtDown = parent.findViewById(R.id.txt_down);
                    TextView txtFenxiang = parent.findViewById(R.id.txt_fenxiang);
                    TextView txtQuxiao = parent.findViewById(R.id.txt_quxiao);
                    View view = parent.findViewById(R.id.view);
                    txtName.setText(bean.getItemName());

                    // A full-screen popup with a transparent background that takes focus while
                    // open; the background view and the cancel text both just dismiss it.
                    final PopupWindow window = new PopupWindow(parent,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                    window.setFocusable(true);
                    window.setOutsideTouchable(true);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.showAtLocation(parent, Gravity.CENTER, 0, 0);

                    txtDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A one-item list with the bean marked selected is handed on, so the
                            // download dialog receives exactly this item.
                            List<ListenItemBean> list=new ArrayList<>();
                            bean.setSelected(true);

                            list.add(bean);
                            requestPermission(list);
                            window.dismiss();

                        }
                    });
                    txtFenxiang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares the name and description plus links built from the course id
                            // and image path of listenBean, not of the clicked item.
                            ShareUtil.share(context, listenBean.getCourseName(), listenBean.getDescription(), "http://learn.example/course/"+listenBean.getCourseId(),"http://learn.example/"+listenBean.getImage(),null);
                            window.dismiss();
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.dismiss();
                        }
                    });
                    txtQuxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.dismiss();
                        }
                    });

                }
            });
        }

        // Every row click, in either mode, is forwarded with its bean to the listener given at
        // construction.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnListenItemClickListener.onItemClick(bean, view);
            }
        });
        return view;
    }
    /**
     * The download dialog opens only when write storage permission is already held. Otherwise
     * permission is requested with EXTERNAL_STORAGE_REQ_CODE and nothing else happens here, so a
     * later grant does not reopen the dialog from this method.
     */
    public void requestPermission(List<ListenItemBean> list) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                // With no rationale to show, the request is still made and a toast also points the
                // user to settings.
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
                Toast.makeText(context,"请去设置开启权限",Toast.LENGTH_SHORT).show();
            }
        } else {
            new ListenDownLoaderDangeDialog(context, list,listenBean).show();
        }
    }
    /**
     * Splits a numeric string into t/60 and t%60, padding each to two digits. Example: "125.7"
     * truncates to 125, giving "02:05"; null or empty becomes "00:00"; "6000" gives "100:00",
     * since padding only ever adds digits. A non-numeric string makes parseDouble throw
     * NumberFormatException.
     */
    public String formatTime(String time){
        if(time==null||time.equals("")){
            time="0";

        }
        int t=(int)Double.parseDouble(time);
        String h=t/60+"";
        String s=t%60+"";
        if(h.length()<2){
            h="0"+h;
        }
        if(s.length()<2){
            s="0"+s;
        }
        return h+":"+s;
    }
    /**
     * Runs entirely on the calling thread: the progress dialog shows, files and database rows are
     * removed, then the dialog is dismissed.
     */
    void drop(final ListenItemBean bean) {
        final ProgressDialog dialog = ProgressDialog.show(context, "", "删除中...", true, true);

        // Each local row for the course whose item name equals the bean's has its file deleted, at
        // the external storage root joined with the stored relative path; the delete result is not
        // checked.
        List<ListenItemDataBean> list=getLocalData(bean.getCourseId());

        for(int i=0;i<list.size();i++){
            if(list.get(i).getItemName().equals(bean.getItemName())){
                String filePath = Environment.getExternalStorageDirectory() +"/";
                filePath = filePath + list.get(i).getFilePath();
                File file = new File(filePath);
                file.delete();

            }

        }

        SQLiteClient db = SQLiteClientFactory.getClient(context);

        // quotes in the name are escaped for the SQL literal
        db.delete("listen_item_data", "item_name ='"+String.valueOf(bean.getItemName()).replace("'", "''")+"' and course_id='"+String.valueOf(bean.getCourseId()).replace("'", "''")+"' ");
        // The database rows are already gone when the bean is removed from the backing list, which
        // uses ListenItemBean equality.
        this.list.remove(bean);
        notifyDataSetChanged();
        dialog.dismiss();
    }
    List<ListenItemDataBean> getLocalData(String courseId) {
        ListenItemDataBean data = new ListenItemDataBean();

        // Single quotes in the id are doubled for the SQL literal, so "a'b" becomes 'a''b';
        // String.valueOf turns a null id into the text "null". Rows come newest first by add_time.
        String sql = "select " + data.toSelect() + " from listen_item_data where course_id='"+String.valueOf(courseId).replace("'", "''")+"' order by add_time desc";
        List<ListenItemDataBean> list = SQLiteClientFactory.getClient(context).queryForList(sql, ListenItemDataBean.class);
        return list;
    }
    /**
     * Callback supplied by the hosting screen; onItemClick receives the clicked row's bean and
     * view.
     */
    public interface OnListenItemClickListener {
        void onItemClick(ListenItemBean bean, View view);
        void onClose();
    }
}
