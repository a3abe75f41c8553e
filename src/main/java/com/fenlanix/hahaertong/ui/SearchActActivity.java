/*
 * Search screen with four category tabs (activity, tickets, course, training), a keyword box,
 * local search-history tags and server-supplied hot-keyword tags. The shared fields search_type
 * and hot_type hold the selected tab: search_type filters the history rows in the local
 * history_all_keywords table, and hot_type filters the hot keywords. Searching by the enter key,
 * the search button or a tag click records the keyword in history, opens ListActivityUI with the
 * keyword and type, and reloads the history. listHistory must be loaded before search runs,
 * because search reads it to detect repeats.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.HistoryAllKeywordBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.tag.FlowTagLayout;
import com.fenlanix.lgc.tag.OnInitSelectedPosition;
import com.fenlanix.lgc.tag.OnTagClickListener;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.search_act_activity);
		// Kept as the context for toasts, database access, analytics and navigation, including
		// inside callbacks.
		content = this;




		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e),0);

		CommonUtil.back(content);

		mHistoryFlowTagLayout = (FlowTagLayout) findViewById(R.id.history_flow_layout);
		mHotFlowTagLayout = (FlowTagLayout) findViewById(R.id.hot_flow_layout);
		keyword = (EditText) findViewById(R.id.keyword);
		doSearch = (TextView) findViewById(R.id.doSearch);
		txt_hot = (TextView) findViewById(R.id.txt_hot);
		rel_history = (RelativeLayout) findViewById(R.id.rel_history);

		doSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});

		//人气组件

		mHotTagAdapter = new TagAdapter<HistoryAllKeywordBean>(this);
		mHotFlowTagLayout.setAdapter(mHotTagAdapter);
		mHotFlowTagLayout.setOnTagClickListener(tagclick);
		listhot = new ArrayList<HistoryAllKeywordBean>();
		// Starts the hot adapter empty; the real entries arrive through initHotData once the
		// request succeeds.
		mHotTagAdapter.onlyAddAll(listhot);

		//历史组件

		mHistoryTagAdapter = new TagAdapter<HistoryAllKeywordBean>(this);
		mHistoryFlowTagLayout.setAdapter(mHistoryTagAdapter);
		mHistoryFlowTagLayout.setOnTagClickListener(tagclick);

		// History loads from the database at once, while hot keywords need the network. listdata
		// is created before initData so the success callback has a list to fill.
		initHistoryData();
		listdata = new ArrayList<HistoryAllKeywordBean>();
		initData();

		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hardware enter keys deliver both a down and an up event; only the down (or an
				// IME action with a null event) searches, so one press gives one search. Returning
				// true consumes both.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				doSearch();
				return true;
			}
		});
		keyword.setFocusable(true);
		keyword.setFocusableInTouchMode(true);
		keyword.requestFocus();

		// The keyboard is requested 100 ms later, giving the just-focused box time to be ready to
		// take input.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(keyword, 0);
			}
		}, 100);

		RadioGroup group = (RadioGroup) this.findViewById(R.id.group);
		RadioButton radio = (RadioButton) this.findViewById(R.id.search_act);
		// Checked before the listener is attached, so this default does not fire it; the field
		// defaults "activity" and "1" already match this tab.
		radio.setChecked(true);
		radio.setTextColor(getResources().getColor(R.color.zhuse2));
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab sets the history type name (also sent as the list type) and the
				// hot-keyword type code, then reloads both tag lists. All four buttons are then
				// reset to the plain colour and only the checked one is highlighted.
				if(checkedId==R.id.search_act){
					search_type = "activity";
					hot_type = "1";
					initHistoryData();
					initHotData();
				}else if(checkedId==R.id.search_pw){
					search_type = "tickets";
					hot_type = "2";
					initHistoryData();
					initHotData();
				}else if(checkedId==R.id.search_jg){
					search_type = "course";
					hot_type = "3";
					initHistoryData();
					initHotData();
				}else if(checkedId==R.id.search_kc){
					search_type = "training";
					hot_type = "4";
					initHistoryData();
					initHotData();
				}
				((RadioButton) SearchActActivity.this.findViewById(R.id.search_act)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) SearchActActivity.this.findViewById(R.id.search_jg)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) SearchActActivity.this.findViewById(R.id.search_kc)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) SearchActActivity.this.findViewById(R.id.search_pw)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) SearchActActivity.this.findViewById(checkedId)).setTextColor(getResources().getColor(R.color.zhuse2));
			}
		});


		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("tab")){
				// The "tab" extra must be the view id of one of the four radio buttons; checking
				// it now fires the listener above, so the matching lists load.
				RadioButton tab = (RadioButton) this.findViewById(bundle.getInt("tab"));
				tab.setChecked(true);
			}

		}
	}

	TextView doSearch;
	String search_type = "activity";
	String hot_type = "1";
	EditText keyword;
	List<HistoryAllKeywordBean> listdata;
	/**
	 * Raw lists holding HistoryAllKeywordBean items; listHistory is the current type's history,
	 * and listhot is the part of listdata whose type equals hot_type.
	 */
	List listHistory;
	List listhot;
	//显示历史记录的
	FlowTagLayout mHistoryFlowTagLayout;
	//存放和解析历史数据的
	TagAdapter<HistoryAllKeywordBean> mHistoryTagAdapter;
	FlowTagLayout mHotFlowTagLayout;
	TagAdapter<HistoryAllKeywordBean> mHotTagAdapter;
	TextView txt_hot;
	RelativeLayout rel_history;
	Activity content;

	private void initHistoryData() {
		// Newest first, filtered by the selected tab's type.
		listHistory = SQLiteClientFactory.getClient(content).queryForList("select name,add_time as addTime from history_all_keywords where type='" + search_type + "' order by add_time desc", HistoryAllKeywordBean.class, 10);
		// The clear button deletes only rows of the current type. The adapter copies entries into
		// its own list, so clearing listHistory before clearAndAddAll empties the display.
		findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SQLiteClientFactory.getClient(content).delete("history_all_keywords", "type='" + search_type + "'");
				listHistory.clear();
				mHistoryTagAdapter.clearAndAddAll(listHistory);
			}
		});
		// The history header is hidden when this type has no history.
		if (listHistory.size() == 0) {
			rel_history.setVisibility(View.GONE);
		} else {
			rel_history.setVisibility(View.VISIBLE);
		}
		mHistoryTagAdapter.clearAndAddAll(listHistory);
	}

	private void initHotData() {
		listhot.clear();
		// Filters locally from the last server response, so switching tabs needs no new request.
		for (int i = 0; i < listdata.size(); i++) {
			if (listdata.get(i).getType().equals(hot_type)) {
				listhot.add(listdata.get(i));
			}
		}
		if (listhot.size() == 0) {
			txt_hot.setVisibility(View.GONE);
		} else {
			txt_hot.setVisibility(View.VISIBLE);
		}
		mHotTagAdapter.clearAndAddAll(listhot);
	}


	//回车搜索 and 点击搜索
	private void doSearch() {
		StatService.trackCustomEvent(content, "searchID", "点击搜索框");

		String keword = keyword.getText().toString();
		// Only whitespace counts as empty; a non-empty keyword is stored and sent untrimmed.
		if (keword == null || keword.trim().equals("")) {
			ToastUtil.show(content, "请输入关键字", Toast.LENGTH_LONG);
		} else {
			// Recorded before navigating, and history reloaded after, so the keyword shows first
			// in history on return.
			search(keword);
			Intent intent = new Intent();
			intent.putExtra("keyword", keword);
			// The extra always equals search_type for the four tab values.
			if (search_type.equals("activity")) {
				intent.putExtra("type", "activity");
			} else if (search_type.equals("tickets")) {
				intent.putExtra("type", "tickets");
			} else if (search_type.equals("course")) {
				intent.putExtra("type", "course");
			} else if (search_type.equals("training")) {
				intent.putExtra("type", "training");
			}
			GOTO.execute(content, ListActivityUI.class, intent);
			initHistoryData();
		}
	}

	private void initData() {
		OkHttpUtils.get("http://www.service.example/index.php?app=nums&act=hot_search").execute(new BeanCallBack<String>() {
			@Override
			public void onError(okhttp3.Call call, okhttp3.Response response, Exception e) {
				ToastUtil.show(content, "网络中断，请稍后再试", Toast.LENGTH_LONG);
			}

			@Override
			public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
				// Cleared first so a later response replaces the earlier keywords rather than
				// adding to them.
				listdata.clear();
				try {
					JSONObject object = new JSONObject(s);
					// Expects an object with a "hot_search" array; a JSONException leaves listdata
					// partly filled and the hot tags not refreshed.
					JSONArray array = object.getJSONArray("hot_search");
					for (int i = 0; i < array.length(); i++) {
						HistoryAllKeywordBean bean = new HistoryAllKeywordBean();
						bean.parseJson(array.getJSONObject(i));
						listdata.add(bean);
					}
					initHotData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Although generic, getView casts each item to HistoryAllKeywordBean, so T must be that type.
	 * A new row is inflated for each call, and convertView is not reused.
	 */
	class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
		private final Context mContext;
		private final List<T> mDataList;

		public TagAdapter(Context context) {
			mContext = context;
			mDataList = new ArrayList<T>();
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v= LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
			TextView tv=(TextView) v.findViewById(R.id.tv_tag);
			tv.setText(((HistoryAllKeywordBean) mDataList.get(position)).getName());
			return v;
		}

		@Override
		public boolean isSelectedPosition(int position) {
			// Reports even positions (0, 2, 4, …) as initially selected to the tag layout.
			return position % 2 == 0;
		}

		public void onlyAddAll(List<T> datas) {
			mDataList.addAll(datas);
			notifyDataSetChanged();
		}

		/**
		 * Replaces rather than appends, so repeated reloads do not duplicate tags.
		 */
		public void clearAndAddAll(List<T> datas) {
			mDataList.clear();
			onlyAddAll(datas);
		}

	}

	private void search(String keyword) {
		SQLiteClient client = SQLiteClientFactory.getClient(content);
		HistoryAllKeywordBean bean = new HistoryAllKeywordBean();
		bean.setAddTime(System.currentTimeMillis());
		bean.setName(keyword);
		bean.setType(search_type);
		boolean isOk = true;
		//检查一遍，避免ID相同 将之前的删除 再更新数据
		for (int i = 0; i < listHistory.size(); i++) {
			HistoryAllKeywordBean beanlv = (HistoryAllKeywordBean) listHistory.get(i);
			if (beanlv.getName().equals(keyword)) {
				isOk = false;
			}
		}
		if (isOk) {
			client.insert("history_all_keywords", bean);
		} else {
			// A repeated keyword is deleted and inserted again so it gets a fresh add_time and
			// moves to the top. The delete matches on name alone, and quotes are doubled for SQL,
			// so O'Neil becomes O''Neil.
			client.delete("history_all_keywords", "name='" + bean.getName().replace("'", "''") + "'");
			client.insert("history_all_keywords", bean);
		}
	}

	/**
	 * Shared by the history and hot layouts; it reads the item from whichever layout was tapped,
	 * fills the box and runs the normal search path.
	 */
	OnTagClickListener tagclick = new OnTagClickListener() {
		@Override
		public void onItemClick(FlowTagLayout parent, View view, int position) {
			HistoryAllKeywordBean syItem = (HistoryAllKeywordBean) parent.getAdapter().getItem(position);
			keyword.setText(syItem.getName());
			doSearch();
		}


	};
}
