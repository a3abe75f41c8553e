/*
 * Builds a screen whose list view carries an inflated header of tappable tiles and three scene
 * slots, and fills both from two GET requests started in onCreate. The scene request parses
 * StudyTypeModel items into studytype and copies entries 0, 1 and 2 into yingyumodel,
 * shuijiaomodel and qichuangmodel, which onClick reads later. The album request sets the list
 * adapter, toggles rel_duanwang and dismisses the progress dialog in onAfter. Taps route to other
 * screens through GOTO.execute with Intent extras, and onResume reads a stored play flag to start
 * or clear a rotation on the player graphic.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.StudyAdapter;
import com.fenlanix.hahaertong.modle.StudyModel;
import com.fenlanix.hahaertong.modle.StudyTypeModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.SearchDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyActivity extends Activity implements View.OnClickListener {
	Activity context;
	ListView listview;
	View header_study_View;
	LinearLayout courselisten, listenstory, listensong;
	LinearLayout duxieweb, baobeixiu;
	LinearLayout listensyingyu, listensshuiqian, listensqichuang;
	ImageView img_yingyu, img_shuiqian, img_qichuang;
	TextView txt_yingyu, txt_shuiqian, txt_qichuang;
	/**
	 * Each stays null until the scene request returns enough entries to reach that slot's
	 * position; onClick checks for null before navigating.
	 */
	StudyTypeModel yingyumodel, shuijiaomodel, qichuangmodel;
	RelativeLayout txt_stop;
	SearchDialog dialog;
	RelativeLayout rel_duanwang;
	/**
	 * Created in onCreate before loadingdata runs, so the scene callback can add to it.
	 */
	ArrayList<StudyTypeModel> studytype;
	/**
	 * Shown before every loadingdata call; only the album request's onAfter dismisses it.
	 */
	CustomProgressDialog cpdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_activity);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.tongzhilan), 1);
		context = this;
		rel_duanwang = (RelativeLayout) findViewById(R.id.rel_duanwang);
		// initview must run before loadingdata, because both callbacks write into the header views
		// and the listview that it assigns.
		initview();
		CommonUtil.back(context);
		txt_stop = (RelativeLayout) findViewById(R.id.txt_stop);
		txt_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A stored index of -1 counts as nothing to resume. Otherwise the stored item
				// bean, list bean and index are passed on, with the extra jixun set to "2".
				if (PreferencesUtil.getindex(context) != -1) {
					Intent params = new Intent();
					params.putExtra("listenitenbean",
							PreferencesUtil.getListenItemBean(context));
					params.putExtra("listenbean",
							PreferencesUtil.getListenBean(context));
					params.putExtra("index", PreferencesUtil.getindex(context));
					params.putExtra("jixun", "2");
					GOTO.execute(context, ListenPalyUI.class, params);
				} else {
					ToastUtil.show(context, "暂无播放记录!", 1);
				}
			}
		});
		this.findViewById(R.id.xuexi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(context, MyListenUI.class);
			}
		});
		this.findViewById(R.id.favor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GOTO.execute(context, MyFavorUI.class);
			}
		});
		studytype = new ArrayList<>();
		cpdialog = new CustomProgressDialog(this, "加载中...",
				R.anim.hei_loading);
		// Both requests start together, so either the header or the list may fill first.
		cpdialog.show();
		loadingdata();
	}

	/**
	 * Shows rel_duanwang when bool is true and hides it otherwise. In both cases a tap on it
	 * reshows the progress dialog and repeats both requests. The listener is set again on each
	 * call, replacing the previous one.
	 */
	private void is_duanwang(boolean bool) {
		if (bool) {
			rel_duanwang.setVisibility(View.VISIBLE);
		} else {
			rel_duanwang.setVisibility(View.GONE);
		}
		rel_duanwang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cpdialog.show();
				loadingdata();
			}
		});
	}

	/**
	 * Fires two independent GET requests, each tagged with this activity; neither waits for the
	 * other.
	 */
	private void loadingdata() {
		OkHttpUtils
		.get("http://app.example/index.php?app=listen&act=get_scene")
		.tag(this)
		.execute(new com.fenlanix.lgc.view.BeanCallBack<String>() {

			@Override
			public void onSuccess(String s, Call call, Response response) {
				// Gson reads the body as a JSON array of StudyTypeModel. Any parse failure shows a
				// toast and returns before any header view is touched.
				try{
					Gson gson = new Gson();
					studytype.addAll((Collection<? extends StudyTypeModel>)gson.fromJson(s,
							new TypeToken<List<StudyTypeModel>>(){}.getType()));
				}catch (Exception e) {
					ToastUtil.show(context, "数据异常!!", 1);
					return;
				}
				// Each slot is filled only if the list is long enough and the entry is non-null.
				// For example, a reply with two items sets yingyumodel and shuijiaomodel and
				// leaves qichuangmodel null.
				if (studytype.size()>0 && studytype.get(0)!=null) {
					yingyumodel = studytype.get(0);
					// An empty images string skips the image load and leaves the ImageView as it
					// was; the name text is set either way.
					if (!yingyumodel.getImages().equals("")) {
						ImageLoader.getInstance().displayImage(yingyumodel.getImages(),
								img_yingyu);
					}
					txt_yingyu.setText(yingyumodel.getScene_name());
				}
				if (studytype.size()>1 && studytype.get(1)!=null) {
					shuijiaomodel = studytype.get(1);
					if (!shuijiaomodel.getImages().equals("")) {
						ImageLoader.getInstance().displayImage(shuijiaomodel.getImages(),
								img_shuiqian);
					}
					txt_shuiqian.setText(shuijiaomodel.getScene_name());
				}
				if (studytype.size()>2 && studytype.get(2)!=null) {
					qichuangmodel = studytype.get(2);
					if (!qichuangmodel.getImages().equals("")) {
						ImageLoader.getInstance().displayImage(qichuangmodel.getImages(),
								img_qichuang);
					}
					txt_qichuang.setText(qichuangmodel.getScene_name());
				}
			}
		});
		OkHttpUtils
		.get("http://app.example/index.php?app=album&act=get_list_album&a=kkk")
		.tag(this)
		.execute(new com.fenlanix.lgc.view.BeanCallBack<String>() {

			// Only this request drives rel_duanwang: an error shows it and a success hides it.
			@Override
			public void onError(Call call, Response response, Exception e) {
				is_duanwang(true);
			}

			@Override
			public void onAfter(@Nullable String s, @Nullable Exception e) {
				cpdialog.dismiss();
			}

			@Override
			public void onSuccess(String s, Call call, Response response) {
				is_duanwang(false);
				StudyModel model = new StudyModel();
				try {
					// If the body is not valid JSON, the exception is only printed, and the
					// adapter step then depends on what getDates returns for the unparsed model.
					model.parseJson(new JSONObject(s));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A null date list leaves any earlier adapter in place.
				if (model.getDates()!=null) {
					StudyAdapter adapter = new StudyAdapter(model.getDates(), context);
					listview.setAdapter(adapter);
				}
			}
		});
	}

	private void initview() {
		// Inflated with a null parent so the view can be handed to addHeaderView below.
		header_study_View = LayoutInflater.from(this).inflate(
				R.layout.study_activity_top, null);

		courselisten = (LinearLayout) header_study_View.findViewById(R.id.courselisten);
		courselisten.setOnClickListener(this);
		listensong = (LinearLayout) header_study_View.findViewById(R.id.listensong);
		listensong.setOnClickListener(this);
		listenstory = (LinearLayout) header_study_View.findViewById(R.id.listenstory);
		listenstory.setOnClickListener(this);
		duxieweb = (LinearLayout) header_study_View.findViewById(R.id.duxieweb);
		duxieweb.setOnClickListener(this);
		baobeixiu = (LinearLayout) header_study_View.findViewById(R.id.baobeixiu);
		baobeixiu.setOnClickListener(this);
		listensyingyu = (LinearLayout) header_study_View.findViewById(R.id.listensyingyu);
		img_yingyu = (ImageView) header_study_View.findViewById(R.id.img_yingyu);
		txt_yingyu = (TextView) header_study_View.findViewById(R.id.txt_yingyu);
		listensyingyu.setOnClickListener(this);
		listensshuiqian = (LinearLayout) header_study_View.findViewById(R.id.listensshuiqian);
		img_shuiqian = (ImageView) header_study_View.findViewById(R.id.img_shuiqian);
		txt_shuiqian = (TextView) header_study_View.findViewById(R.id.txt_shuiqian);
		listensshuiqian.setOnClickListener(this);
		listensqichuang = (LinearLayout) header_study_View.findViewById(R.id.listensqichuang);
		img_qichuang = (ImageView) header_study_View.findViewById(R.id.img_qichuang);
		txt_qichuang = (TextView) header_study_View.findViewById(R.id.txt_qichuang);
		listensqichuang.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.list_study);
		// Added here, before the album callback calls setAdapter; older platform versions reject
		// header views added after an adapter is set.
		listview.addHeaderView(header_study_View);

		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new SearchDialog is built on every tap. onSearch passes the keyword to the
				// search screen and dismisses the dialog, and getType reports "activity".
				dialog = new SearchDialog(context, false, new SearchDialog.OnSearchListener(){
					@Override
					public void onSearch(String keyword) {
						Intent params = new Intent();
						params.putExtra("keyword", keyword);
						GOTO.execute(context, ListListenSearchUI.class, params);
						dialog.dismiss();
					}
					@Override
					public String getType() {
						return "activity";
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so the indicator reflects play state that changed while other
		// screens were in front.
		boolean isplay = PreferencesUtil.getPlay(this, "isplay");
		ImageView img_pay = (ImageView) findViewById(R.id.img_sudty_play);
		// When playing, the background view spins with a linear interpolator for constant speed
		// and the icon gets zero padding. Otherwise the animation is cleared and the icon gets 6
		// pixels of left padding.
		if (isplay) {
			Animation imga = AnimationUtils
					.loadAnimation(this, R.anim.xuanzhuan);
			LinearInterpolator lin = new LinearInterpolator();
			imga.setInterpolator(lin);
			findViewById(R.id.img_sudty_bg).startAnimation(imga);
			img_pay.setImageResource(R.drawable.play_bofang);
			img_pay.setPadding(0, 0, 0, 0);
		} else {
			findViewById(R.id.img_sudty_bg).clearAnimation();
			img_pay.setImageResource(R.drawable.play_zhanting);
			img_pay.setPadding(6, 0, 0, 0);
		}
	}

	@Override
	public void onClick(View vv) {
		// Each case builds its own Intent, and the cateId values go in as strings.
		Intent params = null;
		switch (vv.getId()) {
		case R.id.courselisten:
			params = new Intent();
			params.putExtra("cateId", "27");
			GOTO.execute(this, ListCourseListenUI.class, params);
			break;
		case R.id.listensong:
			params = new Intent();
			params.putExtra("cateId", "52");
			GOTO.execute(this, ListListenSongUI.class, params);
			break;
		case R.id.listenstory:
			params = new Intent();
			params.putExtra("cateId", "53");
			GOTO.execute(this, ListListenStoryUI.class, params);
			break;
		case R.id.duxieweb:
			params = new Intent();
			params.putExtra("url", "http://app.example/index.php?app=chinese");
			params.putExtra("title", "汉字笔画查询");
			GOTO.execute(this, WebUI.class, params);
			break;
		case R.id.baobeixiu:
			params = new Intent();
			GOTO.execute(this, BabyActivity.class, params);
			break;
		// The three scene tiles share ListListenDongTaiUI and differ only in which model supplies
		// the id and name. A null model shows a toast; this happens when the scene data has not
		// arrived or was too short for that slot.
		case R.id.listensyingyu:
			if (yingyumodel!=null) {
				params = new Intent();
				params.putExtra("id", yingyumodel.getId());
				params.putExtra("name", yingyumodel.getScene_name());
				GOTO.execute(this, ListListenDongTaiUI.class, params);
			}else{
				ToastUtil.show(context, "服务器返回数据异常!!", 1);
			}
			break;
		case R.id.listensshuiqian:
			if (shuijiaomodel!=null) {
				params = new Intent();
				params.putExtra("id", shuijiaomodel.getId());
				params.putExtra("name", shuijiaomodel.getScene_name());
				GOTO.execute(this, ListListenDongTaiUI.class, params);
			}else{
				ToastUtil.show(context, "服务器返回数据异常!!", 1);
			}
			break;
		case R.id.listensqichuang:
			if (qichuangmodel!=null) {
				params = new Intent();
				params.putExtra("id", qichuangmodel.getId());
				params.putExtra("name", qichuangmodel.getScene_name());
				GOTO.execute(this, ListListenDongTaiUI.class, params);
			}else{
				ToastUtil.show(context, "服务器返回数据异常!!", 1);
			}
			break;
		default:
			break;
		}
	}
}
