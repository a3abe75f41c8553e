/*
 * Runs a two-step password reset by mobile number. The resend button asks the server to send an
 * SMS code, and only when the server replies "发送成功" does disableReSend start a 60-second countdown
 * that locks the button. The reset button checks the two passwords locally, then sends the mobile
 * number, code and new password to the update endpoint, and closes the screen when the reply is
 * "success". The inner UI class finds the views and wires both buttons. The reSend and sec fields
 * are shared between the code request and the countdown.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileFindPwdUI extends Activity {

	Activity context;
	UI ui;
	/**
	 * Gate for getVerificationMesg. disableReSend clears it, and the countdown sets it back when
	 * the count reaches zero.
	 */
	private boolean reSend=true;
	/**
	 * Seconds left on the countdown. The timer thread decrements it, and each new value is sent to
	 * the handler as the message code.
	 */
	int sec=60;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mobile_findpwd);
		StatusBarUtil.setColor(MobileFindPwdUI.this, context.getResources().getColor(R.color.daohanglan_e), 0);

		CommonUtil.back(context);

		// Must run after setContentView, because the UI constructor looks up its views with
		// findViewById.
		ui=new UI();
	}
	
	
	/**
	 * 获取激活码
	 * 
	 */
	public void getVerificationMesg(){
		if (!reSend) {
			return;
		}
		// The count is reset here, before the mobile number is checked, so a failed check still
		// leaves sec at 60.
		sec=60;
		final String mobile = ui.getMobile();

		if (!this.validateMobile(mobile)) {
			return;
		}
		final CustomProgressDialog dialog=new CustomProgressDialog(this, "请稍后", R.anim.hei_loading);
		dialog.show();

		// The server puts its message in the "error" key even when the send succeeds, so the
		// success case is picked by comparing the text, not by the key being present.
		Http.get(this, "http://www.appserver.example/index.php?app=findpwd_api&act=findpwd&mobile="+mobile, new JsonDataInvoker(){

			@Override
			public void onError(Context context) {
				ToastUtil.show(context,"网络中断，请稍后再试", Toast.LENGTH_LONG);
				dialog.dismiss();
			}

			@Override
			public void invoke(JSONObject data) throws JSONException {
				dialog.dismiss();
				// A null reply or one without the key only shows a generic failure toast and does
				// not start the countdown.
				if (data == null || !data.has("error")) {
					ToastUtil.show(MobileFindPwdUI.this.context, "程序异常！", Toast.LENGTH_LONG);
					return;
				}else {
					if (data.getString("error").equals("发送成功")) {
						ToastUtil.show(MobileFindPwdUI.this.context, data.getString("error"), Toast.LENGTH_LONG);
						MobileFindPwdUI.this.disableReSend();
					}else {

						ToastUtil.show(MobileFindPwdUI.this.context, data.getString("error"), Toast.LENGTH_LONG);

					}
				}
			}
		});
	}
	
	/**
	 * 找回密码
	 */
	public void doMobileRegister() {
		final String password = ui.getPassword();
		final String mobile = ui.getMobile();
		String confirm_password=ui.gettwoPassword();
		String validatenumber=ui.getVerification();
		// Arguments go as (confirmation, password). The verification code and the mobile number
		// are not checked here.
		if (!this.validatePostData(confirm_password,password)) {
			return;
		}
		final CustomProgressDialog dialog=new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
		dialog.show();

		// Only the two password values are passed through Uri.encode before being put into the
		// query string.
		OkHttpUtils.get("http://www.appserver.example/index.php?app=findpwd_api&act=updatepwd&mobile="+mobile+"&validatenumber="+validatenumber+"&new_password="+Uri.encode(password)+"&confirm_password="+Uri.encode(confirm_password))//
				.tag(this)//
				.execute(new BeanCallBack<String>(){
					@Override
					public void onSuccess(String t, Call call, Response response) {
						dialog.dismiss();
						try {
							JSONObject data = new JSONObject(t);
							if (data.has("error")) {
								// A reply without the "error" key, or a body that fails to parse,
								// leaves the screen open with no toast, and the dialog is already
								// dismissed.
								if (data.getString("error").equals("success")) {
									ToastUtil.show(MobileFindPwdUI.this.context, "找回密码成功，请重新登录", Toast.LENGTH_LONG);
									MobileFindPwdUI.this.finish();
								}else {
									ToastUtil.show(MobileFindPwdUI.this.context, data.getString("error"), Toast.LENGTH_LONG);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						ToastUtil.show(MobileFindPwdUI.this.context,"网络中断，请稍后再试", Toast.LENGTH_LONG);
						dialog.dismiss();
					}

				});
		
	}
	
	
	private boolean validatePostData( String pwd2, String pwd) {
		if (pwd==null || pwd.trim().equals("")) {
			ToastUtil.show(this, "请输入密码", Toast.LENGTH_LONG);
			return false;
		}
		// The length test uses the untrimmed password. For example, "abc123 " has length 7 and
		// passes, and its trimmed form "abc123" must then equal the confirmation exactly.
		if (pwd.length()>=6&&pwd.length()<=32) {
			if (!pwd.trim().equals(pwd2)) {
				ToastUtil.show(this, "两次密码输入不一致", Toast.LENGTH_LONG);
				return false;
			}
		}else {
			ToastUtil.show(this, "请输入[6-20位的密码]", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}
	/**
	 * 禁用重发按钮并倒计时，结束后重新启用
	 */
	public void disableReSend() {
		reSend=false;
		// Timer tasks run on a background thread. This handler carries each count back to the
		// looper of the thread that creates it, so the button is changed there. A code of 0
		// restores the button, and any other code shows "已发送(n)".
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					MobileFindPwdUI.this.reSend = true;
					MobileFindPwdUI.this.ui.getReSendButton().setBackgroundResource(R.drawable.ff6e41);
					MobileFindPwdUI.this.ui.getReSendButton().setText("重发验证码");
				}else {
					MobileFindPwdUI.this.reSend = false;
					MobileFindPwdUI.this.ui.getReSendButton().setBackgroundResource(R.drawable.cccccc);

					MobileFindPwdUI.this.ui.getReSendButton().setText("已发送("+msg.what+")");
				}
			}
		};
		final Timer timer= new Timer();

		TimerTask task = new TimerTask () {
			public void run () {
				sec--;
				Message msg=new Message();
				msg.what=sec;
				handler.sendMessage(msg);
				// The task cancels itself and the timer once the count reaches zero, which is
				// after the message with code 0 has been sent.
				if (sec<=0) {
					this.cancel();
					timer.cancel();
				}
			}
		};
		// A zero delay makes the first tick run at once, so the button shows 59 right away, then
		// counts down once per second and unlocks at 0 after about a minute.
		timer.schedule(task, 0, 1000);
	}
	
	
	/**
	 * 验证手机号码
	 */
	public boolean validateMobile(String mobile) {
		if (mobile == null || mobile.equals("")) {
			ToastUtil.show(this, "请输入手机号码", Toast.LENGTH_LONG);
			return false;
		}
		//只需要11位
		Pattern regex = Pattern.compile("\\b1[0-9]{10}\\b");
		// matches() needs the whole input to fit the pattern: a 1 followed by exactly ten digits.
		// "13800001111" passes, while a "+86" prefix or any spaces fail.
		Matcher m = regex.matcher(mobile);
		if(!m.matches()){
			ToastUtil.show(this, "请输入正确的手机号码", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}
	
	/**
	 * Holds the form's views. The getters return the raw field text, so blank fields come back as
	 * empty strings, not null.
	 */
	class UI{
		
		public Button getReSendButton() {
			return reSendButton;
		}
		EditText mobile;
	    EditText verification;
		
		public UI() {
			mobile=(EditText)MobileFindPwdUI.this.findViewById(R.id.mobile);
			twopwd=(EditText)MobileFindPwdUI.this.findViewById(R.id.twopwd);
			reSendButton=(Button)MobileFindPwdUI.this.findViewById(R.id.vervifycode_button);
			reSendButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					getVerificationMesg();
				}
			});
			verification=(EditText)MobileFindPwdUI.this.findViewById(R.id.verification);
			password=(EditText)MobileFindPwdUI.this.findViewById(R.id.password);
			Button register=(Button)MobileFindPwdUI.this.findViewById(R.id.register_button);
			register.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doMobileRegister();
				}
			});
		}
		public String gettwoPassword(){
			
			return twopwd.getText().toString();
		}
		public String getMobile(){
			return mobile.getText().toString();
			
		}
		EditText password;
		EditText twopwd;
		Button reSendButton;
		public String getPassword(){
			
			return password.getText().toString();
		}
		public String getVerification(){
			return verification.getText().toString();
		}
	}
}
