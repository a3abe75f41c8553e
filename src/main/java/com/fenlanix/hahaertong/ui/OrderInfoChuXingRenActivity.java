/*
 * Lets the user pick the travellers for an order from the server's list and returns the picks as
 * JSON. onCreate reads the extras: url is a JSON text, child is earlier picks, and there are three
 * counts. It builds field labels from url's "ufield", wires the adapter and calls notifyData.
 * notifyData downloads the list and pre-marks rows whose ids appear in the earlier picks. Tapping
 * a row either toggles its mark or opens an edit screen, and returning from the add or edit screen
 * reloads the list. Posting completes only while the static SHOWss flag is true.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ChuXingRenAdapter;
import com.fenlanix.hahaertong.modle.ActivityFalseModel;
import com.fenlanix.hahaertong.modle.ActivityModel;
import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoChuXingRenActivity extends Activity{
	ListView chuxingrenlist,list_ren;
	Button btn_post;	
	TextView txt_add,txt_taocan;
	ScrollView sc;
	ArrayList<ChuXingRenModel> chuxinglist;
	ArrayList<ActivityModel.Ufield.Child_name> list_childname;
	ChuXingRenAdapter adapter;
	String url,child="";
	ActivityFalseModel falsemodel;
	ActivityModel model;
	int adult_num,child_num,num;
	/**
	 * Static, so the value outlives this activity instance; the post click proceeds only while it
	 * is true and sets it back to false once the result is built.
	 */
	public static boolean SHOWss = false;
	/**
	 * list receives the EditModel of every marked row when posting; listmode holds the picks
	 * decoded from the "child" extra and is used only for pre-marking rows.
	 */
	ArrayList<EditModel> list,listmode;
	Activity content;
	ArrayList<ActivityModel.Childs> mDatasjoin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuxingren_activity);
		StatusBarUtil.setColor(OrderInfoChuXingRenActivity.this, getResources()
				.getColor(R.color.daohanglan_e), 0);
		CommonUtil.back(OrderInfoChuXingRenActivity.this);
		content = this;
		list = new ArrayList<>();
		btn_post = (Button) findViewById(R.id.btn_post);
		txt_add = (TextView) findViewById(R.id.txt_add);
		list_ren = (ListView) findViewById(R.id.list_ren);
		txt_taocan = (TextView) findViewById(R.id.txt_taocan);
		chuxingrenlist= (ListView) findViewById(R.id.chuxingren_list);
		sc = (ScrollView) findViewById(R.id.sc);
		
		Bundle bu = getIntent().getExtras();
		url = bu.getString("url");
		child = bu.getString("child");		
		sc.setVisibility(View.GONE);
		chuxingrenlist.setVisibility(View.VISIBLE);
		txt_add.setVisibility(View.VISIBLE);	
		
		txt_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inte=new Intent(OrderInfoChuXingRenActivity.this, AddChuXingRenActivity.class);
				startActivityForResult(inte, 1001);
				
			}
		});
		chuxinglist = new ArrayList<>();
		listmode = new ArrayList<>();
		// A null or empty "child" extra leaves listmode as an empty list, so no row is pre-marked.
		if(child!=null&&!child.equals("")) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<EditModel>>() {
			}.getType();
			listmode =  gson.fromJson(child,type);
		}
		// parseInt throws NumberFormatException if any of the three count extras is absent or not
		// numeric, which ends onCreate.
		adult_num = Integer.parseInt(bu.getString("adult_num"));
		child_num = Integer.parseInt(bu.getString("child_num"));
		num= Integer.parseInt(bu.getString("num"));
		// Example: adult_num 2 and child_num 1 give "请选择2大1小"; when both are 0, num 3 gives
		// "请选择3人".
		if(adult_num+child_num!=0) {
			txt_taocan.setText("请选择"+adult_num+"大"+child_num+"小");
		}else {
			txt_taocan.setText("请选择"+num+"人");
		}
		// This local hides the field of the same name; it carries the field labels handed to the
		// adapter.
		ArrayList<String> list;
		list = new ArrayList<>();
		try{
			JSONObject jsonObject = new JSONObject(url);
			
			Gson gson = new Gson();	
			
			// A literal false ufield yields the two default labels. Otherwise the labels are the
			// keys of ufield.fields, in the iterator's order. A JSONException is only logged, so
			// the adapter may receive a partial or empty label list.
			if(jsonObject.get("ufield").toString().equals("false")) {
				list.add("出生日期");
				list.add("备注");	
				
			}else {			
				JSONObject jsonObject1=(JSONObject) jsonObject.get("ufield");
				JSONObject fieds = (JSONObject) jsonObject1.get("fields");
				if(fieds!=null&&!fieds.equals("")) {
					Iterator<String> iterator = fieds.keys();
					while (iterator.hasNext()){
						Object ss = iterator.next();
						list.add(ss+"");
					}
				}
			}			

		}catch (JSONException e){
			
			e.printStackTrace();
		}
		// The adapter is given the same chuxinglist instance that notifyData refills, so a refill
		// shows up after notifyDataSetChanged.
		adapter = new ChuXingRenAdapter(this, chuxinglist,"order",btn_post,adult_num, child_num, url,num,list);
		chuxingrenlist.setAdapter(adapter);
		notifyData();
		
		btn_post.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {							
				if (SHOWss) {
					// Each marked row's EditModel is read from PreferencesUtil by its childs_id
					// and appended to the activity's list field.
					for (int i=0;i<chuxinglist.size();i++) {
						if (chuxinglist.get(i).isXuanzhong()) {
							EditModel mod=PreferencesUtil.getmodel(content, chuxinglist.get(i).getChilds_id());
							OrderInfoChuXingRenActivity.this.list.add(mod);
							String s =new Gson().toJson(mod);
						}
					}
					SHOWss=false;
					Gson gs = new Gson();
					// The list is serialised as a JSON array of EditModel and returned under
					// "child" with result code 1006.
					String s =gs.toJson(OrderInfoChuXingRenActivity.this.list, new TypeToken<List<EditModel>>() {}.getType());				
					Intent inte = new Intent();
					inte.putExtra("child", s);
					setResult(1006, inte);
					finish();
				}else {
					ToastUtil.show(OrderInfoChuXingRenActivity.this,"请选择指定的"+txt_taocan.getText().toString(), 1);
				}
				
			} 
		});
		chuxingrenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txt_zhiding =  (TextView) view.findViewById(R.id.txt_zhiding);
				// The row's txt_zhiding visibility picks the action: if it is hidden, the tap
				// flips the row's mark; if it is shown, the tap opens the update screen with that
				// row's data and request code 10011.
				if(txt_zhiding.getVisibility()==View.GONE) {
					chuxinglist.get(position).setXuanzhong(!chuxinglist.get(position).isXuanzhong());		            
		            adapter.notifyDataSetChanged();
				}else {					
					Intent inte=new Intent(OrderInfoChuXingRenActivity.this, UpdateChuXingRenActivity.class);
					// 将信息put至intent中
					inte.putExtra("child_name", chuxinglist.get(position).getChild_name());
					inte.putExtra("sex", chuxinglist.get(position).getSex());
					inte.putExtra("type",chuxinglist.get(position).getType());
					inte.putExtra("birth", chuxinglist.get(position).getBirth());
					inte.putExtra("card_num", chuxinglist.get(position).getCard_num());
					inte.putExtra("user_id", chuxinglist.get(position).getUser_id());
					inte.putExtra("childs_id", chuxinglist.get(position).getChilds_id());
					inte.putExtra("url",url);
					// 开始另一个activity
					startActivityForResult(inte, 10011);
				}
			}
		});
	}
	@Override
	protected void onResume() {

		super.onResume();
		// Redraws the rows in case the shared list changed while the activity was paused.
		adapter.notifyDataSetChanged();
	}

	
	private void notifyData(){
		final CustomProgressDialog dialog=new CustomProgressDialog(OrderInfoChuXingRenActivity.this, "加载中...", R.anim.hei_loading);
		dialog.show();
		// The query takes the current user's id from AuthenticationContext; success or failure
		// both dismiss the loading dialog.
		Http.get(OrderInfoChuXingRenActivity.this, "http://www.appshop.example/index.php?app=shop_api&act=app_list_child&client_type=APP&user_id="+AuthenticationContext.getUserAuthentication().getUserId()
				,new JsonDataInvoker() {
					
					@Override
					public void onError(Context context) {
						ToastUtil.show(context, "网络中断，请稍后再试", 1);
						dialog.dismiss();
					}
					
					@Override
					public void invoke(JSONObject data) throws JSONException{
						dialog.dismiss();

						//分析返回的json
						if(data.get("error").toString().equals("1")){
							ChuXingRenModel model =new ChuXingRenModel();
							model.parseJson(data);
							chuxinglist.clear();
							chuxinglist.addAll(model.getCxrs());
							// Marks every fetched traveller whose childs_id equals the id of an
							// entry in listmode, comparing each pair.
							for(int i=0;i<model.getCxrs().size();i++)
							{
								for(int j=0;j<listmode.size();j++)
								{
									if(model.getCxrs().get(i).getChilds_id().equals(listmode.get(j).getId()))
									{
										model.getCxrs().get(i).setXuanzhong(true);
									}
								}
							}
							adapter.notifyDataSetChanged();
						}else{
							ToastUtil.show(OrderInfoChuXingRenActivity.this, data.get("errorinfo").toString(), 1);
						}
					}
				});	
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every returned request, whatever the request or result code, so added or
		// edited travellers appear.
		notifyData();
	}
	
	
}
