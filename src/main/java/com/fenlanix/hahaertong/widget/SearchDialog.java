/*
 * Shows a full-screen dialog that takes a search keyword, stores it in the history_keywords table
 * tagged with the listener's getType(), and passes it to the listener. onCreate sizes the window
 * and calls init. init wires the views, raises the keyboard after a short delay and lists up to
 * ten recent keywords of the same type. Tapping a history row searches again without saving. The
 * isshow flag decides whether the dialog closes after a search.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.HistoryKeywordBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchDialog extends Dialog {
	EditText keyword;
	OnSearchListener mOnSearchListener;
	View clearText;
	View button;
	/**
	 * Defaults to true. The second constructor lets a caller keep the dialog open after a search
	 * or history tap.
	 */
	boolean isshow = true;
	protected Activity context;

	public interface OnSearchListener {
		void onSearch(String keyword);
		String getType();
	}
	
	public SearchDialog(Activity context,
			OnSearchListener mOnSearchListener) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		this.mOnSearchListener = mOnSearchListener;
	}
	public SearchDialog(Activity context,boolean b,
			OnSearchListener mOnSearchListener) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		isshow = b;
		this.mOnSearchListener = mOnSearchListener;
	}

	/**
	 * Only records the keyword. It stamps the current time so the history query in init, ordered
	 * by add_time descending, lists it first.
	 */
	private void search(String word){
		SQLiteClient mSQLiteClient = SQLiteClientFactory.getClient(context);
		HistoryKeywordBean bean=new HistoryKeywordBean();
		bean.setAddTime(System.currentTimeMillis());
		bean.setName(word);
		bean.setType(mOnSearchListener.getType());
		mSQLiteClient.replace("history_keywords",bean);
	}
	
	private static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Returns 0 when the platform dimension cannot be found. The resulting window height is then
	 * just the screen height.
	 */
	private static int getStatusBarHeight(final Context context) {
		int result = 0;
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.fenlanix.hahaertong.ui.R.layout.search_dialog);
		
		// For example, a 1920 px screen with a 72 px status bar gives a window 1848 px tall, so
		// the dialog sits below the status bar.
		int height = getScreenHeight(context) - getStatusBarHeight(context);
		// If the computed height is 0, FILL_PARENT is used instead of sizing the window to
		// nothing.
		height = height == 0 ? ViewGroup.LayoutParams.FILL_PARENT : height;
		 
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,height);
		findViewById(com.fenlanix.hahaertong.ui.R.id.dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		init();
	}

	private void doSearch() {
		StatService.trackCustomEvent(context, "searchID", "点击搜索框");
		String kstr = keyword.getText().toString();
		// Input that is empty after trimming is ignored. Otherwise the untrimmed text is both
		// saved and passed to the listener.
		if (kstr != null && !kstr.trim().equals("")) {
			search(kstr);
			mOnSearchListener.onSearch(kstr);
			if(isshow)
				dismiss();
		}
	}

	private void init() {
		keyword = (EditText) findViewById(com.fenlanix.hahaertong.ui.R.id.keyword);
		clearText = findViewById(R.id.scrollIndicatorDown);
		ImageView bottom = (ImageView) findViewById(R.id.bottom);
		button = findViewById(com.fenlanix.hahaertong.ui.R.id.doSearch);

		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doSearch();
			}
		});
		keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear view is shown only while the trimmed text is non-empty.
				if (keyword.getText().toString() == null
						|| keyword.getText().toString().trim().equals("")) {
					clearText.setVisibility(View.GONE);
				} else {
					clearText.setVisibility(View.VISIBLE);
				}
				if (keyword.getText().toString() == null
						|| keyword.getText().toString().trim().equals("")) {
					clearText.setVisibility(View.GONE);
				} else {
					clearText.setVisibility(View.VISIBLE);
				}
			}
		});
		clearText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				keyword.setText("");
			}
		});
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1,
					KeyEvent arg2) {
				// A null event comes from an IME action such as the search key and searches at
				// once. For hardware keys, only ACTION_DOWN searches, so one key press triggers
				// one search. Returning true consumes the event in every case.
				if (arg2 != null && arg2.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				doSearch();
				return true;
			}
		});
		keyword.setFocusable(true);
		keyword.setFocusableInTouchMode(true);
		keyword.requestFocus();
		// The keyboard request runs 100 ms after focus is requested. It runs on the Timer's own
		// thread, not the UI thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) keyword
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(keyword, 0);
			}
		}, 100);

		SQLiteClient mSQLiteClient = SQLiteClientFactory.getClient(context);
		// The query lists only the listener's type, newest first, capped at 10 rows.
		final List<HistoryKeywordBean> list = mSQLiteClient.queryForList("select name,add_time as addTime from history_keywords where type='"+mOnSearchListener.getType()+"' order by add_time desc", HistoryKeywordBean.class,10);
		// With no history, the list view and the remove button are left without listeners or an
		// adapter.
		if (list != null && list.size() > 0) {
			ListView listview = (ListView) findViewById(com.fenlanix.hahaertong.ui.R.id.history);
			final MyAdapter adapter = new MyAdapter(list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A history tap skips search(), so that keyword's add_time is not refreshed.
					HistoryKeywordBean bean = list.get(position);
					mOnSearchListener.onSearch(bean.getName());
					if(isshow)
						dismiss();
				}
			});
			findViewById(com.fenlanix.hahaertong.ui.R.id.remove).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SQLiteClient client = SQLiteClientFactory
									.getClient(context);
							 // Deletes only this type's rows. It then empties the list the adapter
							 // shares, so notifyDataSetChanged shows an empty history.
							 client.delete("history_keywords", "type='"+mOnSearchListener.getType()+"'");
							 list.clear();
							 adapter.notifyDataSetChanged();
						}
					});
		}
	}

	/**
	 * Holds the same list instance that init creates, which is why clearing it in the remove
	 * handler empties the view.
	 */
	private class MyAdapter extends BaseAdapter {

		private List<HistoryKeywordBean> list;

		public MyAdapter(List<HistoryKeywordBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call. convertView is never reused.
			View view = context.getLayoutInflater().inflate(
					com.fenlanix.hahaertong.ui.R.layout.search_dialog_list, null);
			HistoryKeywordBean bean = list.get(position);
			TextView item = (TextView) view.findViewById(com.fenlanix.hahaertong.ui.R.id.text);
			item.setText(bean.getName());
			return view;
		}

	}

}
