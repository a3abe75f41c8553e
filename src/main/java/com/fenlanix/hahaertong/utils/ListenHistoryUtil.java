/*
 * Records a played item in the history_listen table, then trims the table so that only rows tied
 * to the newest SIZE entries by add_time stay.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;

import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.HistoryListenBean;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;

public class ListenHistoryUtil {

	/**
	 * Public and non-final, so the value read at each save call sets how many entries the trim
	 * keeps.
	 */
	public static int SIZE = 30;

	public static void save(Context context, ListenBean bean,
			ListenItemBean item) {
		SQLiteClient client = SQLiteClientFactory.getClient(context);

		HistoryListenBean h = new HistoryListenBean();
		h.setAddTime(System.currentTimeMillis());
		h.setCourseId(bean.getCourseId());
		h.setCourseName(bean.getCourseName());
		h.setDefaultImage(bean.getDefaultImage());
		// The stored item id comes from the item's getCourseId.
		h.setItemId(item.getCourseId());
		h.setItemName(item.getItemName());

		// Writing before the trim lets the new row count among the kept entries; because the
		// delete matches on course_id, an older row survives whenever its course_id also appears
		// among the newest SIZE rows.
		client.replace("history_listen", h);

		// keep only the newest SIZE entries
		client.execSQL("delete from history_listen where course_id not in (SELECT course_id from ( select * from history_listen order by add_time desc  limit "
				+ SIZE + ") as t  )");
	}
}
