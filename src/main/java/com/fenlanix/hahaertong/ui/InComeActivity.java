/*
 * Shows the signed-in user's income: a total, plus two lists, one of cash-back rows per goods and
 * one of rewards for invited friends, all fetched in one POST. onCreate sends users who are not
 * authenticated to the login screen and otherwise calls loadData. Its success callback parses both
 * arrays into separate lists, copies the cash-back rows into the shared Datas list behind the
 * adapter, then calls showDate. showDate wires the radio group, which refills that same Datas list
 * on each tab change. Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.InComeModle;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InComeActivity extends Activity {

	ScrollView scrollview;
	Activity context;
	ListView list; 
	ComeAdapter mAdapter;

	/**
	 * Datas is the list the adapter holds, so tab switches change it in place instead of replacing
	 * it, and notifyDataSetChanged then shows the new rows; the two lists below are the per-tab
	 * sources filled on each successful load.
	 */
	ArrayList<InComeModle> Datas;
	ArrayList<InComeModle> fanxianDatas;
	ArrayList<InComeModle> haoyouDatas;
	
	TextView txt_income_qian;
	TextView txt_kong;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.incomel_activity);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e),0);
		context=this;
		
		
		
		// Records this class and its intent as the return target after login, then opens ShouJiUI;
		// the return skips every view lookup and loadData, so the fields stay unset.
		if(!AuthenticationContext.isAuthenticated()){
			
			HistoryActivityStack.setLoginBack(InComeActivity.class,this.getIntent());
			GOTO.execute(context,ShouJiUI.class,new Intent(),true);
			return;
		}
		
		scrollview=(ScrollView) findViewById(R.id.scrollview); 
		list=(ListView) findViewById(R.id.list); 
		Datas=new ArrayList<InComeModle>();
		
		txt_kong=(TextView) findViewById(R.id.txt_kong); 
		
		
		CommonUtil.back(context);
		
		loadData();
		

	}

	public void loadData() {

		// The form body starts from the authenticated user's token parameters, so the request
		// carries the user's credentials.
		final FormBody.Builder mFormBodyBuilder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

		


		// The dialog is dismissed in both the error and the success callback.
		final CustomProgressDialog markdialog = new CustomProgressDialog(this);
		markdialog.show();


		OkHttpUtils.post("http://shop.example/mobile/index.php?app=mmy_income&act=get_json")
		.tag(this)
		.requestBody(mFormBodyBuilder.build())
		.execute(new BeanCallBack<String>() {
			@Override
			public void onError(Call call, Response response, Exception e) {
				markdialog.dismiss();
				ToastUtil.show(context,"网络中断，请稍后再试",1);


			}
			@Override
			public void onSuccess(String resultData, Call call, Response response) {


				// Scrolls the page back to the top before the new data is bound.
				scrollview.scrollTo(0,0);
				scrollview.smoothScrollTo(0, 0);
				markdialog.dismiss();
				

				JSONObject result;
				
				try {
					result = new JSONObject(resultData);
					
					txt_income_qian=(TextView) findViewById(R.id.txt_income_qian); 
					txt_income_qian.setText("¥"+CommonUtil.getProString(result, "income_count"));
					
					
					//返现
				
					fanxianDatas=new ArrayList<InComeModle>();
					
					// The array is read via toString and reparsed; a missing key or a malformed
					// array throws JSONException, which is only printed, so the lists keep the
					// rows parsed before the failure.
					JSONArray goodsArray = new JSONArray(result.get("income_goods").toString());
					for(int i=0;i<goodsArray.length();i++){

						JSONObject obj = goodsArray.getJSONObject(i);
						InComeModle model=new InComeModle();
						
						
						model.setAdd_time(CommonUtil.getProString(obj, "add_time"));
						model.setGoods_name(CommonUtil.getProString(obj, "goods_name"));
						model.setFanxian(CommonUtil.getProString(obj, "fanxian"));
						
						fanxianDatas.add(model);
					}
					
					
					//邀请好友
					
					haoyouDatas=new ArrayList<InComeModle>();
					
					
					JSONArray friendsArray = new JSONArray(result.get("income_friends").toString());
					for(int i=0;i<friendsArray.length();i++){

						JSONObject obj = friendsArray.getJSONObject(i);
						InComeModle model=new InComeModle();
						
						
						model.setAdd_time(CommonUtil.getProString(obj, "add_time"));
						model.setUser_name(CommonUtil.getProString(obj, "user_name"));
						model.setFanxian(CommonUtil.getProString(obj, "fanxian"));
						model.setNick_name(CommonUtil.getProString(obj, "nick_name"));
						
						haoyouDatas.add(model);
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Cash-back is the default tab, so only its rows go into Datas here; the
				// empty-state panel is shown when there are none.
				Datas.addAll(fanxianDatas);
				
				if(Datas.size()==0){
					
					findViewById(R.id.rel_kong).setVisibility(View.VISIBLE);
					
				}else{
					
					findViewById(R.id.rel_kong).setVisibility(View.GONE);
				}
				// A new adapter is bound on every successful load, always backed by the Datas
				// instance.
				mAdapter = new ComeAdapter(context,Datas, R.layout.income_activity_itme);
				list.setAdapter(mAdapter);
				
				
				showDate();

			}
		});

	}

	/**
	 * Checks the cash-back button before the listener is installed, so that first check does not
	 * fire it. An int "tab" extra is then treated as a radio button view id and checked, which
	 * fires the listener. For example, tab = R.id.haoyou clears Datas, fills it with friend rows
	 * and sets the friends empty-state text.
	 */
	public void showDate(){
		
		
		RadioButton rd_fanxian=(RadioButton) findViewById(R.id.fanxian);
		rd_fanxian.setChecked(true);
		rd_fanxian.setTextColor(getResources().getColor(R.color.zhuse2));
		
		RadioGroup radio = (RadioGroup)findViewById(R.id.group);
		
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Clearing first keeps rows from both tabs from piling up in the shared list.
				Datas.clear();
				if(checkedId==R.id.fanxian){
					
					
					
					Datas.addAll(fanxianDatas);
					mAdapter.notifyDataSetChanged();
					
					txt_kong.setText("你还没有活动返现哦");
					

				}else if(checkedId==R.id.haoyou){
					
					Datas.addAll(haoyouDatas);
					mAdapter.notifyDataSetChanged();
					
					txt_kong.setText("你还没有邀请好友哦");
				}
				
				// A tab with no rows shows the empty-state panel with the text set just above.
				if(Datas.size()==0){
					
					findViewById(R.id.rel_kong).setVisibility(View.VISIBLE);
					
				}else{
					
					findViewById(R.id.rel_kong).setVisibility(View.GONE);
				}
				
				
				((RadioButton)findViewById(R.id.fanxian)).setTextColor(Color.parseColor("#666666"));;
				((RadioButton)findViewById(R.id.haoyou)).setTextColor(Color.parseColor("#666666"));
				((RadioButton)findViewById(checkedId)).setTextColor(getResources().getColor(R.color.zhuse2));
			}
		});

		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			
			if(bundle.containsKey("tab")){
				
				int check=bundle.getInt("tab");
				
				((RadioButton)findViewById(check)).setChecked(true);
				
			}
		}

	}


	
	/**
	 * Binds each income row. Cash-back and friend rows share one item layout.
	 */
	public class  ComeAdapter extends MyLBaseAdapter<InComeModle> {


		TextView txt_title;
		TextView txt_tit1;
		TextView txt_price;
		ImageView defaultImage;
		public ComeAdapter(Context context, List<InComeModle> datas,
				int layoutId) { 
			super(context, datas, layoutId); 
		}
	

		/**
		 * Later checks overwrite earlier ones, so a non-null goods name wins, then a non-empty
		 * nickname, then the user name. For example, a friend row with user name "a" and an empty
		 * nickname shows "成功邀请好友   a".
		 */
		@Override
		public void convert(ViewHolder holder, InComeModle data, int position) {


			

			txt_title=holder.findViewById(R.id.txt_title);
			if(data.getUser_name()!=null){
				txt_title.setText("成功邀请好友   "+data.getUser_name());
			}
			if(data.getNick_name()!=null&&!data.getNick_name().equals("")){
				txt_title.setText("成功邀请好友   "+data.getNick_name());
			}
			if(data.getGoods_name()!=null){
				txt_title.setText(data.getGoods_name());
			}
			
			txt_tit1=holder.findViewById(R.id.txt_tit1);
			txt_tit1.setText(data.getAdd_time());
			
			txt_price=holder.findViewById(R.id.txt_price);
			// Every row shows its amount with a "收入：¥" prefix, whichever tab it comes from.
			txt_price.setText("收入："+"¥"+data.getFanxian());

			
		
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels requests tagged with this activity so their callbacks do not touch the views of
		// a destroyed screen.
		OkHttpUtils.getInstance().cancelTag(this);
		super.onDestroy();
	}
}
