/*
 * Shows a month calendar grid with a list of activities for one chosen date beneath it. On
 * activity creation it styles the status bar and fetches calendar entries by GET, parsed with Gson
 * into a CalendarModle list. From that it sizes the grid rows and header position and builds a
 * CalendarAdapter; in parallel it POSTs today's date to load the activity list. Arrow clicks and
 * horizontal flings move the static jumpMonth within 0..6 and rebuild the adapter through
 * upDateView. Tapping a day stores it in the static Constants.zYear/zMonth/zDay and reposts that
 * date. A failed list request shows a reconnect layer that repeats both requests.
 */
package com.fenlanix.hahaertong.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.nineoldandroids.view.ViewHelper;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.QinZiHuoDongBaseadapter;
import com.fenlanix.hahaertong.clander.CalendarAdapter;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.clander.ScrollableLayout;
import com.fenlanix.hahaertong.clander.SpecialCalendar;
import com.fenlanix.hahaertong.modle.CalendarModle;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ToolUitl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

public class CalendarFragment extends Fragment implements
        GestureDetector.OnGestureListener {
    /**
     * Form body for notifyData, holding a single "date" field; it is rebuilt before every
     * notifyData call because notifyData reads whatever builder is stored here.
     */
    FormBody.Builder body;
    /**
     * The same list instance is handed to mAdapter, so notifyData clears and refills it in place
     * instead of replacing it, and the adapter sees the new rows.
     */
    ArrayList<QinZiHuoDongModle.Data> arrayList = new ArrayList<>();
    QinZiHuoDongModle modle = null;
    private ListView mListView;
    private QinZiHuoDongBaseadapter mAdapter;
    private RelativeLayout rel_duanwang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing null as the root means the layout's own root LayoutParams are not resolved
        // against container.
        return inflater.inflate(R.layout.calendar, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Window flags belong to the activity, so the same status-bar setup as onActivityCreated
        // is applied again each time this fragment becomes visible.
        if (!hidden) {
            final RelativeLayout rl_title = (RelativeLayout) getView().findViewById(R.id.lrl_top);
            final View view_st = getView().findViewById(R.id.view_st);
            // API 21+ gets a coloured opaque status bar with content laid out beneath it; API
            // 19–20 gets a translucent bar plus the view_st spacer; below 19 nothing changes.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getActivity().getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(com.hq.adsdk.maindafa.R.color.ripple_material_dark));

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_title
                        .getLayoutParams();
                // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets content draw under the status bar, so the
                // title bar is pushed down by exactly the status-bar height.
                layoutParams.setMargins(0, ToolUitl.getStatusBarHeight(getActivity()), 0, 0);
                rl_title.setLayoutParams(layoutParams);
            } else if (Build.VERSION.SDK_INT >= 19) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                view_st.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // jumpMonth and jumpYear are static and outlive an instance, so they are reset here to
        // start on the current month.
        jumpMonth = 0;
        jumpYear = 0;

        final RelativeLayout rl_title = (RelativeLayout) getView().findViewById(R.id.lrl_top);
        final View view_st = getView().findViewById(R.id.view_st);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(com.hq.adsdk.maindafa.R.color.ripple_material_dark));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_title
                    .getLayoutParams();
            layoutParams.setMargins(0, ToolUitl.getStatusBarHeight(getActivity()), 0, 0);
            rl_title.setLayoutParams(layoutParams);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view_st.setVisibility(View.VISIBLE);
        }
        // The fragment itself is the listener; among the gesture callbacks only onFling does
        // anything.
        gestureDetector = new GestureDetector(this);
        mListView = (ListView) getView().findViewById(R.id.list_calend);
        rel_duanwang = (RelativeLayout) getView().findViewById(R.id.rel_duanwang);
        mAdapter = new QinZiHuoDongBaseadapter(arrayList, getActivity());
        mListView.setAdapter(mAdapter);
        ToolUitl.setTopView((ImageView) getView().findViewById(R.id.top), mListView, 4);
        // Calendar entries arrive as a JSON array of CalendarModle; the grid, header and arrows
        // are built only inside this callback.
        OkHttpUtils.get("http://www.calendar-service.example/index.php?app=my_goods_count&act=get_goods_count&client_type=APP")
                .tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response can arrive after the view is destroyed; without this check
                        // findViewById would throw.
                        if (getView() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        ss = gson.fromJson(s, new TypeToken<List<CalendarModle>>() {
                        }.getType());
                        gridView = (GridView) getView().findViewById(R.id.gridview);

                        SpecialCalendar sc = new SpecialCalendar();
                        // Turns today into a grid cell index. A weekday other than 7 adds that
                        // many leading cells; 7 adds none. Example: 31 days, weekday 3, day 15
                        // gives 34 cells and index 17; weekday 7 gives 31 cells and index 14.
                        int daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year_c), month_c);
                        int weekdayOfMonth = sc.getWeekdayOfMonth(year_c, month_c);
                        int dayOfmonth = day_c;
                        if (weekdayOfMonth != 7) {
                            daysOfMonth += weekdayOfMonth;
                            dayOfmonth += weekdayOfMonth - 1;
                        } else {
                            dayOfmonth--;
                        }
                        // Up to 35 cells fit five rows, so each row step is 0.25; otherwise six
                        // rows at 0.2. currentLoction is (last row − today's row) × scale. With
                        // index 17: row 2, (4−2)×0.25 = 0.5. Today in the last row gives 0.
                        if (daysOfMonth <= 35) {
                            Constants.scale = (float) 0.25;
                            currentLoction = (4 - (dayOfmonth / 7)) * Constants.scale;
                        } else {
                            Constants.scale = (float) 0.2;
                            currentLoction = (5 - (dayOfmonth / 7)) * Constants.scale;
                        }
                        // The scroll listener moves the header by currentY × location, so a
                        // location of 0.5 shifts it half the scroll distance.
                        location = currentLoction;
                        mTopLayout = (RelativeLayout) getView().findViewById(R.id.rl_head);
                        mScrollLayout = (ScrollableLayout) getView().findViewById(R.id.scrollableLayout);
                        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {


                            public void onScroll(int currentY, int maxY) {
                                ViewHelper.setTranslationY(mTopLayout, currentY * location);
                            }
                        });
                        mScrollLayout.getHelper().setCurrentContainer(mListView);

                        // Until this adapter exists, gridView and topText stay null, and the arrow
                        // handlers return early.
                        calV = new CalendarAdapter(getActivity(), getResources(), jumpMonth, jumpYear,
                                year_c, month_c, day_c, ss);
                        addGridView();
                        gridView.setAdapter(calV);
                        topText = (TextView) getView().findViewById(R.id.tv_month);
                        addTextToTopTextView(topText);
                    }
                });
        // The activity-list POST starts right away and does not wait for the calendar GET;
        // currentDate is unpadded year-month-day text.
        body = new FormBody.Builder();
        body.add("date",currentDate);
        notifyData();

        xia = (ImageView) getView().findViewById(R.id.xia);
        shang = (ImageView) getView().findViewById(R.id.shang);

        shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridView == null || topText == null) {
                    return;
                }
                // jumpMonth 0 is the current month; going below it is undone, so the view stays
                // put.
                jumpMonth--; // 上移一个月

                if (jumpMonth >= 0) {
                    upDateView();
                } else {
                    jumpMonth++;
                }

            }
        });

        xia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (gridView == null || topText == null) {
                    return;
                }
                // At most six months ahead; a step to 7 is undone without redrawing.
                jumpMonth++; // 下移一个月

                if (jumpMonth < 7) {
                    upDateView();
                } else {
                    jumpMonth--;
                }
            }
        });

    }

    private CalendarAdapter calV = null;
    private GridView gridView = null;

    private TextView topText = null;
    private GestureDetector gestureDetector = null;
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private static final String[] CHAINIESFIGURE2 = {"一", "二", "三", "四", "五", "六",
            "七", "八", "九", "十", "十一", "十二"};
    /**
     * Today's year, month and day, parsed once in the constructor and fixed for the fragment's
     * lifetime.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private RelativeLayout mTopLayout;
    private ScrollableLayout mScrollLayout;
    private float currentLoction = 1; //日期选择board的默认位置
    private float location;// 日期选择boadrd的当前位置
    private float selectLoction = 1;// 选中的日期选择board的位置

    ImageView shang, xia;
    ArrayList<CalendarModle> ss;

    /**
     * "yyyy-M-d" has no zero padding, so splitting on "-" gives plain integers for year, month and
     * day.
     */
    public CalendarFragment() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A move of more than 120 pixels either way counts; left goes forward and right goes back,
        // with the same 0..6 bounds as the arrows. Velocity is ignored. Shorter moves return false
        // and are not consumed.
        if (e1.getX() - e2.getX() > 120) {
            // Fling left
            jumpMonth++; // 下一个月

            if (jumpMonth < 7) {
                upDateView();
            } else {
                jumpMonth--;
            }

            return true;

        } else if (e1.getX() - e2.getX() < -120) {
            // Fling right
            jumpMonth--; // 上一个月

            if (jumpMonth >= 0) {
                upDateView();
            } else {
                jumpMonth++;
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    /**
     * Needs gridView, topText and ss from the calendar GET. It builds a new adapter for the
     * current jumpMonth rather than updating the old one, then refreshes the title and arrows.
     */
    private void upDateView() {

        addGridView(); // 设置gridView的位置和监听
        calV = new CalendarAdapter(getActivity(), getResources(),
                jumpMonth, jumpYear, year_c, month_c, day_c, ss);
        gridView.setAdapter(calV);
        addTextToTopTextView(topText);
    }

    /**
     * 触摸事件交给手势监听处理
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Fragment has no touch callback of its own; in this file, gestures reach the detector
        // through the grid's touch listener set in addGridView.
        return (gestureDetector.onTouchEvent(event));
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override

    public void onShowPress(MotionEvent e) {
    }

    /**
     * At offset 0 the previous arrow is greyed, at 6 the next arrow is greyed, and at any other
     * offset both show their normal icons.
     */
    public void addTextToTopTextView(TextView view) {
        //设置向上和向下箭头
        if (jumpMonth == 0) {
            shang.setImageResource(R.drawable.rili_shangyue_hui);
        } else if (jumpMonth == 6) {
            xia.setImageResource(R.drawable.rili_xiayue_hui);
        } else {
            xia.setImageResource(R.drawable.rili_xiayue);
            shang.setImageResource(R.drawable.rili_shangyue);
        }
        // getShowMonth is 1-based, so subtracting 1 picks one of the twelve numerals. Month 3
        // selects index 2, "三", giving the title "三月活动".
        view.setText(CHAINIESFIGURE2[Integer.parseInt(calV.getShowMonth()) - 1] + "月活动");
        view.setTextColor(Color.parseColor("#222222"));

    }

    private void addGridView() {
        //首先设置当前的位置
        if (jumpMonth == 0) {
            location = currentLoction;
        } else {
            location = 1;
        }
        /*
         * 显示的月份与选中的月份相同时，使用选中的位置
         */
        if (((jumpMonth + month_c) + "").equals(Constants.zMonth)) {
            location = selectLoction;
        }
        Log.d("location", "location == " + location + "   currentLoction == "
                + currentLoction);
        // Feeds grid touches to the detector so a fling across the grid changes month.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                int startPositon = calV.getStartPositon();
                int endPosition = calV.getEndPosition();

                // Position 16 gives row 2 and selectRow 3, so location becomes 0.6. This is set
                // before the range check, so an ignored tap still changes location.
                int clickShowRow = position / 7;//当前选中的表格是第几行
                int selectRow = 5 - clickShowRow;//当前选中的行数
                location = (float) (selectRow * 0.2);// xml：设置的相对位置都是0.2d的整数倍
                // A tap is handled only when position + 7 ≥ startPositon and position ≤
                // endPosition − 7.
                if (startPositon <= position + 7
                        && position <= endPosition - 7) {
                    // The clicked item's date text keeps the day number before its first ".".
                    String scheduleDay = calV.getDateByClickItem(position).split(
                            "\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();

                    int month = Integer.parseInt(scheduleMonth);
                    int day = Integer.parseInt(scheduleDay);
                    //本月已过去的日期不处理
                    if (month == month_c && day < day_c) {
                        return;
                    }

                    /*
                     * 记录选中的日期
                     */

                    Constants.zYear = scheduleYear;
                    Constants.zMonth = scheduleMonth;
                    Constants.zDay = scheduleDay;
                    // For six-row months the selection distance counts from row 5; for five-row
                    // months it counts from row 4. Position 16 at 0.25 gives (4−2)×0.25 = 0.5. The
                    // check compares against the same (float) 0.2 literal assigned above.
                    if (Constants.scale == (float) 0.2) {
                        location = selectRow * Constants.scale;
                    } else {
                        location = (4 - clickShowRow) * Constants.scale;
                    }
                    // Kept so addGridView can restore this position when the selected month is
                    // shown again.
                    selectLoction = location;
                    //刷新日期选择view的位置
                    mScrollLayout.scrollTo(0, 1000);
                    calV.notifyDataSetChanged();
                    //请求数据
                    body = new FormBody.Builder();
                    body.add("date",scheduleYear+"-"+scheduleMonth+"-"+scheduleDay);
                    notifyData();


                }
            }
        });
    }

    /**
     * True shows the reconnect layer and false hides it. Its click listener is set again on every
     * call and reruns the startup sequence.
     */
    private void is_duanwang(boolean f) {
        if (f) {
            rel_duanwang.setVisibility(View.VISIBLE);
        } else {
            rel_duanwang.setVisibility(View.GONE);
        }
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Inside this click listener, this refers to the listener, so it becomes the request
            // tag.
            OkHttpUtils.get("http://www.calendar-service.example/index.php?app=my_goods_count&act=get_goods_count&client_type=APP")
                        .tag(this)
                        .execute(new BeanCallBack<String>() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                if (getView() == null) {
                                    return;
                                }
                                Gson gson = new Gson();
                                ss = gson.fromJson(s, new TypeToken<List<CalendarModle>>() {
                                }.getType());
                                gridView = (GridView) getView().findViewById(R.id.gridview);

                                SpecialCalendar sc = new SpecialCalendar();
                                // Repeats the same cell and scale calculation as the first load,
                                // always for today's year and month.
                                int daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year_c), month_c);
                                int weekdayOfMonth = sc.getWeekdayOfMonth(year_c, month_c);
                                int dayOfmonth = day_c;
                                if (weekdayOfMonth != 7) {
                                    daysOfMonth += weekdayOfMonth;
                                    dayOfmonth += weekdayOfMonth - 1;
                                } else {
                                    dayOfmonth--;
                                }
                                if (daysOfMonth <= 35) {
                                    Constants.scale = (float) 0.25;
                                    currentLoction = (4 - (dayOfmonth / 7)) * Constants.scale;
                                } else {
                                    Constants.scale = (float) 0.2;
                                    currentLoction = (5 - (dayOfmonth / 7)) * Constants.scale;
                                }
                                location = currentLoction;
                                mTopLayout = (RelativeLayout) getView().findViewById(R.id.rl_head);
                                mScrollLayout = (ScrollableLayout) getView().findViewById(R.id.scrollableLayout);
                                mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {


                                    public void onScroll(int currentY, int maxY) {
                                        ViewHelper.setTranslationY(mTopLayout, currentY * location);
                                    }
                                });
                                mScrollLayout.getHelper().setCurrentContainer(mListView);

                                calV = new CalendarAdapter(getActivity(), getResources(), jumpMonth, jumpYear,
                                        year_c, month_c, day_c, ss);
                                addGridView();
                                gridView.setAdapter(calV);
                                topText = (TextView) getView().findViewById(R.id.tv_month);
                                addTextToTopTextView(topText);
                            }
                        });
                // Reloads the list for today's date, not for any date picked before the failure.
                body = new FormBody.Builder();
                body.add("date", currentDate);
                notifyData();
            }
        });
    }

    /**
     * Each call opens its own progress dialog, dismissed in either callback, and POSTs the current
     * body.
     */
    private void notifyData() {
        final CustomProgressDialog dialog = new CustomProgressDialog(getActivity(), "加载中", com.hq.adsdk.maindafa.R.anim.abc_slide_in_top);
        dialog.show();
        OkHttpUtils.post("http://www.calendar-service.example/index.php?app=my_goods_count&act=get_activity_day&client_type=APP")
                .requestBody(body.build())
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Shows the reconnect layer, so a tap there retries the loading.
                        is_duanwang(true);
                        dialog.dismiss();
                        ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A successful response hides the reconnect layer before the list is
                        // replaced.
                        is_duanwang(false);
                        Gson gson = new Gson();
                        modle = gson.fromJson(s, QinZiHuoDongModle.class);
                        // The old rows are cleared first, so the list shows only the newly chosen
                        // date's activities.
                        arrayList.clear();
                        arrayList.addAll(modle.getData());
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();

                    }

                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection in Constants is static and outlives the fragment; clearing it lets a new
        // instance start with no selected day for addGridView to match.
        Constants.zYear = "";
        Constants.zMonth = "";
        Constants.zDay = "";
    }
}
