/*
 * Binds a comment text box and post button found in the given activity, and submits a comment or a
 * reply on a record as an HTTP form post. The inner UI class looks up both views and wires the
 * button. If the user is signed in, the button posts at once. Otherwise it registers a login
 * callback that posts afterwards, then opens ShouJiUI. setParent puts the model in reply mode by
 * storing the target comment, which post() reads for the reply fields. A successful response
 * clears the box, returns to top-level mode and notifies PostComplete.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.RecordCommentBean;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordCommentModel {
	private final Activity context;
	private final UI ui;
	private final RecordDataBean bean;
	/**
	 * Null means a top-level comment. It is set by setParent and reset to null after each
	 * successful post.
	 */
	private RecordCommentBean parent;
	PostComplete postComplete;
	public void setParent(RecordCommentBean parent) {
        this.parent = parent;
		ui.content.setHint("回复    " + parent.getUsername());
		ui.content.setFocusable(true);
	}
	
	public RecordCommentModel(Activity context,RecordDataBean bean,PostComplete postComplete){
		this.context = context;
		this.ui = new UI(context);
		this.bean = bean;
		this.postComplete = postComplete;
	}
	
	public void post(){
		final String content = ui.content.getText().toString();
		// getText().toString() never yields null, so this rejects only empty text. A string of
		// only spaces passes and is sent.
		if(content==null || content.equals("") || content.length()<1){
			ToastUtil.show(context, "请输入评论", 1);
		}else{
			FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
			builder.add("item_id", bean.getRecordId());
			builder.add("content", content);
			// A top-level comment sends "0" for parentId and reply_user_id and an empty
			// reply_user_name. A reply copies the id and name of the stored parent comment.
			builder.add("parentId", parent == null?"0":parent.getCommentId());
			builder.add("reply_user_name", parent == null?"":parent.getUsername());
			builder.add("reply_user_id", parent == null?"0":parent.getUserId());
			
			// The dialog is indeterminate and cancelable. It is dismissed as the first step of the
			// response callback.
			final ProgressDialog progress = ProgressDialog.show(context, "", "提交中...", true, true);
			
			Http.post(context, "http://app.example/index.php?app=record&act=comment_post", builder,new JsonDataInvoker() {
				@Override
				public void invoke(JSONObject json) throws JSONException {
					progress.dismiss();
					// "error" is checked first, so a response holding both "error" and
					// "comment_id" counts as a failure. A response with neither key gets the
					// generic failure toast.
					if(json.has("error")){
						ToastUtil.show(context, json.getString("error"), 1);
					}else if(json.has("comment_id")){
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						ToastUtil.show(context, "发表成功！", 1);
						ui.content.setText("");
						ui.content.setHint("写评论");
						// Clearing parent with the hint makes the next post a top-level comment
						// unless setParent is called again.
						parent = null;
						if(postComplete!=null){
							postComplete.onSuccess();
						}
					}else{
						ToastUtil.show(context, "提交失败,请稍后再试", 1);
					}
				}
			});
		}
		
	}
	
	public class UI{
		private final EditText content;
		private final Button postButton ;
		public UI(Activity context){
			// Both lookups run against the activity's content view, so the constructor must run
			// after the layout holding these ids is set.
			content = (EditText)context.findViewById(R.id.search_edit_frame);
			postButton = (Button)context.findViewById(com.fenlanix.hahaertong.ui.R.id.postButton);
			postButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!AuthenticationContext.isAuthenticated()){
						// The callback calls post() after login, so the typed text and any reply
						// target survive the trip to the login screen.
						HistoryActivityStack.setLoginBack(null, null, new LoginModel.OnLoginListener() {
							@Override
							public void onLogin() {
								post();
							}
						});
						GOTO.execute(context, ShouJiUI.class, new Intent());
					}else{
						post();
					}
				}
			});
		}
	}
	
	public static interface PostComplete{
		void onSuccess();
	}
	
}
