/*
 * Shows a month grid of activity dates fetched from the server, with a list below it of the
 * activities for one chosen date. onCreate starts two requests. The month-data request, once it
 * returns, builds the grid adapter, the header translation factor and the month title. notifyData
 * posts the current date and refills the activity list. Horizontal flings move the shown month
 * between the current one and six months ahead, rebuilding the adapter each time. Tapping an
 * allowed day stores it in the shared static fields of Constants, recomputes the header offset and
 * reloads the list for that date, and onDestroy clears those fields.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.nineoldandroids.view.ViewHelper;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.QinZiHuoDongBaseadapter;
import com.fenlanix.hahaertong.clander.CalendarAdapter;
import com.fenlanix.hahaertong.clander.ScrollableLayout;
import com.fenlanix.hahaertong.clander.SpecialCalendar;
import com.fenlanix.hahaertong.modle.CalendarModle;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历控件
 * 
 */
public class CalendarActivity extends Activity implements GestureDetector.OnGestureListener {
	private ScrollableLayout mScrollLayout;
	private RelativeLayout mTopLayout;

	Activity context;
	String date1;
	ArrayList<CalendarModle> ss;
	ArrayList<QinZiHuoDongModle.Data> arrayList = new ArrayList<>();
	QinZiHuoDongModle modle = null;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private GridView gridView = null;
	private TextView topText = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Being static, this outlives any one instance, so onCreate resets it to 0; onFling keeps it
	 * between 0 and 6.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)

	private String currentDate = "";
	/**
	 * currentLoction is the header factor for the row holding today, selectLoction the factor for
	 * the row of the last accepted tap, and location the factor the scroll listener actually
	 * applies.
	 */
	private float currentLoction = 1.0f, selectLoction = 1.0f, location;// 计算定位
	private ListView mListView;
	private QinZiHuoDongBaseadapter mAdapter;
	// 中文月份
	private static final String[] CHAINIESFIGURE2 = { "一", "二", "三", "四",
			"五", "六", "七", "八", "九", "十", "十一", "十二" };;

	FormBody.Builder body;

	/**
	 * The yyyy-M-d pattern has no zero padding, so splitting on "-" gives year, month and day
	 * strings that parse straight to ints; currentDate is also the first date posted for the list.
	 */
	public CalendarActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here because a previous instance may have left the static month offset non-zero.
		jumpMonth = 0;
		jumpYear = 0;
		setContentView(R.layout.calendar);
		context = this;
		CommonUtil.back(context);
		gestureDetector = new GestureDetector(this);

		mListView = (ListView) findViewById(R.id.list_calend);
		mAdapter = new QinZiHuoDongBaseadapter(arrayList, context);
		mListView.setAdapter(mAdapter);

		// The grid, adapter and title are only built in this callback, so calV and gridView stay
		// null until it returns; onFling checks for that.
		OkHttpUtils
				.get("http://www.kids-app.example/index.php?app=my_goods_count&act=get_goods_count&client_type=APP")
				.tag(this).execute(new BeanCallBack<String>() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Gson gson = new Gson();
						ss = gson.fromJson(s,
								new TypeToken<List<CalendarModle>>() {
								}.getType());

						gridView = (GridView) findViewById(R.id.gridview);
						SpecialCalendar sc = new SpecialCalendar();
						int days = sc.getDaysOfMonth(sc.isLeapYear(year_c),
								month_c);
						int week = sc.getWeekdayOfMonth(year_c, month_c);
						int day = day_c;
						// week is the weekday value of the 1st; unless it is 7, days becomes the
						// number of cells used through the month's last day and day becomes
						// today's 0-based cell index. For example, 31 days, week 3 and today the
						// 10th give days 34 and day 12, which is row 12/7 = 1; with week 7 no
						// leading cells are added.
						if (week != 7) {
							days = days + week;
							day = day + week - 1;
						} else {
							day--;
						}

						// Up to 35 cells fits five rows, so the scale is 0.25 and the factor is (4
						// - row) * 0.25; otherwise six rows use 0.2 and (5 - row) * 0.2. With days
						// 34 and day 12 this gives (4 - 1) * 0.25 = 0.75.
						if (days <= 35) {
							com.fenlanix.hahaertong.clander.Constants.scale = 0.25f;
							currentLoction = (4 - day / 7)
									* com.fenlanix.hahaertong.clander.Constants.scale;
						} else {
							com.fenlanix.hahaertong.clander.Constants.scale = 0.2f;
							currentLoction = (5 - day / 7)
									* com.fenlanix.hahaertong.clander.Constants.scale;
						}
						location = currentLoction;

						mTopLayout = (RelativeLayout) findViewById(R.id.rl_head);
						mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
						mScrollLayout
								.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
									// The header moves by currentY times location, so a factor of
									// 1.0 moves it with the scroll and 0 keeps it in place.
									public void onScroll(int currentY,
											int maxY) {
										// 头部布局随滑动平移
										ViewHelper
												.setTranslationY(mTopLayout,
														currentY * location);
									}
								});
						// 注意，这行很关键
						mScrollLayout.getHelper().setCurrentContainer(mListView);
						// 天
						calV = new CalendarAdapter(context, getResources(),
								jumpMonth, jumpYear, year_c, month_c, day_c, ss);
						addGridView(); // 添加一个gridView
						gridView.setAdapter(calV);
						// 月份
						topText = (TextView) findViewById(R.id.tv_month);
						addTextToTopTextView(topText);
					}

				});
		// The first list request runs for today independently of the month request, so the list
		// can fill before the grid exists.
		body = new FormBody.Builder();
		body.add("date", currentDate);
		notifyData();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (calV == null || gridView == null) {
			return false;
		}
		// A horizontal travel of more than 120 pixels counts as a fling; a positive e1 - e2 means
		// the finger moved left.
		if (e1.getX() - e2.getX() > 120) {
			// 像左滑动
			jumpMonth++; // 下一个月

			// Reaching 7 is undone at once, so the view goes at most six months past the current
			// one.
			if (jumpMonth < 7)
				upDateView();
			else {
				jumpMonth--;
			}
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动
			jumpMonth--; // 上一个月
			// Going below 0 is undone, so the view never goes earlier than the current month.
			if (jumpMonth >= 0)
				upDateView();
			else {
				jumpMonth++;
			}

			return true;
		}
		return false;
	}

	private void upDateView() {
		// addGridView runs first so location is set for the new month before the new adapter is
		// attached.
		addGridView(); // 添加一个gridView
		calV = new CalendarAdapter(context, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c, ss);
		gridView.setAdapter(calV);
		addTextToTopTextView(topText);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the grid go through the same detector, so flings work anywhere on the
		// screen.
		return gestureDetector.onTouchEvent(event);
	}

	public void addTextToTopTextView(TextView view) {
		// getShowMonth is taken as a 1-based month string: "3" indexes element 2 and gives the
		// title 三月活动; anything outside 1 to 12 throws.
		view.setText(CHAINIESFIGURE2[Integer.parseInt(calV.getShowMonth()) - 1]
				+ "月活动");
	}

	private void addGridView() {
		// The current month uses the factor for today's row and other months use 1.0, unless the
		// month matches the stored selection zMonth. For that check the sum is compared as a
		// string, so month_c 3 plus jumpMonth 1 is compared as "4".
		if (jumpMonth == 0) {
			location = currentLoction;
		} else {
			location = 1.0f;
		}
		
		if (((jumpMonth + month_c) + "").equals(com.fenlanix.hahaertong.clander.Constants.zMonth)) {
			location = selectLoction;
		}
		Log.d("location", "location == " + location + "   currentLoction == "
				+ currentLoction);
		// Both listeners are set again on every month change, replacing the previous ones.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不响应))
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// This provisional factor is set on every tap, before the range check below
				// decides whether the tap counts.
				location = (float) ((5 - position / 7) * 0.2);
				// A tap counts only when position + 7 is at least the adapter's start position and
				// position is at most its end position minus 7; with start 10 and end 45,
				// positions 3 to 38 pass.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {
					// The part of the returned string before the first "." is taken as the day
					// number.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					int month = Integer.parseInt(scheduleMonth);
					int day = Integer.parseInt(scheduleDay);
					// In the current month, days before today are ignored; in any other month
					// every day in range is accepted.
					if (month != month_c || day>=day_c) {
						com.fenlanix.hahaertong.clander.Constants.zYear = scheduleYear;
						com.fenlanix.hahaertong.clander.Constants.zMonth = scheduleMonth;
						com.fenlanix.hahaertong.clander.Constants.zDay = scheduleDay;
						// The scale chosen in onCreate decides whether the row factor is based on
						// five or six rows, as it does for today's row.
						if (com.fenlanix.hahaertong.clander.Constants.scale == 0.2f) {
							location = (5 - position / 7) * com.fenlanix.hahaertong.clander.Constants.scale;
						} else {
							location = (4 - position / 7) * com.fenlanix.hahaertong.clander.Constants.scale;
						}
						selectLoction = location;
						mScrollLayout.scrollTo(0, 1000);
						// 更新data
						calV.notifyDataSetChanged();
						// A new builder is made for each request because notifyData reads whatever
						// the body field holds when it is called.
						body = new FormBody.Builder();
						body.add(
								"date", scheduleYear + "-" + scheduleMonth
										+ "-" + scheduleDay);
						notifyData();
					}

				}

			}

		});

	}

	/**
	 * A progress dialog stays up until the request ends, and it is dismissed on both error and
	 * success.
	 */
	private void notifyData() {
		CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中",
				R.anim.hei_loading);
		dialog.show();
		Http.post(
				context,
				"http://www.kids-app.example/index.php?app=my_goods_count&act=get_activity_day&client_type=APP",
				body, new JsonDataInvoker() {

					@Override
					public void onError(final Context context) {
						ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
						dialog.dismiss();
					}

					@Override
					public void invoke(JSONObject json) throws JSONException {
						dialog.dismiss();
						Gson gson = new Gson();
						modle = gson.fromJson(json.toString(),
								QinZiHuoDongModle.class);
						// The list is cleared and refilled in place because mAdapter was built
						// with this same list instance.
						arrayList.clear();
						arrayList.addAll(modle.getData());
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The selection lives in static fields, so it is cleared here so that the next calendar
		// opens with no selected day.
		com.fenlanix.hahaertong.clander.Constants.zYear = "";
		com.fenlanix.hahaertong.clander.Constants.zMonth = "";
		com.fenlanix.hahaertong.clander.Constants.zDay = "";
	}
}
