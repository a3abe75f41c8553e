/*
 * Shows one group-buy activity's details from the ActivityBean passed in the "bean" intent extra,
 * lists the open groups fetched from the server with a live countdown per group, and shows a usage
 * page in a WebView. onCreate reads the bean and the coupon and store flags, then initView builds
 * the views, starts the JSON request and the once-a-second ticker, and initweb loads the page. The
 * ticker redraws the list so each row's convert recomputes its remaining time; onDestroy stops it.
 * Both the join button and each row's button open a PinTuanDialog with the same bean and flags,
 * the row passing its own group member.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.PinTuanDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinTuanActivity extends Activity {
	ArrayList<PinTuanUserBean> mtuanList;
	TuanTimeAdapter mAdapter;
	ListView pintuan_list;
	ActivityBean bean;
	Activity context;
	PinTuanDialog pin_dialog;
	/**
	 * Coupon flag handed to every PinTuanDialog; stays "0" unless the bean carries a non-null
	 * use_coupon value.
	 */
	String isyouhuiquan="0";
	/**
	 * Set true only when the bean's store id equals "31813"; passed on to every PinTuanDialog.
	 */
	boolean isusr;
	ScrollView custScrollView;
	CustomProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pintuan_activity);
		context=this;
		CommonUtil.back(context);
		StatusBarUtil.setColor(context,getResources().getColor(R.color.daohanglan_e),0);
		// The bean must be present, since the next line and initView read it straight away.
		bean=(ActivityBean) getIntent().getSerializableExtra("bean");
		if (bean.getUse_coupon()!=null) {
			isyouhuiquan=bean.getUse_coupon();
		} 
		try {
			// Inside try so that a null store id, which would throw from equals, only shows a
			// toast instead of ending onCreate; isusr then stays false.
			if (bean.getStore_id().equals("31813")) {
				isusr=true;
			} 
		} catch (Exception e) {
			ToastUtil.show(context, "程序异常，建议重新打开", 1);
		}
		initView();
		initweb();
	}
	public void initView(){
		((TextView)findViewById(R.id.title)).setText(bean.getGoodsName());
		((TextView)findViewById(R.id.price)).setText(bean.getPrice()+"起");
		((TextView)findViewById(R.id.orders)).setText(bean.getReservations()+"组报名");
		ImageView defaultImage=((ImageView)findViewById(R.id.defaultImage));
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(), defaultImage);
		custScrollView=(ScrollView) findViewById(R.id.pintuanScrollView);
		custScrollView.scrollTo(0, 0);
		custScrollView.smoothScrollTo(0, 0);
		pintuan_list=(ListView) findViewById(R.id.pintuan_list);
		findViewById(R.id.pintuan_post).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes null where a row's button passes its PinTuanUserBean.
				pin_dialog=new PinTuanDialog(context, bean,isusr,isyouhuiquan,null);
				pin_dialog.getWindow().setGravity(Gravity.BOTTOM);
				pin_dialog.show();
			}
		});
		mtuanList=new ArrayList<PinTuanUserBean>();
		// The adapter holds mtuanList itself, so initloaddate refills that same list in place and
		// only has to notify.
		mAdapter=new TuanTimeAdapter(context, mtuanList, R.layout.pintuan_activity_item);
		pintuan_list.setAdapter(mAdapter);
		dialog=new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
		// The progress dialog is dismissed in both onError and invoke of the request started next.
		dialog.show();
		initloaddate();
		// Starts the one-second ticker; handler_timeCurrent re-posts itself until onDestroy
		// removes its messages.
		handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
	}
	/**
	 * Fetches the open groups for bean.getGoodsId() and replaces mtuanList with them. Also called
	 * from convert whenever a row's countdown has run out, so the list is requested again.
	 */
	private void initloaddate() {
		String urlString="http://www.parentchild.example/mobile/index.php?app=activity_tuan&act=get_json&id="+bean.getGoodsId();
		Http.get(context, urlString, new JsonDataInvoker(){
			@Override
			public void onError(Context context) {
				dialog.dismiss();
				Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
			}
			@Override
			public void invoke(JSONObject data) throws JSONException {
				dialog.dismiss();
				// Clearing first makes each response replace the rows rather than append to them.
				mtuanList.clear();
				if (data.has("othertuaninfo")) {
					// The value is turned into a string and parsed again as an array; an
					// "othertuaninfo" that is not array text throws JSONException out of invoke.
					JSONArray array=new JSONArray(data.get("othertuaninfo").toString());
					// Both "[null]" and "[]" count as no groups, so nothing is parsed or added.
					if (!array.toString().equals("[null]")&&!array.toString().equals("[]")) {
						int size=array.length();
						for (int i = 0; i < size; i++) {
							JSONObject obj=array.getJSONObject(i);
							PinTuanUserBean bean=new PinTuanUserBean();
							bean.parseJson(obj);
							mtuanList.add(bean);
						}
						mAdapter.notifyDataSetChanged();
					} 
				}
				// With no groups the views view_pintuaning and txt_pintuaning are hidden; nothing
				// in this class shows them again.
				if (mtuanList.size()==0) {
					findViewById(R.id.view_pintuaning).setVisibility(View.GONE);
					findViewById(R.id.txt_pintuaning).setVisibility(View.GONE);
				} 
			}
		});
	}
	private void initweb() {
		WebView myWebView=(WebView) findViewById(R.id.webView);
		WebSettings settings=myWebView.getSettings();
		settings.setBuiltInZoomControls(true);  
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);  
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); 
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true); 
        settings.setGeolocationEnabled(true); 
        settings.setDomStorageEnabled(true); 
        myWebView.requestFocus();
		// Returning true after loading the URL in the same view keeps every link inside this
		// WebView instead of handing it to another app.
		myWebView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                view.loadUrl(url);
                return true;
            }
        });
        myWebView.loadUrl("http://www.parentchild.example/mobile/templates/pintuan_use.html");
	}
	/**
	 * Row adapter; row views are looked up through the holder on each convert call, so the txt_
	 * and headerIcon fields only hold whatever row was drawn last.
	 */
	class TuanTimeAdapter extends MyLBaseAdapter<PinTuanUserBean>{
		private TextView txt_pingtuantime,txt_name,txt_num;
		private ImageView headerIcon;
		public TuanTimeAdapter(Context context, List<PinTuanUserBean> mlist,
				int item) {
			super(context, mlist, item);
		}
		@Override
		public void convert(ViewHolder holder, final PinTuanUserBean person, int postion) {
			// btw_timestamp is read as seconds: appending "000" makes milliseconds, so "120"
			// becomes 120000, and subtracting the current time gives the remaining ms. A
			// non-numeric value throws NumberFormatException.
			long pintuantime = Long.parseLong(person.getBtw_timestamp()+"000") - System.currentTimeMillis();
			txt_pingtuantime=(TextView) holder.findViewById(R.id.txt_pingtuantime);
			// An expired row triggers a reload and is blanked: texts emptied, any pending avatar
			// load cancelled so it cannot overwrite the default image, and the button's listener
			// removed.
			if (pintuantime < 0) {
				initloaddate();
				txt_pingtuantime.setText("");
				((TextView) holder.findViewById(R.id.txt_name)).setText("");
				((TextView) holder.findViewById(R.id.txt_num)).setText("");
				ImageView expiredIcon=(ImageView) holder.findViewById(R.id.headerIcon);
				ImageLoader.getInstance().cancelDisplayTask(expiredIcon);
				expiredIcon.setImageResource(R.drawable.touxiangmoren);
				holder.findViewById(R.id.btn_post).setOnClickListener(null);
			} else {
				txt_pingtuantime.setText(formatTime(pintuantime));
				headerIcon=(ImageView) holder.findViewById(R.id.headerIcon);
				String face_url=CommonUtil.get_face(person.getUser_id(), "big");
				// The default avatar covers an empty URL, a failure and the loading state, and
				// images are cached in memory and on disk so the per-second redraw need not fetch
				// them again.
				DisplayImageOptions headerIconoption=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.touxiangmoren)
				.showImageOnFail(R.drawable.touxiangmoren) 
				.showImageOnLoading(R.drawable.touxiangmoren)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
				ImageLoader.getInstance().displayImage(face_url, headerIcon, headerIconoption);
				txt_name=(TextView) holder.findViewById(R.id.txt_name);
				txt_name.setText(person.getUser_name());
				txt_num=(TextView) holder.findViewById(R.id.txt_num);
				txt_num.setText("还差"+person.getCha()+"份,每份省"+person.getTui_price());
				holder.findViewById(R.id.btn_post).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Unlike the main button, passes this row's person so the dialog is tied
						// to that group.
						pin_dialog=new PinTuanDialog(context, bean,isusr,isyouhuiquan,person);
						pin_dialog.getWindow().setGravity(Gravity.BOTTOM);
						pin_dialog.show();
					}
				});
			} 
		}
	}
	// 每秒刷新一次列表，更新拼团剩余时间
	private Handler handler_timeCurrent = new Handler(){
		// Redraws every row, then re-posts itself with a 1000 ms delay, giving a self-repeating
		// tick.
		public void handleMessage(Message msg) {
			mAdapter.notifyDataSetChanged();
			handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
		};
	};
	/**
	 * Splits a millisecond count into days, hours, minutes and seconds by successive remainders,
	 * e.g. 90061000 gives 1, 1, 1, 1 and returns "1天1小时1分1秒". Days appear only when above zero;
	 * hours, minutes and seconds whenever non-negative, so a value under a day still shows "0小时".
	 * Leftover milliseconds are not shown.
	 */
	public String formatTime(Long msTime){
		Integer ss = 1000;  
        Integer mi = ss * 60;  
        Integer hh = mi * 60;  
        Integer dd = hh * 24;  
        Long day = msTime / dd;  
        Long hour = (msTime - day * dd) / hh;  
        Long minute = (msTime - day * dd - hour * hh) / mi;  
        Long second = (msTime - day * dd - hour * hh - minute * mi) / ss;  
        Long milliSecond = msTime - day * dd - hour * hh - minute * mi - second * ss;  
        StringBuffer sb = new StringBuffer();  
        if(day > 0) {  
            sb.append(day+"天");  
        }  
        if(hour >= 0 ) {  
            sb.append(hour+"小时");  
        }  
        if(minute>= 0) {  
            sb.append(minute+"分");  
        }  
        if(second >= 0) {  
            sb.append(second+"秒");  
        }  
		return sb.toString();
    }
	protected void onDestroy() {
		// Removes every pending tick so the handler stops redrawing once the activity is gone.
		handler_timeCurrent.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
