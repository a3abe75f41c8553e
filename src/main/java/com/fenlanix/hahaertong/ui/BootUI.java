/*
 * Launch screen: it first requests the latest version info and stores it in Setting, then compares
 * the stored guide version with the installed version code. A mismatch shows four swipeable guide
 * pages; a match shows the splash layout for two seconds. Both paths end in goHome, which opens
 * HaHaErTongActivity and finishes this screen.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：闪屏，新版本首次进入时展示引导页，然后进入首页
 */
public class BootUI extends Activity {
    // 推送跳转的类型和id，由JMReceiver写入，HaHaErTongActivity读取
    public static String date_type;
    public static String date_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which both branches below call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 引导页展示过的版本号，由HaHaErTongActivity.setGuided()写入
        // 最新版本信息，首页检查更新时读取
        Http.get(this, "https://www.app.example/index.php?app=version&act=android&client_type=APP", new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject json) throws JSONException {
                // getString throws on a missing key, so a reply without "name" still saves url but
                // not name or apk_version.
                Setting.set(BootUI.this, "url", json.getString("url"));
                Setting.set(BootUI.this, "name", json.getString("name"));
                Setting.set(BootUI.this, "apk_version", json.getString("apk_version"));
            }
        });
        // The value under isFirst is a version code, not a flag; with nothing stored it reads 0,
        // which differs from any installed version code above 0, so both a new install and an
        // upgrade show the guide.
        int isFirst = getSharedPreferences("first_pref", Context.MODE_PRIVATE).getInt("isFirst", 0);
        if (isFirst != CommonUtil.getVersionCode(this)) {
            showGuide();
        } else {
            setContentView(R.layout.boot);
            // The Handler is created on the main thread in onCreate, so the delayed goHome runs
            // there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goHome();
                }
            }, 2000);
        }
    }

    /**
     * 引导页
     */
    private void showGuide() {
        setContentView(R.layout.guide);
        LayoutInflater inflater = getLayoutInflater();
        List<View> views = new ArrayList<View>();
        views.add(inflater.inflate(R.layout.what_new_one, null));
        views.add(inflater.inflate(R.layout.what_new_two, null));
        views.add(inflater.inflate(R.layout.what_new_three, null));
        View last = inflater.inflate(R.layout.what_new_four, null);
        views.add(last);
        // Only the fourth page has the start button, and the guide path has no timer, so the user
        // has to reach that page to continue.
        last.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new MyPagerAdapter(views));
    }

    private void goHome() {
        // The delayed runnable can fire after the user has already left; the isFinishing check
        // stops a late or second call from starting the home screen again.
        if (!isFinishing()) {
            startActivity(new Intent(this, HaHaErTongActivity.class));
            finish();
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // No active network gives null; a network must be connected, not just present, to count.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
