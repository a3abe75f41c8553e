/*
 * Collects a name, an 11-character phone number and three free-text fields, then posts them with
 * the signed-in user's token parameters to the backend's teammake action for the item whose id
 * came in the launching intent. A user who is not signed in is sent to ShouJiUI first, with this
 * screen and its intent recorded as the return target. When the reply reaches the invoker, the
 * screen shows a toast and closes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiDingUI extends Activity{
    /**
     * Bound in init(); they stay null when onCreate leaves early for login.
     */
    EditText name;
    EditText contact_phone;
    EditText activity_reservation;
    EditText hope_atime;
    EditText activity_describe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiding);
        StatusBarUtil.setColor(this,  getResources().getColor(R.color.daohanglan_e), 0);
        // The early return skips init() and the submit listener, so the form is left unwired while
        // the login screen takes over.
        if (AuthenticationContext.isAuthenticated() == false) {
            HistoryActivityStack.setLoginBack(ZhiDingUI.class, getIntent());
            GOTO.execute(this, ShouJiUI.class, new Intent(), true);
            return;
        }
        init();
        CommonUtil.back(this);

        findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Token parameters come first; fields are then checked in screen order, and the
                // first one that fails shows a toast and returns before any request is sent.
                FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                String strname=name.getText().toString().trim();
                if (strname.equals("")||(strname==null)){
                    ToastUtil.show(ZhiDingUI.this,"请填姓名",1);
                    return;
                }
                params.add("name",strname);

                String str=contact_phone.getText().toString().trim();
               // Only the trimmed length is checked, so an empty entry fails here with the
               // 11-digit message, while any 11-character value such as 13800000000 passes and is
               // added.
               if (str.length()!=11){
                    ToastUtil.show(ZhiDingUI.this,"请填写11位的手机号码",1);
                    return;
                }if (str==null||str.equals("")){
                    ToastUtil.show(ZhiDingUI.this,"请填写手机号码",1);
                    return;
                }
                params.add("contact_phone",str);

                String str1=activity_reservation.getText().toString().trim();
                if (str1==null||str1.equals("")){
                    ToastUtil.show(ZhiDingUI.this,"请填写手机号码",1);
                    return;
                }
                params.add("activity_reservation",str1);

                String str2=hope_atime.getText().toString().trim();
                if (str2==null||str2.equals("")){
                    ToastUtil.show(ZhiDingUI.this,"请填写手机号码",1);
                    return;
                }
                params.add("hope_atime",str2);

                String str3=activity_describe.getText().toString().trim();
                if (str3==null||str3.equals("")){
                    ToastUtil.show(ZhiDingUI.this,"请填写手机号码",1);
                    return;
                }
                params.add("activity_describe",str3);

                 //定制url
                String url = "http://www.app-backend.example/index.php?app=activity&act=teammake&client_type=APP&id="
                        +getIntent().getExtras().getString("id");
                // The item id is read from the launching intent's extras at tap time and appended
                // to the URL, so the intent must carry an "id" string; the reply reaches invoke as
                // a JSONObject.
                Http.post(ZhiDingUI.this, url, params, new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject json) throws JSONException {
                        // The reply content is not inspected: reaching invoke is treated as
                        // success and the screen closes.
                        ToastUtil.show(ZhiDingUI.this,"提交成功",1);
                        finish();
                    }
                });
            }
        });
    }
    /**
     * Binds the five inputs from activity_zhiding, so it must run after setContentView, as
     * onCreate does.
     */
    private void init(){
        name=(EditText)findViewById(R.id.name);
        contact_phone=(EditText)findViewById(R.id.contact_phone);
        activity_reservation=(EditText)findViewById(R.id.activity_reservation);
        hope_atime=(EditText)findViewById(R.id.hope_atime);
        activity_describe=(EditText)findViewById(R.id.activity_describe);
    }

}
