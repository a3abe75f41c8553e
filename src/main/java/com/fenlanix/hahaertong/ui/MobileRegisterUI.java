/*
 * Drives a phone sign-up screen. The inner UI class finds the form views and wires one button to
 * request a text code and one to submit the account. Requesting a code posts the number; when the
 * reply's status is 1, a 60-second countdown starts that blocks repeat requests through the shared
 * reSend flag and sec counter. Submitting checks username and password, posts the form with a sign
 * computed from username, password and number, and leaves the reply to RegisterModel together with
 * the progress dialog. UI must be created in onCreate after setContentView, since every other
 * method reaches the views through it.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.RegisterModel;
import com.fenlanix.android.core.security.SiginManager;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileRegisterUI extends Activity {

	Activity context;
	UI ui;
	/**
	 * Cleared when a code is sent and set again by the countdown's final tick; while it is false,
	 * code requests are ignored.
	 */
	private boolean reSend=true;
	int sec=60;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;

		setContentView(R.layout.mobile_register);
		StatusBarUtil.setColor(MobileRegisterUI.this, context.getResources().getColor(R.color.daohanglan_e), 0);


		CommonUtil.back(context);

		// Created after setContentView so findViewById can locate the inflated views and the
		// button listeners get attached.
		ui=new UI();
	}
	
	
	/**
	 * 获取激活码
	 * 
	 */
	public void getVerificationMesg(){
		// Blocks a second request until the running countdown finishes.
		if (!reSend) {
			return;
		}
		sec=60;
		FormBody.Builder ft = new FormBody.Builder();
		final String mobile = ui.getMobile();

		// validateMobile shows the reason itself, so a bad number just ends here.
		if (!this.validateMobile(mobile)) {
			return;
		}
		ft.add("mobile", mobile);
		final CustomProgressDialog dialog=new CustomProgressDialog(this, "请稍后", R.anim.hei_loading);
		dialog.show();

		Http.post(this, "http://www.appserver.example/index.php?app=mmember&act=send_verifycode", ft, new JsonDataInvoker(){

			@Override
			public void onError(Context context) {
				ToastUtil.show(context,"网络中断，请稍后再试", Toast.LENGTH_LONG);
				dialog.dismiss();
			}

			@Override
			public void invoke(JSONObject data) throws JSONException {
				dialog.dismiss();
				// A missing body or a missing status key counts as a program error.
				if (data == null || !data.has("status")) {
					ToastUtil.show(MobileRegisterUI.this.context, "程序异常！", Toast.LENGTH_LONG);
					return;
				}
				// Status 0 shows only the server's msg, status 1 also starts the countdown, and
				// any other value falls to the generic error. msg is declared under case 0 and
				// reassigned under case 1, which works because all cases share one block scope.
				int st = data.getInt("status");
				switch (st) {
					case 0:
						String msg= data.getString("msg");
						ToastUtil.show(MobileRegisterUI.this.context, msg, Toast.LENGTH_LONG);
						break;
					case 1:
						msg= data.getString("msg");
						MobileRegisterUI.this.disableReSend();
						ToastUtil.show(MobileRegisterUI.this.context, msg, Toast.LENGTH_LONG);
						break;

					default:
						ToastUtil.show(MobileRegisterUI.this.context, "程序异常！", Toast.LENGTH_LONG);
						break;
				}
			}
		});
	}
	
	/**
	 * 手机注册
	 */
	public void doMobileRegister() {
		final String password = ui.getPassword();
		final String mobile = ui.getMobile();
		String username=ui.getUsername();
		String verification=ui.getVerification();
		String shareCode = ui.getShare_code();
		// Only username and password are checked; the number and the code are posted as typed.
		if (!this.validatePostData(username,password)) {
			return;
		}
		FormBody.Builder ft = new FormBody.Builder();
		ft.add("username", username);
		ft.add("password", password);
		ft.add("mobile", mobile);
		ft.add("verifycode", verification);
		// The invitation code is optional and is left out of the form when blank.
		if (shareCode != null && !shareCode.equals("")) {
			ft.add("share_code", shareCode);
		}
		// The sign is built from username, password and mobile only, so those three must be the
		// exact values added to the form above.
		ft.add("sign", SiginManager.getRegisterSign(username, password, mobile));
		
		final CustomProgressDialog dialog=new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
		dialog.show();

		// RegisterModel receives the dialog along with the activity; this method does nothing
		// further with the dialog.
		Http.post(this, "http://www.appserver.example/index.php?app=mmember&act=mregister", ft, new RegisterModel(this, dialog));
		
	}
	
	
	/**
	 * Blank checks use the trimmed text, but the length rule counts the raw password: 6 to 32
	 * characters inclusive, so a 5-character password fails and a 32-character one passes.
	 */
	private boolean validatePostData( String username, String pwd) {
		if (username==null||username.trim().equals("")) {
		    ToastUtil.show(this,"请输入用户名", Toast.LENGTH_LONG);
			return false;
		}
		if (pwd==null || pwd.trim().equals("")) {
			ToastUtil.show(this, "请输入密码", Toast.LENGTH_LONG);
			return false;
		}
		if (pwd.length()<6||pwd.length()>32) {
			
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
		// Ticks with a positive value grey the button and show the seconds left; the 0 tick
		// restores the button's look and text and sets reSend back to true.
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					MobileRegisterUI.this.reSend = true;
					MobileRegisterUI.this.ui.getReSendButton().setBackgroundResource(R.drawable.ff6e41);
					MobileRegisterUI.this.ui.getReSendButton().setText("重发验证码");
				}else {
					MobileRegisterUI.this.reSend = false;
					MobileRegisterUI.this.ui.getReSendButton().setBackgroundResource(R.drawable.cccccc);
					MobileRegisterUI.this.ui.getReSendButton().setText("已发送("+msg.what+")");
				}
			}
		};
		final Timer timer= new Timer();

		// Fires immediately and then every second; starting from 60 it sends 59 down to 0 over 60
		// runs, then cancels itself and the Timer, so each countdown uses its own Timer.
		TimerTask task = new TimerTask () {
			public void run () {
				sec--;
				Message msg=new Message();
				msg.what=sec;
				handler.sendMessage(msg);
				if (sec<=0) {
					this.cancel();
					timer.cancel();
				}
			}
		};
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
		// matches() applies the pattern to the whole input, so only exactly 11 digits beginning
		// with 1 pass: 12345678901 is accepted, 123456789012 is not.
		Matcher m = regex.matcher(mobile);
		if(!m.matches()){
			ToastUtil.show(this, "请输入正确的手机号码", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}
	
	/**
	 * Holds the form's views and returns their current text untrimmed; the constructor also
	 * attaches the code and register click listeners.
	 */
	class UI{
		EditText mobile;
		EditText username;
	    EditText verification;
		
		public UI() {
			mobile=(EditText)MobileRegisterUI.this.findViewById(R.id.mobile);
			username=(EditText)MobileRegisterUI.this.findViewById(R.id.username);
			yaoqingma=(EditText)MobileRegisterUI.this.findViewById(R.id.yaoqingma);
			reSendButton=(Button)MobileRegisterUI.this.findViewById(R.id.vervifycode_button);
			reSendButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					getVerificationMesg();
				}
			});
			verification=(EditText)MobileRegisterUI.this.findViewById(R.id.verification);
			password=(EditText)MobileRegisterUI.this.findViewById(R.id.password);
			Button register=(Button)MobileRegisterUI.this.findViewById(R.id.register_button);
			register.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doMobileRegister();
				}
			});
		}
		EditText password;
		EditText yaoqingma;
		Button reSendButton;
		public String getShare_code(){
			
			return yaoqingma.getText().toString();
		}
		public String getUsername(){
			
			return username.getText().toString();
		}
		public String getMobile(){
			return mobile.getText().toString();
		}
		public String getPassword(){
			return password.getText().toString();
		}
		public String getVerification(){
			return verification.getText().toString();
		}
		public Button getReSendButton() {
			return reSendButton;
		}
	}
}
