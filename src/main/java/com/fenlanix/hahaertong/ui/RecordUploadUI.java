/*
 * Base activity that holds a local recording bean and the three steps subclasses call on it.
 * doUpload sends the file with the login token params. update stores the server's record id after
 * an upload. share builds a share link from that id, so it depends on update having set the record
 * id first.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.utils.ShareUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 本地录音的上传与分享
 */
public class RecordUploadUI extends Activity {
	protected Activity context;
	protected RecordDataBean bean;
	protected boolean uploaded;

	/**
	 * 上传录音文件，需要登录
	 */
	protected void doUpload(HttpMultipartPost.OnPostExecuteListener listener) {
		// When no user is logged in, the current class and intent are saved as the login return
		// target and the login page opens. Nothing is uploaded and the listener is not called.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(getClass(), getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
			return;
		}
		// The token params start the list, and the recording's fields are appended after them.
		List<NameValuePair> params = AuthenticationContext.getUserAuthentication().getTokenParams();
		params.add(new BasicNameValuePair("item_id", bean.getItemId()));
		params.add(new BasicNameValuePair("course_id", bean.getCourseId()));
		params.add(new BasicNameValuePair("item_name", bean.getItemName()));
		params.add(new BasicNameValuePair("activity_id", bean.getActivityId()));
		params.add(new BasicNameValuePair("duration", String.valueOf(bean.getDuration())));
		if (bean.getBgsounds() != null) {// 没选背景音乐时为空，StringBody 不接受 null
			params.add(new BasicNameValuePair("bgsounds", bean.getBgsounds()));
		}
		// Posts the file at the bean's path as the multipart part luyin together with the params.
		// The outcome arrives in the given listener.
		HttpMultipartPost post = new HttpMultipartPost(context, bean.getFilePath(),
				"http://learn.kidsapp.example/index.php?app=record&act=upload", params, "luyin");
		post.setOnPostExecuteListener(listener);
		post.execute();
	}

	/**
	 * 上传成功后记下服务器的录音id，标记为已上传
	 */
	protected void update(String result) {
		// If the result is not valid JSON, the record id is left unchanged, but the bean is still
		// marked uploaded and saved below.
		try {
			bean.setRecordId(CommonUtil.getProString(new JSONObject(result), "record_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setIsUpload(1);
		uploaded = true;
		// Saves the updated bean to the record table through the SQLite client, so the local row
		// carries the upload flag and id.
		SQLiteClientFactory.getClient(context).replace("record", bean);
	}

	protected void share() {
		ShareUtil.share(context, bean.getItemName(), "我在#哈哈儿童#里听到个很赞的录音，赶快去听下~",
				"http://learn.kidsapp.example/record/" + bean.getRecordId(), CommonUtil.get_face("big"), null);
	}
}
