/*
 * Searches listen courses for the keyword passed in the intent and shows the matches in a list.
 * onCreate attaches an adapter over an empty arrayList, shows a loading dialog and sends one HTTP
 * GET with the URL-encoded keyword. The JsonDataInvoker callback turns each entry of the
 * "coursekeywords" array into a ListenBean, appends it to arrayList and refreshes the adapter.
 * Tapping a row opens ListenStudyUI with that bean's course id.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListListenSearchUI extends Activity {

	private Activity context;
	String keyword;
	TextView txt_title;
	static int height;
	ArrayList<ListenBean> arrayList;
	ListListenAdapter mAdapter;
	QinZiHuoDongModle modle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		context = this;
		// 返回事件
		CommonUtil.back(context);
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		
		ListView suolist = (ListView) findViewById(R.id.suolist);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("搜索“" + keyword + "”的结果");
		// The adapter wraps arrayList itself, so beans added later in the callback show up once
		// notifyDataSetChanged is called.
		arrayList=new ArrayList<ListenBean>();
		mAdapter=new ListListenAdapter(context, arrayList);
		suolist.setAdapter(mAdapter);
		suolist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				// The row position indexes arrayList directly.
				intent.putExtra("id", arrayList.get(arg2).getCourseId());
				GOTO.execute(context, ListenStudyUI.class, intent);
			}
		});

		final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
		dialog.show();
		// Uri.encode escapes the keyword so that spaces and non-ASCII characters such as Chinese
		// text survive in the query string.
		String url = "http://study.example/index.php?app=searchsuggest&APP&keyword=" + Uri.encode(keyword);
		Http.get(context, url, new JsonDataInvoker() {

			@Override
			public void onError(Context context){
				// On a network error the list stays empty and only a long toast is shown before
				// the dialog closes.
				ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
				dialog.dismiss();
			}
			@Override
			public void invoke(JSONObject json) throws JSONException {
				// The dialog is dismissed before parsing, so it closes even if getJSONArray throws
				// out of invoke.
				dialog.dismiss();
				JSONArray coursekeywords = json.getJSONArray("coursekeywords");
				int nb = coursekeywords.length();
				if (nb == 0) { //如果关键字没有搜索到任何相关数据
					ToastUtil.show(ListListenSearchUI.this.context, "没有搜索到任何相关数据！", Toast.LENGTH_SHORT);
					
				}else {
					// The try wraps the whole loop, so one malformed entry ends parsing but keeps
					// the beans already added; if the third of five entries fails, the first two
					// stay and the last three are dropped.
					try {
						for (int i = 0; i < nb; i++) {
							JSONObject course = coursekeywords.getJSONObject(i);
							ListenBean bean = new ListenBean();
							bean.parseJson(course);
							arrayList.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The refresh runs after both branches, including the zero-result case.
				mAdapter.notifyDataSetChanged();
			
			}
		
			

		});
	}

}
