/*
 * Shows the coupons available to the logged-in user. Without a login it records this screen as the
 * return target and opens ShouJiUI. Otherwise it posts the token, parses the reply as a JSON array
 * of CouponsModel with Gson and sets the list adapter.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.CouponsAdapter;
import com.fenlanix.hahaertong.modle.CouponsModel;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的优惠券（未使用）
 */
public class CouponsUI extends Activity {
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupons);
        context = this;
        CommonUtil.back(context);
        if (!AuthenticationContext.isAuthenticated()) {
            // setLoginBack keeps this class and intent so the login flow can come back here; the
            // return skips the request, which needs a token.
            HistoryActivityStack.setLoginBack(CouponsUI.class, getIntent());
            GOTO.execute(context, ShouJiUI.class, new Intent(), true);
            return;
        }
        OkHttpUtils.post("https://www.kids-app.example/index.php?app=balance&act=get_coupon_available&client_type=APP")
                .tag(this).requestBody(AuthenticationContext.getUserAuthentication().getTokenBodyParams().build())
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Any request error, not just lost connectivity, shows the same network
                        // message.
                        ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // For a List type Gson builds an ArrayList, which is why the assignment to
                        // ArrayList works; a reply that is not a JSON array makes fromJson throw
                        // here.
                        ArrayList<CouponsModel> coupons = new Gson().fromJson(s, new TypeToken<List<CouponsModel>>() {
                        }.getType());
                        ((ListView) findViewById(R.id.coupons)).setAdapter(new CouponsAdapter(context, coupons, 0));
                    }
                });
    }
}
