/*
 * Shows a full-width dialog listing a ListenBean's chapters, where each chapter row holds its own
 * nested list of items, and reports a tapped item to the caller. onCreate sets the caller's layout
 * and sizes the window to screen height minus the status bar. It wires two views to dismiss the
 * dialog, then fills the outer list from bean.getChapters(). The outer adapter keeps one inner
 * adapter per chapter id and attaches it to each chapter row's items list. The inner adapter
 * colours the item whose name matches currentBean and sends taps to the listener given to the
 * constructor.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListenStudyDialog extends Dialog {

    /**
     * Layout id passed to setContentView; onCreate looks up title, txt_out, list and view in it,
     * so the layout must contain all four ids.
     */
    private int resource;


    protected Activity context;


    ListView listView;

    OnFilterStudyTypeClickListener mOnFilterItemClickListener;

    /**
     * Only item names are compared against this, so it marks the playing item by name rather than
     * by identity.
     */
    ListenItemBean currentBean;

    ListenStudyTitleAdapter adapter = null;

    ListenBean bean;


    /**
     * Receives the item tapped in any chapter's inner list; the dialog stays open after the call,
     * so dismissing is up to the implementation.
     */
    public static abstract  class OnFilterStudyTypeClickListener {
         public abstract void onClick(ListenItemBean listenItemBean);
    }

    /**
     * Only stores the arguments; views are built in onCreate when the dialog is first shown, so
     * bean and currentBean must be set by then.
     */
    public FilterListenStudyDialog(Activity context, int resource, ListenBean bean, ListenItemBean currentBean,OnFilterStudyTypeClickListener mOnFilterItemClickListener) {
        super(context, R.style.Base_DialogWindowTitle_AppCompat);
        this.context = context;
        this.bean = bean;
        this.currentBean = currentBean;
        this.resource = resource;
        this.mOnFilterItemClickListener=mOnFilterItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resource);
        // Example: a 1920 px screen with a 72 px status bar gives a 1848 px tall window, which
        // leaves the status bar uncovered.
        int screentHeight=getScreenHeight(context);
        int statusBarHeight=getStatusBarHeight(context);
        int dialogHeight=screentHeight-statusBarHeight;
        // Zero only when both lookups return equal heights, such as 0 and 0; MATCH_PARENT then
        // takes over so the window never gets zero height.
        if(dialogHeight==0){
            dialogHeight=ViewGroup.LayoutParams.MATCH_PARENT;
        }

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,dialogHeight);
        getWindow().setWindowAnimations(R.style.Base_TextAppearance_AppCompat_Large_Inverse);

        // Lets a touch outside the window cancel the dialog, in addition to the two dismiss views
        // wired below.
        this.setCanceledOnTouchOutside(true);

        ((TextView) this.findViewById(com.fenlanix.hahaertong.ui.R.id.title)).setText("播放列表");

        this.findViewById(com.fenlanix.hahaertong.ui.R.id.txt_out).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FilterListenStudyDialog.this.dismiss();


            }
        });


        listView=(ListView)findViewById(com.fenlanix.hahaertong.ui.R.id.list);

        // setList swaps the list reference without calling notifyDataSetChanged, so any later call
        // to it also needs a notify to refresh the rows.
        adapter = new ListenStudyTitleAdapter(context, bean, mOnFilterItemClickListener);
        listView.setAdapter(adapter);
        adapter.setList(bean.getChapters());

        this.findViewById(com.fenlanix.hahaertong.ui.R.id.view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FilterListenStudyDialog.this.dismiss();

            }
        });


    }


    /**
     * 获取屏幕高度
     */
    private static int getScreenHeight(Activity context) {
        DisplayMetrics dm=new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }





    class ListenStudyTitleAdapter extends BaseAdapter {
        private Activity context;
        private List<ListenChapterBean> list;

        OnFilterStudyTypeClickListener mOnListenItemClickListener;

        /**
         * Keyed by chapter id so a recycled row gets back the same inner adapter for its chapter;
         * chapters sharing an id share the adapter built from the first one's items.
         */
        Map<String, ListenStudyTypeAdapter> adapters = new HashMap<String, ListenStudyTypeAdapter>();

        ListenBean listenBean;

        /**
         * Starts with an empty list so getCount returns 0 until setList is called.
         */
        public ListenStudyTitleAdapter(Activity context, ListenBean listenBean,OnFilterStudyTypeClickListener mOnListenItemClickListener) {
            this.context = context;
            this.listenBean = listenBean;
            this.list = new ArrayList<ListenChapterBean>();
            this.mOnListenItemClickListener = mOnListenItemClickListener;
        }

        public List<ListenChapterBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list as is, with no copy, so changes to the chapter list show up at
         * the next refresh.
         */
        public void setList(List<ListenChapterBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {// 这个方法负责绑定
            // Inflates only when there is no row to recycle; a reused row keeps its old views, and
            // every field is set again below.
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(com.fenlanix.hahaertong.ui.R.layout.listen_chapter_item, null);
            }

            final ListenChapterBean bean = list.get(position);

            LinearLayout lin = (LinearLayout) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.lin);

            TextView sortOrder = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.sortOrder);
            TextView chapterName = (TextView) convertView.findViewById(R.id.never);

            // An empty chapter name hides the lin header and leaves only the items; getChapterName
            // must not return null here.
            if (bean.getChapterName().equals("")) {
                lin.setVisibility(View.GONE);
            }else{
                lin.setVisibility(View.VISIBLE);
            }

            sortOrder.setText(bean.getSortOrder());
            chapterName.setText(bean.getChapterName());

            bean.toView(convertView);

            // Chapters with null items skip the adapter lookup, so their items list is not given a
            // new adapter in this call.
            if (bean.getItems() != null) {
                ListenStudyTypeAdapter adapter;
                if (!adapters.containsKey(bean.getChapterId())) {
                    adapter = new ListenStudyTypeAdapter(context, listenBean, bean.getItems(), mOnListenItemClickListener);
                    adapters.put(bean.getChapterId(), adapter);
                } else {
                    adapter = adapters.get(bean.getChapterId());
                }
                // The nested ListView lives inside the recycled row, so its adapter is reset on
                // every bind to match the chapter now at this position.
                ListView listView = (ListView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.items);
                listView.setAdapter(adapter);

            }

            return convertView;
        }
    }


    /**
     * 详情列表
     */
    class ListenStudyTypeAdapter extends BaseAdapter {
        private Activity context;
        private List<ListenItemBean> list;

        ListenBean listenBean;

        OnFilterStudyTypeClickListener mOnListenItemClickListener;

        /**
         * The raw List is stored without a copy and read as ListenItemBean, so it must hold only
         * that type.
         */
        public ListenStudyTypeAdapter(Activity context, ListenBean listenBean, List list, OnFilterStudyTypeClickListener mOnListenItemClickListener) {
            this.context = context;
            this.list = list;
            this.mOnListenItemClickListener = mOnListenItemClickListener;
            this.listenBean = listenBean;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {// 这个方法负责绑定
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(com.fenlanix.hahaertong.ui.R.layout.filter_listen_item, null);
            }

            final ListenItemBean bean = list.get(position);

            TextView itemName = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.itemName);

            itemName.setText(bean.getItemName());

            // Items whose name equals currentBean's name are drawn in the highlight colour and all
            // others in the default; currentBean must be non-null.
            if(currentBean.getItemName().equals(bean.getItemName())){
                itemName.setTextColor(Color.parseColor("#ff6e40"));
            }else{
                itemName.setTextColor(Color.parseColor("#222222"));
            }

            // A new listener is set on every bind so the click captures the bean at the row's
            // current position, not the one from an earlier use of the recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Calls the dialog's listener field; it is the same object passed down through
                    // both adapters' constructors.
                    mOnFilterItemClickListener.onClick(bean);

                }
            });


            return convertView;
        }
    }



}
