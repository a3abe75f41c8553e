/*
 * Shows the user's favourited audio from a single POST request made in onCreate. The screen has a
 * header that summarises favourited audio items and a list of favourited courses. init inflates
 * the header and binds its text views, and the adapter is bound to listbeans. The response
 * callback parses course_item into ListenItemBean objects and course into listbeans. Tapping the
 * header opens ListenStudyUI with a synthetic ListenBean that loadLocalData builds from the parsed
 * items; tapping a course row opens ListenStudyUI by course id.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 *
 */

public class MyFavorListenUI extends Activity {

    private Activity context;

    TextView viewnum, views, courseName;
    ImageView defaultImage;
    /**
     * Backing list shared with the adapter; the response callback appends to it and then notifies
     * the adapter.
     */
    ArrayList<ListenBean> listbeans;
    ListView listView;
    ListListenAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.my_favor_listen);
        // Token parameters are read here and used only as the body of the request below.
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        // Must run before listView.setAdapter: it assigns listView and adds the header, and older
        // Android versions require addHeaderView before setAdapter.
        init();
        listbeans = new ArrayList<>();
        adapter = new ListListenAdapter(context, listbeans);
        listView.setAdapter(adapter);

        Http.post(context,
                "https://learn.kids.example/index.php?app=course&act=get_collect",
                params, new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject object) throws JSONException {
                        // Final so the header click listener below can capture it. It stays empty
                        // when the response has no course_item or an empty one.
                        final ArrayList<ListenItemBean> items = new ArrayList();

                        if (object.has("course_item")) {
                            JSONArray array = object.getJSONArray("course_item");
                            int length = array.length();
                            // The header texts are set only when at least one item arrives, so a
                            // missing or empty course_item leaves the layout's defaults.
                            if (length != 0) {
                                for (int i = 0; i < length; i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    ListenItemBean bean = new ListenItemBean();
                                    bean.parseJson(obj);
                                    items.add(bean);
                                }

                                courseName.setText("我喜欢的音频");
                                // The count label comes from the parsed item count, e.g. three
                                // items give "3集".
                                viewnum.setText(items.size()+"集");
                                views.setText("未知");
                            }
                        }

                        // Set on every response, even with zero items; tapping the header then
                        // opens ListenStudyUI with one chapter holding no items.
                        findViewById(R.id.lin_my_listen).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("id", "-1");
                                // The extra id "-1" matches the course id that loadLocalData gives
                                // the synthetic bean.
                                intent.putExtra("bean", loadLocalData(items));

                                GOTO.execute(context, ListenStudyUI.class,
                                        intent);
                            }
                        });
                        if(object.has("course")){
                            JSONArray array = object.getJSONArray("course");
                            int length = array.length();
                            if (length != 0) {
                                for (int i = 0; i < length; i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    ListenBean bean = new ListenBean();
                                    bean.parseJson(obj);
                                    // listbeans is created once in onCreate, so after this loop it
                                    // holds only the courses from this response.
                                    listbeans.add(bean);
                                }
                            }
                        }
                        // A single notify after both arrays are parsed refreshes all course rows
                        // together.
                        adapter.notifyDataSetChanged();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(listbeans.size() == 0){
                                    return;
                                }
                                // Position 0 is the header added in init and is skipped here; data
                                // row n is at position n, so position 1 maps to listbeans element
                                // 0.
                                if(position != 0){

                                    Intent intent = new Intent();
                                    intent.putExtra("id",listbeans.get(position-1).getCourseId());
                                    GOTO.execute(context, ListenStudyUI.class,
                                            intent);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Wraps the favourited audio items in one ListenBean with a single chapter, so ListenStudyUI
     * can open them like an ordinary course. The episode count is taken from the list size, e.g.
     * an empty list gives "0集" and a chapter with no items.
     */
    public ListenBean loadLocalData(List<ListenItemBean> mLisItem) {

        ListenBean bean = new ListenBean();
        bean.setCourseId("-1");
        bean.setCourseName("收藏的音频");
        bean.setDefaultImage("");
        bean.setCount(mLisItem.size() + "集");
        bean.setFavor(true);
        bean.setViews("未知");
        List<ListenChapterBean> chapters = new ArrayList();

        ListenChapterBean chapter = new ListenChapterBean();
        chapter.setChapterId("1");
        chapter.setSortOrder("1");
        chapter.setChapterName("我的音频");
        if (mLisItem != null) {
            chapter.setItems(mLisItem);
        }
        chapters.add(chapter);
        bean.setChapters(chapters);

        return bean;

    }

    private void init() {
        // Inflated with a null parent, so the header enters the layout only through addHeaderView.
        View view = LayoutInflater.from(context).inflate(R.layout.my_favor_listen_head,null);
        listView = (ListView) findViewById(R.id.list);
        listView.addHeaderView(view);
        // The header's views are looked up on the inflated view, not the activity, because they
        // are not part of the activity layout.
        defaultImage = (ImageView) view.findViewById(R.id.defaultImage);
        courseName = (TextView) view.findViewById(R.id.courseName);
        views = (TextView) view.findViewById(R.id.views);
        viewnum = (TextView) view.findViewById(R.id.viewnum);
    }
}
