/*
 * Shows the signed-in user's saved travelers in a list, loaded from the server, and lets the user
 * add, edit or delete them. Without a login, onCreate hands off to the login screen and builds
 * nothing. The static ISSHOW flag switches the list between two modes: in normal mode, tapping a
 * row opens its edit screen; in selection mode, taps toggle each row's chosen state and a delete
 * button removes the chosen rows. The add and edit screens are started for a result, and any
 * return from them reloads the whole list through notifyData.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ChuXingRenAdapter;
import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 常用出行人
 *
 */
public class MyChuXingRenActivity extends Activity {
	/**
	 * Static, so its value outlives any one activity instance; onCreate resets it to false for
	 * each new screen.
	 */
	public static boolean ISSHOW = false; //是否显示多选框，true:显示，false:不显示
	Button btn_delete;//删除按钮
	TextView txt_delete;//删除
	ListView chuxingrenlist;//出行人列表
	TextView zero;
	ChuXingRenAdapter adapter;//出行人适配器
	ArrayList<ChuXingRenModel> lists;//出行人数据
	ChuXingRenModel model;
	Activity content;
	/**
	 * Loop index for the delete pass; each request URL is built from it right away, before the
	 * next row is checked.
	 */
	int biao = 0;//删除时遍历出行人的下标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this activity and its intent as the place to return after login, then opens the
		// login screen; returning early skips all setup.
		if(!AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(MyChuXingRenActivity.class,getIntent());
			GOTO.execute(MyChuXingRenActivity.this,ShouJiUI.class, new Intent(),true);
			return;
		}
		setContentView(R.layout.my_changyong_activity);
		StatusBarUtil.setColor(MyChuXingRenActivity.this, MyChuXingRenActivity.this.getResources().getColor(R.color.daohanglan_e), 0);


		content = this;
		ISSHOW = false;
		CommonUtil.back(this);
		btn_delete = (Button) this.findViewById(R.id.btn_delete);
		txt_delete = (TextView) this.findViewById(R.id.txt_delete);
		zero = (TextView) this.findViewById(R.id.zero);
		chuxingrenlist = (ListView) this.findViewById(R.id.list);
		lists = new ArrayList<ChuXingRenModel>();//出行人数据
		// lists is the same object handed to the adapter, so later code changes it in place and
		// calls notifyDataSetChanged rather than replacing it.
		adapter = new ChuXingRenAdapter(this, lists, "my");//出行人适配器
		chuxingrenlist.setAdapter(adapter);//加载适配器

		notifyData();//填充数据


		//删除出行人
		txt_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving selection mode clears every row's chosen state, so rows picked before a
				// cancel are not deleted later.
				ISSHOW = !ISSHOW;
				if (ISSHOW) {
					txt_delete.setText("取消");
					btn_delete.setVisibility(View.VISIBLE);
				} else {
					txt_delete.setText("删除");
					btn_delete.setVisibility(View.GONE);
					for (int i = 0; i < lists.size(); i++) {
						lists.get(i).setXuanzhong(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		//选择、取消出行人
		chuxingrenlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// In selection mode a tap only flips the row's chosen state; otherwise the row's
				// fields are copied into extras for the edit screen, started with request code
				// 1001.
				if (ISSHOW) {
					lists.get(position).setXuanzhong(!lists.get(position).isXuanzhong());
					adapter.notifyDataSetChanged();
				} else {

					Intent intent = new Intent(MyChuXingRenActivity.this, AddChuXingRenActivity.class);
					intent.putExtra("child_name", lists.get(position).getChild_name());
					intent.putExtra("sex", lists.get(position).getSex());
					intent.putExtra("type", lists.get(position).getType());
					intent.putExtra("birth", lists.get(position).getBirth());
					intent.putExtra("card_num", lists.get(position).getCard_num());
					intent.putExtra("user_id", lists.get(position).getUser_id());
					intent.putExtra("childs_id", lists.get(position).getChilds_id());
					MyChuXingRenActivity.this.startActivityForResult(intent, 1001);
				}
			}
		});
		//删除
		btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One delete request goes out per chosen row; the rows are removed locally
				// straight after, without waiting for the replies, and a failed reply only shows a
				// toast.
				for (biao = 0; biao < lists.size(); biao++) {
					if (lists.get(biao).isXuanzhong()) {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("childs_id", lists.get(biao).getChilds_id()));

						Http.get(content, "http://www.appserver.example/index.php?app=shop_api&act=app_delete_child&client_type=APP&childs_id=" + lists.get(biao).getChilds_id(), new JsonDataInvoker() {
							@Override
							public void invoke(JSONObject data) throws JSONException {

								// An error value of 1 means success here, as in notifyData.
								if (!data.get("error").toString().equals("1")) {
									ToastUtil.show(content, "删除出行人失败", Toast.LENGTH_LONG);
								}
							}
						});
					}
				}
				// Stepping i back after a removal rechecks the index the next row shifted into:
				// with rows 0 and 1 chosen, row 0 is removed, i goes to -1 then 0, and the former
				// row 1 is removed next.
				for (int i = 0; i < lists.size(); i++) {
					if (lists.get(i).isXuanzhong()) {
						lists.remove(i);
						i--;
					}
				}

				adapter.notifyDataSetChanged();
				// Deleting also ends selection mode and restores the toggle label and the hidden
				// button.
				ISSHOW = false;
				txt_delete.setText("删除");
				btn_delete.setVisibility(View.GONE);
			}
		});


		//新增出行人
		this.findViewById(R.id.add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//新建一个Intent对象
				Intent intent = new Intent(MyChuXingRenActivity.this, AddChuXingRenActivity.class);
				MyChuXingRenActivity.this.startActivityForResult(intent, 1001);
			}
		});


	}

	/**
	 * 填充数据
	 */
	private void notifyData() {
		Http.get(this, "http://www.appserver.example/index.php?app=shop_api&act=app_list_child&client_type=APP&user_id=" + AuthenticationContext.getUserAuthentication().getUserId(), new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject data) throws JSONException {
				// An error value of 1 means the list came back, and the parsed travelers replace
				// the old contents in place; otherwise the server's errorinfo text is shown.
				if (data.get("error").toString().equals("1")) {
					ChuXingRenModel model = new ChuXingRenModel();
					model.parseJson(data);
					lists.clear();
					lists.addAll(model.getCxrs());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(MyChuXingRenActivity.this, data.get("errorinfo").toString(), Toast.LENGTH_LONG);
				}
			}
		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		//重新加载出行人数据
		notifyData();

	}

}
