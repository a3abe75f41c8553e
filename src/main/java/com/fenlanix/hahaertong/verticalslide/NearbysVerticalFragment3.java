/*
 * Shows a course's HTML description and its reviews as two pages of a ViewPager, with a radio
 * group kept in sync with the pager in both directions. newInstance stores the HTML in the
 * fragment arguments, and onCreate reads it back. onActivityCreated takes goods_id from the host
 * activity's intent and then builds both pages in showDate. Building the reviews page starts a
 * network request that fills the list when it returns.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.hahaertong.adapter.CousultAdapter;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.modle.CousultModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbysVerticalFragment3 extends Fragment {

    private CustWebView webview;

    Activity context;
    Button btn;
    String id;
    ListView list_consult;
    String xiangqing;
    RadioGroup payments;

    /**
     * 获得一个Fragment页面的实例.
     */
    public static NearbysVerticalFragment3 newInstance(String xiangqing) {
        // Keeping the HTML in the arguments Bundle lets the framework hand it back to onCreate
        // when it recreates the fragment.
        NearbysVerticalFragment3 fragment = new NearbysVerticalFragment3();
        Bundle args = new Bundle();
        args.putString("xiangqing", xiangqing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            xiangqing = args.getString("xiangqing");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nearbys_vertical_fragment3, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // goods_id identifies the course whose reviews cousult requests.
        id = getActivity().getIntent().getExtras().getString("goods_id");
        showDate();
    }

    /**
     * The order of views.add fixes the page indexes: 0 is the web description, tied to
     * R.id.xiangqing, and 1 is the review list, tied to R.id.pinglun. These indexes must match the
     * radio mapping in both listeners.
     */
    public void showDate() {
        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.page);
        List<View> views = new ArrayList<View>();
        Intent intent = new Intent();
        views.add(webXiangQing());
        views.add(cousult());
        viewPager.setAdapter(new MyPagerAdapter(views));
        viewPager.setCurrentItem(0);
        final RadioButton button = (RadioButton) getView().findViewById(R.id.xiangqing);
        // The first button is checked before the group listener is attached, so that listener does
        // not run here. Its highlight color is therefore set by hand.
        button.setChecked(true);
        button.setTextColor(Color.parseColor("#4fc3f7"));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe checks the matching radio button. That fires the group listener, which
                // calls setCurrentItem with the page already shown and also updates the colors.
                if (i == 0) {
                    RadioButton rb = (RadioButton) getView().findViewById(R.id.xiangqing);
                    rb.setChecked(true);
                } else if (i == 1) {
                    RadioButton rb = (RadioButton) getView().findViewById(R.id.pinglun);
                    rb.setChecked(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        RadioGroup group = (RadioGroup) getView().findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.xiangqing) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.pinglun) {
                    viewPager.setCurrentItem(1);
                }
                RadioButton rb1 = (RadioButton) getView().findViewById(R.id.xiangqing);
                RadioButton rb2 = (RadioButton) getView().findViewById(R.id.pinglun);
                // Both buttons are reset to grey, then the checked one is painted blue. Exactly
                // one is highlighted after each change.
                rb1.setTextColor(Color.parseColor("#666666"));
                rb2.setTextColor(Color.parseColor("#666666"));
                RadioButton rb = (RadioButton) getView().findViewById(checkedId);
                rb.setTextColor(Color.parseColor("#4fc3f7"));

            }
        });
        // The "tab" extra is used as a view id, not a page index. For example, passing
        // R.id.pinglun checks that button, and the group listener then switches to page 1.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("tab")) {
            int tab = bundle.getInt("tab");
            RadioButton rb = (RadioButton) getView().findViewById(tab);
            rb.setChecked(true);

        }
    }

    private View webXiangQing() {
        View view = LayoutInflater.from(context).inflate(R.layout.web_activity, null);
        CustWebView webView = (CustWebView) view.findViewById(R.id.fragment3_webview);
        // The HTML is loaded with a null base URL, so relative resource paths in it have no page
        // address to resolve against.
        webView.loadDataWithBaseURL(null, xiangqing, "text/html", "utf-8", null);
        return view;
    }

    private View cousult() {
        View view = LayoutInflater.from(context).inflate(R.layout.consult_activity, null);
        final ListView listview = (ListView) view.findViewById(R.id.list);
        final TextView txt_num = (TextView) view.findViewById(R.id.txt_num);

        // The response is parsed as a JSON array of reviews. With three entries the header reads
        // "活动评价(3)". An empty array hides the list and shows "评价". On a JSONException nothing is
        // updated.
        OkHttpUtils.get("http://www.hahaertong.com/index.php?app=store_api&act=course_review&goods_id=" + id).tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response2) {
                        ArrayList<CousultModle> modles = new ArrayList<CousultModle>();
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                CousultModle modle = new CousultModle();
                                modle.parseJson(object);
                                modles.add(modle);
                            }
                            if (modles.size() != 0) {

                                listview.setVisibility(View.VISIBLE);
                                txt_num.setText("活动评价(" + modles.size() + ")");
                            } else {

                                listview.setVisibility(View.GONE);
                                txt_num.setText("评价");
                            }

                            CousultAdapter cusAdapter = new CousultAdapter(context, modles);
                            listview.setAdapter(cusAdapter);
                        } catch (JSONException e) {
                        }
                    }
                });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
