/*
 * Binds a mobile number to the logged-in account, or changes it when the "activity" extra equals
 * "usreUI". The user first asks for an SMS code: getVerificationMesg validates the number, calls
 * the mobilevali endpoint and, on the reply "发送成功", starts the 60-second countdown in
 * disableReSend. doMobileRegister then sends the number, code, user id and optional invite code to
 * the addmobile endpoint, and finishes with result 102 on "绑定成功". The countdown and the send
 * button share the reSend flag and the sec counter. Leaving by back in the normal flow logs the
 * user out through setnologin, while the change-number flow just finishes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.tencent.tauth.Tencent;
import com.fenlanix.android.core.BackItem;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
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

public class LoginBind extends Activity {
	Tencent mTencent;
	EditText mobile;
    EditText verification;
    Button reSendButton;
    
    Button login_button;
    /**
     * Gates getVerificationMesg; it is false while a countdown is running, so repeated taps send
     * nothing.
     */
    private boolean reSend = true;
    /**
     * Seconds left in the countdown, reset to 60 by getVerificationMesg and decremented once per
     * timer tick.
     */
    int sec = 60;
    String mobileNum;
    /**
     * 当前输入的验证码
     */
    String verNum;
    /**
     * Login-return entry read from HistoryActivityStack after a successful bind; its listener is
     * notified.
     */
    BackItem item;

    Activity context;
    /**
     * Optional callback, run after a successful bind when it is non-null.
     */
    LoginModel.OnLoginListener mOnLoginListener;
    EditText yaoqingma;
    String txt_ma;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_bind_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        context = this;
        // The change-number flow is marked by this extra; it retitles the screen and hides the
        // invite-code row.
        if (getIntent().getStringExtra("activity")!=null && getIntent().getStringExtra("activity").equals("usreUI")){
            ((TextView)findViewById(R.id.title)).setText("更换手机号码");
            findViewById(R.id.lin_yaoqing).setVisibility(View.GONE);
        }
        // Kept so setnologin can also log out of the Tencent SDK session.
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        findViewById(R.id.back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The change-number flow returns result 1666 to its caller; the bind flow counts
                // backing out as abandoning login and logs out.
                if (getIntent().getStringExtra("activity")!=null && getIntent().getStringExtra("activity").equals("usreUI")){
                    setResult(1666);
                    finish();
                }else {
                    setnologin();
                }
            }
        });
        reSendButton = (Button) findViewById(R.id.vervifycode_button);
        login_button = (Button) findViewById(R.id.login_button);
        verification = (EditText) findViewById(R.id.verification);
        mobile = (EditText) findViewById(R.id.mobile);
        yaoqingma = (EditText) findViewById(R.id.yaoqingma);
        reSendButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                getVerificationMesg();
            }
        });
        login_button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                doMobileRegister();
            }
        });
    }

    /**
     * The timer runs on its own thread, so each tick posts the new sec through Handler h, which
     * changes the button on the thread that created it. With sec at 60 the first tick fires at
     * once and shows "已发送(59)"; the 60th tick brings sec to 0, and message 0 restores the orange
     * background and the "重发验证码" label, sets reSend back to true and cancels the timer.
     */
    public void disableReSend() {
        this.reSend = false;
        final Timer timer = new Timer();
        final Handler h = new Handler() {
            public void handleMessage(Message msg) {
                int m = msg.what;
                if (m == 0) {
                    reSend = true;
                    getReSendButton().setBackgroundResource(R.drawable.ff6e41);
                    getReSendButton().setText("重发验证码");
                } else {
                    reSend = false;
                    getReSendButton().setBackgroundResource(R.drawable.cccccc);
                    getReSendButton().setText("已发送(" + m + ")");
                }
            }
        };
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sec--;
                Message msg = new Message();
                msg.what = sec;
                h.sendMessage(msg);
                if (sec <= 0) {
                    this.cancel();
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Checks run in order: a number equal to the "haoma" extra (the number already bound) is
     * refused first, then an empty or null one, then one of the wrong format. Each failure shows
     * its own toast.
     */
    public boolean validateMobile(String haoma) {
        if (getIntent().getStringExtra("haoma")!=null){
            if (getIntent().getStringExtra("haoma").equals(haoma)){
                ToastUtil.show(this,"该手机号码已绑定",1);
                return false;
            }
        }

        if (haoma == null || haoma.equals("")) {
            ToastUtil.show(LoginBind.this, "请输入手机号码", 1);
            return false;
        }
        // matches() needs the whole string to be 1 followed by exactly ten digits. For example
        // "13800000000" passes, but "1380000000" and "+8613800000000" fail.
        Pattern p = Pattern.compile("\\b1[0-9]{10}\\b");
        Matcher matcher = p.matcher(haoma);
        if (!matcher.matches()) {
            ToastUtil.show(LoginBind.this, "请输入正确的手机号码", 1);
            return false;
        }
        return true;
    }

    /**
     * Only the number is checked locally; an empty or wrong code is left for the server to reject.
     */
    public void doMobileRegister() {
        verNum = verification.getText().toString();
        mobileNum = mobile.getText().toString();
        String user_id = AuthenticationContext.getUserAuthentication().getUserId();
        if (!validateMobile(mobileNum))
            return;
        // Dismissed in both onSuccess and onError, so the dialog never outlives the request.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
        dialog.show();

        String url = "https://www.kidsapp.example/index.php?app=findpwd_api&act=addmobile&mobile=" + mobileNum + "&validatenumber=" + Uri.encode(verNum) + "&user_id=" + user_id;

        txt_ma = this.yaoqingma.getText().toString();
        // share_code is added only when the invite field has text, and is URL-encoded like the
        // code.
        if (txt_ma != null && !txt_ma.equals("")) {
            url += "&share_code=" + Uri.encode(txt_ma);
        }

        GetRequest request = OkHttpUtils.get(url);
        // Tagging with this activity groups the request under it in OkHttpUtils.
        request.tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        dialog.dismiss();
                        try {
                            JSONObject error = new JSONObject(response);
                            // The server returns both success and failure text in "error". Only
                            // the exact "绑定成功" counts as success; any other text is shown as a
                            // toast. A reply without "error" does nothing, and unparsable JSON is
                            // only logged.
                            if (error.has("error")) {
                                if (error.getString("error").equals("绑定成功")) {
                                    ToastUtil.show(context, "登录成功", 1);
                                    item = HistoryActivityStack.getLoginBack();
                                    // When no login-back target is set, UserUI is registered as
                                    // the default so item is non-null below.
                                    if (item == null) {
                                        HistoryActivityStack.setLoginBack(UserUI.class);
                                        item = HistoryActivityStack.getLoginBack();
                                    }
                                    if (mOnLoginListener != null)
                                        mOnLoginListener.onLogin();
                                    if (item.getOnLoginListener() != null)
                                        item.getOnLoginListener().onLogin();
                                    // Result 102 tells the caller the bind succeeded.
                                    context.setResult(102);
                                    context.finish();
                                    return;
                                }
                                ToastUtil.show(context, error.getString("error"), 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.show(context, "网络中断，请稍后再试", 1);
                        dialog.dismiss();
                    }
                });
    }

    public void getVerificationMesg() {
        if (!reSend) {
            return;
        }
        // sec is reset before validation, so the next countdown always starts from 60.
        this.sec = 60;
        mobileNum = mobile.getText().toString();
        if (!validateMobile(mobileNum)) {
            return;
        }
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "请稍后", R.anim.hei_loading);
        dialog.show();
        String url = "http://www.kidsapp.example/index.php?app=findpwd_api&act=mobilevali&mobile=" + mobileNum;
        Http.get(this, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject response) throws JSONException {
                dialog.dismiss();
                if (response != null && response.has("error")) {
                    // Only "发送成功" starts the countdown; any other message leaves the button usable
                    // for a retry.
                    if (response.getString("error").equals("发送成功")) {
                        ToastUtil.show(LoginBind.this.context, response.getString("error"), 1);
                        disableReSend();
                    } else {
                        ToastUtil.show(LoginBind.this.context, response.getString("error"), 1);
                    }
                } else {
                    // A null reply, or one without "error", gets a generic error toast.
                    ToastUtil.show(LoginBind.this.context, "程序异常！", 1);
                }
            }
        });
    }

    public Button getReSendButton() {
        return reSendButton;
    }

    /**
     * The logout POST is built first, so the token params are read before
     * AuthenticationContext.logout clears the login; its reply is ignored. Local state is then
     * cleared: the "lianxi" preference, the Tencent session and the authentication context. NUM is
     * set to 1 and ShouJiUI becomes the login-back target before the screen closes.
     */
    private void setnologin() {
        Http.post(context, "https://www.kidsapp.example/index.php?app=mmember&act=logout", AuthenticationContext.getUserAuthentication().getTokenBodyParams(), new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject response) throws JSONException {

            }
        });
        PreferencesUtil.saveClear(context, "lianxi");
        mTencent.logout(getApplicationContext());
        HaHaErTongActivity.NUM = 1;
        AuthenticationContext.logout(context);
        HistoryActivityStack.setLoginBack(ShouJiUI.class);
        context.finish();
    }
    
    /**
     * The hardware back key follows the back button, except that the change-number flow finishes
     * without setting result 1666.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键操作：
            if (getIntent().getStringExtra("activity")!=null && getIntent().getStringExtra("activity").equals("usreUI")){
                finish();
            }else {
                setnologin();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
