/*
 * Lists the signed-in user's messages and, when one is tapped, shows it in a centered popup and
 * sends a delete request for it. Unauthenticated users are sent to login before any layout is set.
 * Otherwise onCreate builds the popup once, attaches an adapter over the mss list and posts the
 * message request. The load callback stores the parsed NewsModel, which the item-click handler
 * then reads by position.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.NewsAdapter;
import com.fenlanix.hahaertong.modle.NewsModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PopupView;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends Activity {
	View pay;
	PopupWindow popu;
	TextView content,txt_title;
	Activity context;
	ListView list;
	NewsAdapter adapter;
	NewsModel model;
	 /**
	  * The list the adapter is built over; the load callback clears and refills it in place so the
	  * same adapter shows the new data after notifyDataSetChanged.
	  */
	 private ArrayList<NewsModel.Message> mss	;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 执行判断是否登录
		if (!AuthenticationContext.isAuthenticated()) {
			// Saves this class and intent so login can return to this screen.
			HistoryActivityStack.setLoginBack(NewsActivity.class, this.getIntent());
			GOTO.execute(this, ShouJiUI.class, new Intent(), true);
			return;
		}
		setContentView(R.layout.news_activity);
		// 修改状态栏颜色
		StatusBarUtil.setColor(NewsActivity.this, getResources().getColor(R.color.daohanglan_e), 0);
		context=NewsActivity.this;
		CommonUtil.back(this);
		FormBody.Builder dataForm = AuthenticationContext.getUserAuthentication().getTokenBodyParams();	
		
	 
		list=(ListView) findViewById(R.id.list);
		pay = LayoutInflater.from(NewsActivity.this).inflate(R.layout.news_activity_popup, null);
		content=(TextView) pay.findViewById(R.id.content);
		txt_title=(TextView) pay.findViewById(R.id.txt_title);
		// Created once and reused for every tapped message; only the title and content text
		// change.
		popu = PopupView.popuppay(context, pay, true);
		PopupView.backgroundAlpha(1f, context);
		mss=new ArrayList<NewsModel.Message>();
		adapter = new NewsAdapter(this,mss);
		list.setAdapter(adapter);
		pay.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Restores full opacity, undoing the 0.7 dimming applied when the popup opens.
				PopupView.backgroundAlpha(1f, context);
                popu.dismiss();
			}
		});
		
		String url="https://www.kidsapp.example/index.php?app=shop_api&act=app_message&client_type=APP&id="+AuthenticationContext.getUserAuthentication().getUserId();
		Http.post(NewsActivity.this, url, dataForm, new JsonDataInvoker() {

			@Override
			public void invoke(JSONObject returnData) throws JSONException {
				 // A reply containing an error key leaves the list and model untouched.
				 if(!returnData.has("error")){
					model=new NewsModel();
					model.parseJson(returnData);
					mss.clear();
					mss.addAll(model.getMessages());
					adapter.notifyDataSetChanged();
				 }
			}

			
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				popu.showAtLocation(pay, Gravity.CENTER, 0, 0);
				PopupView.backgroundAlpha(0.7f, context);
				// mss was filled from model.getMessages() in the same order, so position picks the
				// tapped message in both.
				model.getMessages().get(position).setIs_message("1");
				txt_title.setText("消息详情");
				content.setText(model.getMessages().get(position).getContent());
				String url="https://www.kidsapp.example/index.php?app=shop_api&client_type=APP&act=delete_message&id="
				+model.getMessages().get(position).getId()+"&type="
				+model.getMessages().get(position).getType()+"&user_id="+
				      AuthenticationContext.getUserAuthentication().getUserId();
				Http.get(context, url, new JsonDataInvoker() {

					@Override
					public void invoke(JSONObject returnData) throws JSONException {
						// The reply is not inspected; the list is only redrawn, and the message
						// stays in mss.
						adapter.notifyDataSetChanged();
					}

					
				});
			}
		
			
			
		});
		
		
	}		
}
