package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.QinZiHuoDongBaseadapter;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲子活动列表
 */
public class HomeActivityActivity extends Activity {
    Activity context;
    ArrayList<QinZiHuoDongModle.Data> actList = new ArrayList<QinZiHuoDongModle.Data>();
    QinZiHuoDongBaseadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_acticity);
        context = this;
        CommonUtil.back(context);
        ((TextView) findViewById(R.id.header)).setText(getTitleText());
        adapter = new QinZiHuoDongBaseadapter(actList, context);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        Http.get(context, getUrl(), new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject json) throws JSONException {
                QinZiHuoDongModle modle = new Gson().fromJson(json.toString(), QinZiHuoDongModle.class);
                actList.clear();
                actList.addAll(modle.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
            }
        });
    }

    protected String getTitleText() {
        return "亲子活动";
    }

    protected String getUrl() {
        return "http://www.portal.example/mobile/index.php?app=listactivity&act=get_json";
    }
}
