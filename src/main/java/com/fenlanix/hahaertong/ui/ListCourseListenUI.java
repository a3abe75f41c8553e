/*
 * Shows a paged list of listening courses filtered by grade and textbook version, with a shortcut
 * that resumes the last playback and a spinning play indicator. onCreate sets the fixed request
 * parameters, and initView builds the grade grid from a hard-coded table and then fetches the
 * version names. Only when that response arrives are "keyword" and "cr" added to params and init()
 * called, so the first page request carries both filters. A choice in either grid updates params,
 * is saved through Setting, and calls reload(). The flag xianshi and the field view together track
 * whether the version drop-down box is hidden.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.GridItemAdapter.OnGridItemClick;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCourseListenUI extends PageLoaderActivity {
	TextView gradeName, versionName;

	private Activity context;
	ItemBean currentCate;
	ItemBean currentVersion;

	GridItemAdapter adapter, versionAdapter;
	/**
	 * Read once in onCreate; when false, tapping the drop-down toggle only shows a toast.
	 */
	boolean isNetwork = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNetwork = BootUI.isNetworkAvailable(this);
		setContentView(R.layout.list_course_listen);
		context = this;

		// 状态栏色值
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.tongzhilan), 1);
		// 返回事件
		CommonUtil.back(context);
		txt_stop = (RelativeLayout) findViewById(R.id.txt_stop);
		txt_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored index of -1 means nothing has been played; otherwise the saved beans
				// and index go to the player screen so it can continue from them.
				if (PreferencesUtil.getindex(context) != -1) {
					Intent intent = new Intent();
					intent.putExtra("listenitenbean", PreferencesUtil.getListenItemBean(context));
					intent.putExtra("listenbean", PreferencesUtil.getListenBean(context));
					intent.putExtra("index", PreferencesUtil.getindex(context));
					intent.putExtra("jixun", "2");
					GOTO.execute(context, ListenPalyUI.class, intent);
				} else {
					ToastUtil.show(context, "暂无播放记录!", Toast.LENGTH_LONG);
				}

			}
		});

		gradeName = (TextView) findViewById(R.id.gradeName);
		versionName = (TextView) findViewById(R.id.versionName);

		FrameLayout dowm = (FrameLayout) findViewById(R.id.slidedown);
		// These fixed filters are set before initView, so every load, including the first, sends
		// them along with the grade and version added later.
		params.put("type", "audio");
		params.put("cate_id", "63");
		initView();

		dowm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isNetwork) {
					// xianshi true means the box is hidden: a tap shows it and clears the flag,
					// and a second tap hides it and sets the flag again.
					if (xianshi) {
						xianshi = !xianshi;
						view.setVisibility(View.VISIBLE);
					} else {
						xianshi = !xianshi;
						view.setVisibility(View.GONE);
					}
				} else {
					ToastUtil.show(context, "请检查网络！", Toast.LENGTH_LONG);
				}
			}

		});

		// Tapping the open box (xianshi false) closes it, the same as a second tap on the toggle.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!xianshi) {
					xianshi = !xianshi;
					view.setVisibility(View.GONE);
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume so the indicator matches any playback change made on the
		// player screen.
		boolean isplay = PreferencesUtil.getPlay(this, "isplay");
		final ImageView img_sudty_play = (ImageView) findViewById(R.id.img_sudty_play);
		if (isplay) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
			LinearInterpolator lin = new LinearInterpolator();
			anim.setInterpolator(lin);
			findViewById(R.id.img_sudty_bg).startAnimation(anim);
			img_sudty_play.setImageResource(R.drawable.play_bofang);
			img_sudty_play.setPadding(0, 0, 0, 0);
		} else {
			findViewById(R.id.img_sudty_bg).clearAnimation();
			img_sudty_play.setImageResource(R.drawable.play_zhanting);
			// The paused icon gets 6 px of left padding that the playing icon does not have.
			img_sudty_play.setPadding(6, 0, 0, 0);
		}
	}

	/**
	 * Fills cateList with nine grades whose ids run from "10" to "90" and selects the grade saved
	 * in Setting, so the choice survives restarts.
	 */
	public void setHeaherView() {
		cateList.add(new ItemBean("10", "一年级"));
		cateList.add(new ItemBean("20", "二年级"));
		cateList.add(new ItemBean("30", "三年级"));
		cateList.add(new ItemBean("40", "四年级"));
		cateList.add(new ItemBean("50", "五年级"));
		cateList.add(new ItemBean("60", "六年级"));
		cateList.add(new ItemBean("70", "七年级"));
		cateList.add(new ItemBean("80", "八年级"));
		cateList.add(new ItemBean("90", "九年级"));
		if (Setting.get("grade") == null) {// 如果设置没有保存年级id就默认选第一个
			cateList.get(0).setSelected(true);
			currentCate = cateList.get(0);

		} else {
			// With a saved id such as "30", only the third grade is marked selected and becomes
			// currentCate, and gradeName then shows its name.
			for (ItemBean tagItem : cateList) {
				if (tagItem.getId().equals(Setting.get("grade"))) {
					tagItem.setSelected(true);
					currentCate = tagItem;
				}
			}
		}
		gradeName.setText(currentCate.getName());
		// On a tap the old choice is deselected before the new one is selected, so one cell shows
		// as selected. The id is put into "cr" before reload() so the refreshed list uses the new
		// grade.
		adapter = new GridItemAdapter(this, cateList, new OnGridItemClick() {
			@Override
			public void click(ItemBean newTag) {
				if (currentCate != null) {
					currentCate.setSelected(false);
				}
				currentCate = newTag;
				currentCate.setSelected(true);
				params.put("cr", newTag.getId());
				reload();
				adapter.notifyDataSetChanged();
				gradeName.setText(currentCate.getName());
				Setting.set(context, "grade", newTag.getId());
			}
		}, R.layout.gridview_text_border_item, false, 0);
		GridView cateGrid = (GridView) findViewById(R.id.cateGrid);
		cateGrid.setAdapter(adapter);
	}

	/**
	 * versionList must not be empty because its first element is the default. Versions are matched
	 * by name, since the server response supplies only names.
	 */
	public void setVersionView(List<ItemBean> versionList) {
		if (Setting.get("versionName") == null) {// 如果设置没有保存版本名就默认选第一个
			versionList.get(0).setSelected(true);
			currentVersion = versionList.get(0);

		} else {
			for (ItemBean tagItem : versionList) {
				if(tagItem.getName().equals(Setting.get("versionName"))){
					tagItem.setSelected(true);
					currentVersion = tagItem;
				}
			}
			// A saved name that is not in the server list leaves currentVersion null, so the first
			// version is used instead.
			if (currentVersion == null) {
				versionList.get(0).setSelected(true);
				currentVersion = versionList.get(0);
			}
		}

		versionName.setText(currentVersion.getName());
		versionAdapter = new GridItemAdapter(this, versionList, new OnGridItemClick() {
			@Override
			public void click(ItemBean newVersion) {
				if (currentVersion != null) {
					currentVersion.setSelected(false);
				}
				currentVersion = newVersion;
				currentVersion.setSelected(true);
				params.put("keyword", newVersion.getName());
				// The box was open when a version was tapped, so flipping the flag back to true
				// matches the box being hidden a few lines later.
				xianshi = !xianshi;
				reload();
				versionAdapter.notifyDataSetChanged();
				findViewById(R.id.slidedownbox).setVisibility(View.GONE);
				versionName.setText(currentVersion.getName());
				Setting.set(context, "versionName", newVersion.getName());
			}
		}, R.layout.gridview_text_border_item2, false, 1);
		GridView cateGrid = (GridView) findViewById(R.id.versionGrid);
		cateGrid.setAdapter(versionAdapter);
	}

	List<ItemBean> cateList = new ArrayList<>();

	public void initView() {
		view = findViewById(R.id.slidedownbox);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// The grade grid is built only when the screen was opened with extras.
		if (data != null && data.size() > 0) {
			if (data != null && data.containsKey("cateId")) {
			}
			setHeaherView();
		}
		getListView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Ignores taps made before any page has loaded.
				if (list.size() == 0) {
					return;
				}
				Intent intent = new Intent();
				// The position is reduced by one before indexing list, so row position 3 opens the
				// course of list element 2.
				intent.putExtra("id", ((ListenBean) list.get((arg2 - 1))).getCourseId());
				GOTO.execute(context, ListenStudyUI.class, intent);
			}
		});
		// 版本列表缓存一天（秒）
		DataContext.getJson(this, "http://study.example/index.php?app=data&act=get_course_versions", 86400L, new JsonDataInvoker() {

			@Override
			public void invoke(JSONObject json) throws JSONException {
				// "data" is read as an array of plain strings, and each string becomes one
				// ItemBean that has only a name.
				JSONArray dataArray = json.getJSONArray("data");
				List<ItemBean> vBeans = new ArrayList<ItemBean>();
				int count = dataArray.length();
				for (int i = 0; i < count; i++) {
					ItemBean version = new ItemBean();
					version.setName(dataArray.getString(i));
					vBeans.add(version);
				}
				setVersionView(vBeans);
				// Both filters must be in params before init() starts loading, and currentCate
				// here is the grade chosen in setHeaherView.
				params.put("keyword", currentVersion.getName());
				params.put("cr", currentCate.getId());
				init();
			}

		});
	}

	View view;
	/**
	 * True stands for the drop-down box being hidden; every handler flips it together with the
	 * box's visibility.
	 */
	boolean xianshi = true;

	public interface ImageStateInterface {
		public void fanfa(View v);
	}

	/**
	 * Passes the drop-down box view to the callback supplied by the caller.
	 */
	public void StartDownLoad(ImageStateInterface is) {
		is.fanfa(view);
	}

	RelativeLayout txt_stop;

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		// No pull-to-refresh container is supplied for this screen.
		return null;
	}

	@Override
	public String getUrl() {
		return SiteUrl.LIST_LISTEN;
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ListenBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		// The adapter shows the shared list field, the same list the item click handler indexes.
		return new ListListenAdapter(this, this.list);
	}

	@Override
	public View getTopview() {
		return null;
	}

}
