/*
 * Shows a course's downloaded audio items as a list and opens the player screen when one is
 * tapped. onCreate reads the intent extras and calls loadData, which goes on only when there is no
 * connection or a "bendi" extra is present. In that case disConnectDoExecute reads the course row,
 * loadLocalData builds a one-chapter course from the downloaded item rows, and initSelf fills
 * playList and binds the adapter. The click listener tracks the highlighted row in the static
 * currentItem, so a second tap on the same row is told apart from a first tap.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListenChapterAdapter;
import com.fenlanix.hahaertong.adapter.ListenItemAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ListenHistoryUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenDownloadStudyUI extends Activity {
	/**
	 * Position of the last tapped item in playList, sent to the player screen as "index".
	 */
	int index = 0;
	boolean isFavor;
	Activity context;

	/**
	 * Static, so it is shared by every instance of this screen and replaced each time initSelf
	 * runs.
	 */
	public static ListView downchatpers;

	ListenChapterAdapter adapter;
	ListenBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.listendownloadstudy);
		CommonUtil.back(context);
		delete = (TextView) findViewById(R.id.drop);
		// The intent must carry extras; if it has none, b is null and containsKey throws
		// NullPointerException.
		Bundle b = this.getIntent().getExtras();
		if (b.containsKey("local")) {
			ListenDataBean ld = (ListenDataBean) b.get("local");
			String id = ld.getCourseId();
		} else {
			String id = b.getString("id");
		}
		loadData();
	}

	/**
	 * Builds a course with a single chapter whose id and sort order are "1" and whose name is
	 * empty. Items are numbered in query order, which is newest first, so three rows get sort
	 * orders "1", "2" and "3" with the newest download first.
	 */
	public void loadLocalData(ListenDataBean ld) {
		bean = new ListenBean();
		bean.setCourseId(ld.getCourseId());
		bean.setCourseName(ld.getCourseName());
		bean.setDefaultImage(ld.getDefaultImage());
		List<ListenChapterBean> lcl = new ArrayList<>();
		ListenChapterBean lcb = new ListenChapterBean();
		lcb.setChapterId("1");
		lcb.setSortOrder("1");
		lcb.setChapterName("");
		List<ListenItemDataBean> listendata = getLocalData(bean.getCourseId());
		// On a null result the chapter keeps no item list but is still added to the course.
		if (listendata != null) {
			String extra = Environment.getExternalStorageDirectory() + "/";
			List<ListenItemBean> lists = new ArrayList<>();
			int i = 1;
			for (ListenItemDataBean lid2 : listendata) {
				ListenItemBean lb = new ListenItemBean();
				lb.setLocal(true);
				lb.setCourseId(lid2.getCourseId());
				// The stored path is relative to external storage; for example "audio/a.mp3"
				// becomes "<storage root>/audio/a.mp3".
				lb.setLocalPath(extra + lid2.getFilePath());
				lb.setItemId(lid2.getItemId());
				lb.setItemName(lid2.getItemName());
				lb.setSortOrder(String.valueOf(i));
				i++;
				lists.add(lb);
			}
			lcb.setItems(lists);
		}
		lcl.add(lcb);
		bean.setChapters(lcl);
		// Passes true so that parseLocalData is skipped, because these items are already marked
		// local.
		initSelf(true);

	}

	// escapes single quotes for use inside a SQL string literal
	static String quote(String value) {
		// For example, "O'Neil" becomes "O''Neil". A null input returns null, which string
		// concatenation then writes as "null" inside the literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Reads the course row from listen_data. If there is no row, it only shows a toast saying the
	 * network is unavailable and builds no list.
	 */
	public void disConnectDoExecute(String id) {
		String sql = "select " + new ListenDataBean().toSelect()
				+ " from listen_data where course_id='" + quote(id) + "'";
		ListenDataBean listendata = (ListenDataBean) SQLiteClientFactory.getClient(context)
				.queryForObject(sql, ListenDataBean.class);
		if (listendata != null) {
			loadLocalData(listendata);
		} else {
			ToastUtil.show(context, "网络连接不可用，请检查网络。", 1);
		}
	}

	public void loadData() {
		// Resets both collections before any loading, because parseLocalData writes into them.
		downItems = new HashMap<>();
		downList = new ArrayList<>();

		int type = CommonUtil.getConnectedType(context);
		Bundle bundle = this.getIntent().getExtras();
		String id = bundle.getString("id");
		String bendi = bundle.getString("bendi");
		// Any non-null "bendi" value forces the offline path, whatever the connection state.
		if (bendi != null) {
			type = -1;
		}
		// When a connection exists and "bendi" is absent, this method loads nothing.
		if (type == -1) {
			disConnectDoExecute(id);
			return;
		}

	}

	List<ListenItemDataBean> getLocalData(String id) {
		ListenItemDataBean ld = new ListenItemDataBean();
		String sql = "select " + ld.toSelect()
				+ " from listen_item_data where course_id='" + quote(id)
				+ "' order by add_time desc";
		List<ListenItemDataBean> id2 = SQLiteClientFactory.getClient(context)
				.queryForList(sql, ListenItemDataBean.class);
		return id2;
	}

	// 获取数据库
	void parseLocalData(ListenBean ld) {
		List<ListenItemDataBean> id2 = getLocalData(ld.getCourseId());
		String extra = Environment.getExternalStorageDirectory() + "/";
		if (ld.getChapters() != null) {
			for (ListenChapterBean lc : ld.getChapters()) {
				if (lc.getItems() != null) {
					for (ListenItemBean item : lc.getItems()) {
						if ("video".equals(item.getType())) {
							continue;
						}
						if (id2 == null || id2.size() == 0) {
							downItems.put(item.getItemId(), item);
							downList.add(item);
						} else {
							boolean flg = false;
							for (ListenItemDataBean lid2 : id2) {
								if (lid2.getItemId().equals(item.getItemId())) {
									item.setLocal(true);
									item.setLocalPath(extra
											+ lid2.getFilePath());
									flg = true;
									break;
								}
							}
							if (!flg) {
								downItems.put(item.getItemId(), item);
								downList.add(item);
							}

						}
					}

				}
			}
		}
	}

	/**
	 * Appends to playList without clearing it, so calling this twice lists every item twice.
	 */
	public void initSelf(boolean islocal) {
		if (!islocal) {
			parseLocalData(bean);
		}
		if (bean.getChapters() != null) {
			for (ListenChapterBean lc : bean.getChapters()) {
				if (lc.getItems() != null) {
					for (ListenItemBean item : lc.getItems()) {
						playList.add(item);
					}
				}
			}
		}
		downchatpers = (ListView) findViewById(R.id.example_lv_list);
		adapter = new ListenChapterAdapter("yes", this, bean,
				mOnListenItemClickListener);
		downchatpers.setAdapter(adapter);

		adapter.setList(bean.getChapters());
		adapter.notifyDataSetChanged();

	}

	ListenItemBean currentBean;

	// 针对条目操作的
	ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener = new ListenItemAdapter.OnListenItemClickListener() {
		@Override
		public void onItemClick(ListenItemBean item, View view) {
			// A second tap on the highlighted row opens the player with "jixun" set to "1". A tap
			// on any other row moves the highlight first and then opens the player with an empty
			// "jixun".
			if (currentItem == view) {
				Intent intent = new Intent();
				intent.putExtra("listenitenbean", item);
				intent.putExtra("listenbean", bean);
				intent.putExtra("index", index);
				intent.putExtra("jixun", "1");
				intent.putExtra("download", "是");
				GOTO.execute(context, ListenPalyUI.class, intent);
				return;
			} else {
				if (currentItem != null) {
					// Restores the previous row's text colour and hides its bofangview, so only
					// one row stays highlighted.
					TextView itemName = (TextView) currentItem
							.findViewById(R.id.itemName);
					itemName.setTextColor(Color.parseColor("#222222"));
					currentItem.findViewById(R.id.bofangview).setVisibility(
							View.GONE);
				}
				currentItem = view;
				currentItem.findViewById(R.id.bofangview).setVisibility(
						View.VISIBLE);
				TextView itemName = (TextView) currentItem
						.findViewById(R.id.itemName);
				itemName.setTextColor(Color.parseColor("#ff6e40"));
				// indexOf uses equals and returns -1 when the item is not in playList.
				index = playList.indexOf(item);
				currentBean = item;
				Intent intent = new Intent();
				intent.putExtra("listenitenbean", item);
				intent.putExtra("listenbean", bean);
				intent.putExtra("index", index);
				intent.putExtra("jixun", "");
				intent.putExtra("download", "是");
				GOTO.execute(context, ListenPalyUI.class, intent);

			}
		}

		@Override
		public void onClose() {
			MediaPlayerHelper.stop(context);
		}
	};

	public static View currentItem;

	/**
	 * Audio items and items with a null type start playback from the local path when they are
	 * downloaded, and from the remote path otherwise. A video item starts nothing, but history is
	 * saved in every case.
	 */
	public void play(ListenItemBean c) {
		if (c.getType() != null) {
			if (c.getType().equals("audio")) {
				if (c.isLocal()) {
					MediaPlayerHelper.start(this, c.getLocalPath());
				} else {
					MediaPlayerHelper.start(this, c.getFilePath());
				}
			} else if (c.getType().equals("video")) {

			}
		} else {
			if (c.isLocal()) {
				MediaPlayerHelper.start(this, c.getLocalPath());
			} else {
				MediaPlayerHelper.start(this, c.getFilePath());
			}
		}
		ListenHistoryUtil.save(context, bean, c);
	}

	/**
	 * Not-yet-downloaded items, keyed by itemId and filled only by parseLocalData.
	 */
	Map<String, ListenItemBean> downItems;
	List<ListenItemBean> downList;
	List<ListenItemBean> playList = new ArrayList<>();
	public static TextView delete;
}
