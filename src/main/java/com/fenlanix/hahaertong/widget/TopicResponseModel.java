/*
 * Wires a topic page's comment box and send button to the backend. The constructor finds both
 * views in the activity. A click either posts at once or, for a guest, registers a login callback
 * and opens the login screen so the post runs after login. post checks the text, sends it with the
 * user's token and topic id, and treats a reply as an error message, as a created comment id, or
 * otherwise as a failure.
 */
package com.fenlanix.hahaertong.widget;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import okhttp3.FormBody;

/**
 * 话题回复: 绑定页面里的输入框和发表按钮
 */
public class TopicResponseModel {

	public static interface PostComplete {
		void onSuccess();
	}

	private final Activity context;
	private final TopicBean bean;
	private final PostComplete postComplete;
	private final EditText content;

	public TopicResponseModel(Activity context, TopicBean bean, PostComplete postComplete) {
		this.context = context;
		this.bean = bean;
		this.postComplete = postComplete;
		// The views are looked up in the activity's current content, so its layout must be set
		// before this constructor runs.
		content = (EditText) context.findViewById(R.id.search_edit_frame);
		Button postButton = (Button) context.findViewById(R.id.postButton);
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AuthenticationContext.isAuthenticated()) {
					HistoryActivityStack.setLoginBack(null, null, new LoginModel.OnLoginListener() {
						@Override
						public void onLogin() {
							// Runs only once login completes, and reads the box's text at that
							// moment.
							post();
						}
					});
					GOTO.execute(TopicResponseModel.this.context, ShouJiUI.class, new Intent());
				} else {
					post();
				}
			}
		});
	}

	private void post() {
		String text = content.getText().toString();
		// Only empty text is rejected; text made only of spaces passes.
		if (text.length() < 1) {
			ToastUtil.show(context, "请输入评论", Toast.LENGTH_LONG);
			return;
		}
		FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		// 只传了 id 打开的话题页面, bean 还是空的
		builder.add("topic_id", bean != null ? bean.getTopicId() : context.getIntent().getStringExtra("id"));
		builder.add("content", text);
		// The user can cancel this dialog, which hides it without stopping the request.
		final ProgressDialog progress = ProgressDialog.show(context, "", "提交中...", true, true);
		Http.post(context, "https://www.kidsapp.example/index.php?app=topic&act=comment_post", builder,
				new JsonDataInvoker() {
					@Override
					public void invoke(JSONObject json) throws JSONException {
						progress.dismiss();
						if (json.has("error")) {
							ToastUtil.show(context, json.getString("error"), Toast.LENGTH_LONG);
						} else if (json.has("comment_id")) {
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							ToastUtil.show(context, "发表成功！", Toast.LENGTH_LONG);
							content.setText("");
							// postComplete is reached only on this branch, after the box has been
							// cleared.
							postComplete.onSuccess();
						} else {
							ToastUtil.show(context, "提交失败,请稍后再试", Toast.LENGTH_LONG);
						}
					}

					@Override
					public void onError(Context c) {
						// Dismissed before the default error handling so the spinner never stays
						// up.
						progress.dismiss();
						super.onError(c);
					}
				});
	}
}
