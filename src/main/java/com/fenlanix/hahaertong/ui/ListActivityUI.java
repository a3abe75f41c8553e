/*
 * Shows search results for a keyword. onCreate reads the "keyword" and "type" extras, titles the
 * screen, shows a loading dialog and dispatches on type to one of four loaders. Each loader binds
 * its adapter to a fresh empty list, requests a URL containing the encoded keyword, then clears
 * and refills that same list and notifies the adapter. An empty result shows a toast and finishes
 * the activity, and both callbacks dismiss the dialog. Only the ticket loader adds an item click,
 * which opens TicketsUI.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ListCourseAdapter;
import com.fenlanix.hahaertong.adapter.ListTicketsAdapter;
import com.fenlanix.hahaertong.adapter.NearbysGengDuoAdapter;
import com.fenlanix.hahaertong.adapter.QinZiHuoDongBaseadapter;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果列表
 * 
 */

public class ListActivityUI extends Activity {
	private Activity context;
	ListView suolist;
	ArrayList<TicketsBean> tickesList;
	String keyword, type;
	TextView txt_title;
	ListCourseAdapter mCourseAdapter;
	ArrayList<ShopBean> shopList;
	ListTicketsAdapter mTicketsAdapter;
	ArrayList<QinZiHuoDongModle.Data> actList;
	QinZiHuoDongBaseadapter mActAdapter;
	NearbysGengDuoAdapter mNearbysGengAdapter;
	ArrayList<NearbysXiangQingModel.Shop_act> shop_actList;
	CustomProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_activity);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		context = this;
		CommonUtil.back(context);
		keyword = getIntent().getStringExtra("keyword");
		type = getIntent().getStringExtra("type");
		suolist = (ListView) findViewById(R.id.suolist);
		txt_title = (TextView) findViewById(R.id.txt_title);
		// The keyword is inserted unencoded. A missing extra shows the text "null".
		txt_title.setText("搜索“" + keyword + "”的结果");
		dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
		dialog.show();
		// A missing "type" extra throws here. An unrecognised type loads nothing, and the dialog
		// stays shown.
		if (type.equals("activity")) {
			Act();
		} else if (type.equals("tickets")) {
			Tickets();
		} else if (type.equals("course")) {
			Course();
		} else if (type.equals("training")) {
			Training();
		}
	}

	// 进入课外班
	private void Training() {
		// The adapter is bound to the empty list before the request. The callback must refill this
		// same instance for notifyDataSetChanged to show the results, so the field must not be
		// reassigned.
		shop_actList = new ArrayList<NearbysXiangQingModel.Shop_act>();
		mNearbysGengAdapter = new NearbysGengDuoAdapter(context, shop_actList, 1);
		suolist.setAdapter(mNearbysGengAdapter);
		// Uri.encode escapes the keyword for the query string, for example "a b" becomes "a%20b".
		String url = "http://www.portal.example/index.php?app=listcourse&keyword=" + Uri.encode(keyword);
		Http.get(context, url, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				dialog.dismiss();
				// Clearing first keeps a repeated callback from duplicating rows.
				shop_actList.clear();
				// A response without "data" makes getJSONArray throw JSONException out of invoke.
				JSONArray list = json.getJSONArray("data");
				for (int i = 0, count = list.length(); i < count; i++) {
					JSONObject data = list.getJSONObject(i);
					NearbysXiangQingModel.Shop_act bean = new NearbysXiangQingModel.Shop_act();
					bean.parseJson(data);
					shop_actList.add(bean);
				}
				// finish() only requests closing, so the notify below still runs on the empty
				// list.
				if (shop_actList.size() == 0) {
					ToastUtil.show(context, "该条件下没有搜索到课外班", 1);
					ListActivityUI.this.finish();
				}
				mNearbysGengAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
				dialog.dismiss();
			}
		});
	}

	// 进入亲子机构列表
	private void Course() {
		shopList = new ArrayList<ShopBean>();
		mCourseAdapter = new ListCourseAdapter(context, shopList);
		suolist.setAdapter(mCourseAdapter);
		// SiteUrl.LIST_COURSE is used as a URL that already has a query, so the keyword is
		// appended with "&".
		String url = SiteUrl.LIST_COURSE + "&keyword=" + Uri.encode(keyword);
		Http.get(context, url, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				dialog.dismiss();
				shopList.clear();
				JSONArray list = json.getJSONArray("data");
				for (int i = 0, count = list.length(); i < count; i++) {
					JSONObject data = list.getJSONObject(i);
					ShopBean bean = new ShopBean();
					bean.parseJson(data);
					shopList.add(bean);
				}
				if (shopList.size() == 0) {
					ToastUtil.show(context, "该条件下没有搜索到机构", 1);
					ListActivityUI.this.finish();
				}
				mCourseAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
				dialog.dismiss();
			}
		});
	}

	// 进入票务列表
	private void Tickets() {
		tickesList = new ArrayList<TicketsBean>();
		mTicketsAdapter = new ListTicketsAdapter(context, tickesList);
		suolist.setAdapter(mTicketsAdapter);
		String url = SiteUrl.LIST_TICKETS + "&keyword=" + Uri.encode(keyword);
		Http.get(context, url, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				dialog.dismiss();
				tickesList.clear();
				JSONArray list = json.getJSONArray("data");
				for (int i = 0, count = list.length(); i < count; i++) {
					JSONObject data = list.getJSONObject(i);
					TicketsBean bean = new TicketsBean();
					bean.parseJson(data);
					tickesList.add(bean);
				}
				if (tickesList.size() == 0) {
					ToastUtil.show(context, "该条件下没有搜索到票务", 1);
					ListActivityUI.this.finish();
				}
				// The listener is set on each successful response, replacing any earlier one. The
				// position indexes tickesList, which is the adapter's own list.
				suolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TicketsBean item = tickesList.get(position);
						Intent intent = new Intent();
						// The ticket's team id is passed under the extra name "id".
						intent.putExtra("id", item.getTeamId());
						GOTO.execute(context, TicketsUI.class, intent);
					}
				});
				mTicketsAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
				dialog.dismiss();
			}
		});
	}

	// 进入家庭活动列表
	private void Act() {
		actList = new ArrayList<QinZiHuoDongModle.Data>();
		mActAdapter = new QinZiHuoDongBaseadapter(actList, context);
		suolist.setAdapter(mActAdapter);
		String url = "http://www.portal.example/mobile/index.php?app=listactivity&act=get_json&keyword=" + Uri.encode(keyword);
		Http.get(context, url, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				dialog.dismiss();
				// Unlike the other loaders, this one maps the whole response with Gson, by
				// converting the JSONObject back to a string. A null "data" would throw at the
				// size check below.
				QinZiHuoDongModle modle = new Gson().fromJson(json.toString(),
						QinZiHuoDongModle.class);
				actList.clear();
				if (modle.getData().size() == 0) {
					ToastUtil.show(context, "该条件下没有搜索到活动", 1);
					ListActivityUI.this.finish();
				}
				actList.addAll(modle.getData());
				mActAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
				dialog.dismiss();
			}

		});
	}
}
