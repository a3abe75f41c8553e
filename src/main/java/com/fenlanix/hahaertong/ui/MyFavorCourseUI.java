/*
 * Lists the signed-in user's favourited courses through PageLoaderActivity and opens a course's
 * detail screen when a row is tapped. Signed-out users are sent to ShouJiUI, with this activity
 * recorded for the return trip. Otherwise the layout is set, and init fills the token params,
 * attaches the row click listener and then calls super.init(true). The overrides give the base
 * class the CourseBean type, MyFavorCourseAdapter over the shared list and the MY_FAVOR_COURSE
 * endpoint.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.MyFavorCourseAdapter;
import com.fenlanix.hahaertong.bean.CourseBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.SiteUrl;

/**
 *
 * 我收藏的课程
 */
public class MyFavorCourseUI extends PageLoaderActivity {


    private Activity context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;

        // The if/else makes an early return unnecessary: the signed-out branch never sets content
        // or calls init.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack
                    .setLoginBack(MyFavorCourseUI.class,
                            this.getIntent());
            GOTO.execute(context, ShouJiUI.class,
                    new Intent(), true);
        }else{
            setContentView(R.layout.my_favor_course);
            init();
        }
    }

    @Override
    public void init() {
        params = AuthenticationContext.getUserAuthentication().getTokenMapParams();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while nothing has loaded, so list.get is never reached on an empty
                // list.
                if(list.size() == 0){
                    return;
                }

                // The offset of one assumes a row sits above the data, so tapping position 1 reads
                // list element 0. The cast relies on the list holding the CourseBean objects that
                // getInstanceBean produces.
                CourseBean bean = (CourseBean) list.get(position-1);
                Intent tent  = new Intent();
                tent.putExtra("shop_id",bean.getShopId());
                tent.putExtra("goods_id",bean.getGoodsId());
                tent.putExtra("isnearbysxiangqing",0);
                GOTO.execute(context,NearbysCourseXiangQingActivity.class,tent);

            }
        });
        // Called last, after params and the click listener are set.
        super.init(true);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new CourseBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new MyFavorCourseAdapter(context,list);
    }

    @Override
    public String getUrl() {
        return SiteUrl.MY_FAVOR_COURSE;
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
