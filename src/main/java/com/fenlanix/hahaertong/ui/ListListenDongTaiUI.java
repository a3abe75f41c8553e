/*
 * Lists the listen courses of one category through the PageLoaderActivity base class, which gets
 * its ListView, URL, parser bean and adapter from the overridden getters. onCreate sets the layout
 * and status bar colour and wires a button that resumes the last saved playback from
 * PreferencesUtil, then calls init(). init() reads the intent extras, puts the category id into
 * the inherited params map, registers the row click handler and only then calls super.init().
 * onResume redraws the play indicator each time the screen comes back to the front.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;

public class ListListenDongTaiUI extends PageLoaderActivity {
	private Activity context;
	ItemBean currentCate;
	GridView gridView;
	GridItemAdapter adapter;
	ListView listview;
	private String cateId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_listen);
		context = this;
		// 状态栏色值
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.tongzhilan), 1);
		// 返回事件
		CommonUtil.back(context);
		listview = (ListView) findViewById(R.id.list);
		txt_stop = (RelativeLayout) findViewById(R.id.txt_stop);
		txt_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A saved index of -1 is treated as having no playback record and only shows a
				// toast; any other index forwards the saved item bean, listen bean and index to
				// ListenPalyUI with jixun set to "2".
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
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume rather than onCreate so the indicator matches the play state even
		// if it changed while another screen was in front; the linear interpolator makes the
		// background rotate at a constant speed.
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
			// The paused icon gets 6 pixels of left padding, while the playing icon gets none.
			img_sudty_play.setPadding(6, 0, 0, 0);
		}
	}

	boolean xianshi_song = true;

	RelativeLayout txt_stop;

	/**
	 * 初始化数据
	 */
	@Override
	public void init() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String name = bundle.getString("name");
		((TextView) findViewById(R.id.textView1)).setText(name);
		// When the intent carries an "id" extra, it is copied into cateId and into the inherited
		// params map before super.init() is called at the end of this method.
		if (bundle != null && bundle.size() > 0) {
			if (bundle != null) {
				if (bundle.containsKey("id")) {
					this.cateId = bundle.getString("id");
					params.put("id", this.cateId);
				}
			}
		}
		getListView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Taps are ignored while list is empty; otherwise the clicked position minus one
				// is used as the index into list.
				if (list.size() == 0) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("id", ((ListenBean) list.get((arg2 - 1))).getCourseId());
				GOTO.execute(context, ListenStudyUI.class, intent);
			}
		});
		// Called last, so params already holds the category id and the click listener is already
		// registered when the base class runs its own setup.
		super.init();
	}

	@Override
	public ListView getListView() {
		return listview;
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public String getUrl() {
		return "http://study.example/index.php?app=listen&act=get_json";
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ListenBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		// Each call builds a new adapter over the inherited list, which is the same list object
		// the click handler reads from.
		return new ListListenAdapter(this, this.list);
	}

	@Override
	public View getTopview() {
		return null;
	}
}
