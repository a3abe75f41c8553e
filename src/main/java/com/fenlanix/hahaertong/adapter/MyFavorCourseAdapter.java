/*
 * Feeds a list view with favourite courses from the given list, one row per CourseBean. Each row
 * is inflated from my_favor_course_item or recycled. Its image is loaded asynchronously through
 * the shared ImageLoader with radio10Options, and then the bean's toView fills in the rest of the
 * row.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.CourseBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class MyFavorCourseAdapter extends BaseAdapter {

    private List<CourseBean> list;
    Activity context;
    /**
     * The list reference is stored as given and not copied, so later changes to it show after
     * notifyDataSetChanged. Every entry must be a CourseBean, or the cast in getView fails.
     */
    public MyFavorCourseAdapter(Activity context,List list)
    {
        super();
        this.context=context;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.my_favor_course_item, null);
        }

        CourseBean bean = (CourseBean)getItem(position);
        ImageView image = view.findViewById(com.hq.adsdk.maindafa.R.id.wrap_content);
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), image, ImageConfig.radio10Options, ImageConfig.animateFirstListener);
        bean.toView(view);
        return view;
    }
}
