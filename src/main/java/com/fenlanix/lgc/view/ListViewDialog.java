/*
 * Shows a list of ItemBean entries in a dialog built from a caller-given layout, with an optional
 * title and selected rows drawn in a highlight color. A tap on a row passes the item and its
 * position to the caller's listener. When xiaoshi is false, that tap closes the dialog, and so
 * does a tap on the root view. When xiaoshi is true, the dialog stays open after a row tap. The
 * dialog and its adapter share the same list, so selection flags changed elsewhere show up when
 * the list is redrawn.
 */
package com.fenlanix.lgc.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.bean.ItemBean;

import java.util.List;

/**
 * 可以在dialog上面自定义listview  更改后  将直接dismiss  dismiss后需要刷新的操作请监听ListViewDialog的dismiss
 */
public class ListViewDialog extends Dialog {
    protected Activity context;

    /**
     * Layout id passed to setContentView. It must contain the list view, the title view when a
     * title is given, and the root view when xiaoshi is false.
     */
    private int resource;
    private List<ItemBean> list;
    ListView listView;
    String title = null;
    /**
     * When true, the root view gets no dismiss listener and a row tap keeps the dialog open.
     */
    boolean xiaoshi = false;

    MyAdapter adapter = null;

    private OnListViewItemClickListener mOnFilterItemClickListener;

    public ListViewDialog(Activity context, int resource, List<ItemBean> list, OnListViewItemClickListener mOnFilterItemClickListener, boolean xiaoshi, String title) {

        super(context, R.style.Base_DialogWindowTitle_AppCompat);
        this.xiaoshi = xiaoshi;
        this.context = context;
        this.title = title;
        this.list = list;
        this.resource = resource;
        this.mOnFilterItemClickListener=mOnFilterItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(resource);
        if(title!=null){
            TextView txt_title = (TextView)findViewById(com.fenlanix.hahaertong.ui.R.id.txt_title);
            txt_title.setText(title);
        }

        if(!xiaoshi){
            findViewById(com.fenlanix.hahaertong.ui.R.id.dialog_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


        listView=(ListView)findViewById(com.fenlanix.hahaertong.ui.R.id.list);
        adapter=new MyAdapter(list);
        listView.setAdapter(adapter);
        // Scrolls to the last selected item, or to row 0 when none is selected. For example, with
        // items 2 and 5 selected, temp ends at 5.
        int temp=0;
        //初始化列表选中项
        for(int i=0;i<list.size();i++){
            ItemBean itemBean=list.get(i);
            if(itemBean.isSelected()){
                temp=i;
            }
        }
        listView.setSelection(temp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the list element, so this is null only for a null entry. That
                // branch dismisses the dialog whatever xiaoshi is, and the listener is not called.
                if(adapter.getItem(position)!=null){
                    mOnFilterItemClickListener.onClick((ItemBean)adapter.getItem(position),position);
                    if(!xiaoshi){
                        dismiss();
                    }
                }else{
                    dismiss();
                }

            }
        });
    }

    /**
     * Caller hook that receives the tapped item and its position in the list.
     */
    public abstract static class OnListViewItemClickListener {
        public abstract void onClick(ItemBean itemBean,int posion);
    }

    public  class MyAdapter extends BaseAdapter{

        private List<ItemBean> list;

        public MyAdapter(List list){
            this.list=list;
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
            final ItemBean itemBean=list.get(position);

            // A new row is inflated on every call and convertView is not reused. The inflate call
            // passes no parent.
            View view= LayoutInflater.from(context).inflate(com.fenlanix.hahaertong.ui.R.layout.listview_dialog_listitme,null);
            TextView text=(TextView)view.findViewById(com.fenlanix.hahaertong.ui.R.id.text);
            TextView search_cancel_btn =(TextView)view.findViewById(R.id.search_edit_frame);
            // The second text view shows the item's getContext text and is hidden with GONE when
            // that text is null.
            if(itemBean.getContext()!=null){
                search_cancel_btn.setText(itemBean.getContext());
                search_cancel_btn.setVisibility(View.VISIBLE);
            }else{
                search_cancel_btn.setVisibility(View.GONE);
            }

            // Selected rows use #ff5722 for both text views, and other rows use #999999.
            if(itemBean.isSelected()){
                text.setTextColor( Color.parseColor("#ff5722"));
                search_cancel_btn.setTextColor( Color.parseColor("#ff5722"));
            }else{
                text.setTextColor( Color.parseColor("#999999"));
                search_cancel_btn.setTextColor( Color.parseColor("#999999"));
            }

            text.setText(itemBean.getName());
            return view;
        }
    }



    /**
     * Click handler bound to one position. It clears the selected flag on every item, then marks
     * the item at that position only when xiaoshi is false.
     */
    public class click implements View.OnClickListener {
        int position;

        public click(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            for (int i = 0; i < list.size(); i++) {
                ItemBean itemBean = list.get(i);
                itemBean.setSelected(false);
            }
            // A position at or past the list size leaves every item unselected.
            if(list.size()>position){
                if(!xiaoshi){
                    list.get(position).setSelected(true);
                }
            }
        }
    }

}
