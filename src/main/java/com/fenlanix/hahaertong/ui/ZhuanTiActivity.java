/*
 * Shows one holiday topic: its type as the title, a banner image, a list of its entries and a
 * share button. The topic comes from the backend when the launching intent carries an "id" string;
 * otherwise it is the serialized ZuanTiModle passed under "zuanti". Both paths fill the same views
 * and point the share link at the same holiday page, built from the request id or from the model's
 * own id. Image paths from the model are relative and get the backend host prepended.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ZhuanTiAdapter;
import com.fenlanix.hahaertong.modle.ZuanTiModle;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.lgc.view.BeanCallBack;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ZhuanTiActivity extends Activity {
    ImageView img_zhuanti;
    /**
     * Replaced by a freshly parsed model when loading by id, otherwise the one passed in the
     * intent.
     */
    ZuanTiModle zhuanti;
    TextView title;
    ScrollView sv;
    /**
     * A non-null id selects the network path.
     */
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuanti_activity);
        StatusBarUtil.setColor(this,  getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        sv=(ScrollView)findViewById(R.id.sv);
        img_zhuanti=(ImageView)findViewById(R.id.img_zhuanti);
        title=(TextView)findViewById(R.id.title);
        // The launching intent must carry extras, since the bundle is dereferenced without a
        // check.
        Bundle bundle=getIntent().getExtras();
        zhuanti=(ZuanTiModle)bundle.getSerializable("zuanti");
       id=bundle.getString("id");
        if (id!=null){
            String url="http://www.app-backend.example/mobile/index.php?app=holiday&client_type=APP&id="+id;
            Log.e(">>>>>>>>>>","http://www.app-backend.example/mobile/index.php?app=holiday&client_type=APP&id="+id);
            OkHttpUtils.get(url).tag(this).execute(new BeanCallBack<String>() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        zhuanti=new ZuanTiModle();
                        JSONObject json = new JSONObject(s);
                        // Only a top-level "sta" equal to "success" is accepted, and its
                        // "goods_list" object holds the topic; a missing key, a goods_list that is
                        // not an object, or any parse error lands in the catch and shows the same
                        // data-error toast as a failed status.
                        if (json.get("sta").equals("success")){
                            JSONObject jsonObject = (JSONObject) json.get("goods_list");
                            zhuanti.parseJson(jsonObject);
                            // When the topic has no type, the title keeps its layout text.
                            if (zhuanti.getType()!=null)
                                title.setText(zhuanti.getType());
                            ImageLoader.getInstance().displayImage("http://www.app-backend.example"+zhuanti.getMobile_img(),img_zhuanti);
                            ListView mylist = (ListView)findViewById(R.id.list);
                            mylist.setAdapter(new ZhuanTiAdapter(ZhuanTiActivity.this, zhuanti.getData()));
                            // Returns the scroll view to its top once the list has been filled.
                            sv.smoothScrollTo(0, 0);
                            // This code sets the share listener only after a successful load, so
                            // before loading finishes or after a failure it attaches nothing to
                            // the share button.
                            findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Shares the type as title and the content as text, linking to
                                    // the holiday page for the requested id with the full banner
                                    // URL as image.
                                    ShareUtil.share(ZhuanTiActivity.this, zhuanti.getType(),zhuanti.getContent(),"http://www.app-backend.example/mobile/index.php?app=holiday&id="+id,
                                            "http://www.app-backend.example"+zhuanti.getMobile_img(), null);
                                }
                            });
                        }else {
                            ToastUtil.show(ZhuanTiActivity.this, "专题数据异常", 1);
                        }
                    }catch (Exception e){
                        ToastUtil.show(ZhuanTiActivity.this, "专题数据异常", 1);
                    }
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Network failures keep the base class handling and add a connection-failure
                    // toast; the views keep their layout defaults.
                    super.onError(call, response, e);
                    ToastUtil.show(ZhuanTiActivity.this, "网络连接失败", 1);
                }
            });
        }else {
            // Without an id, the serialized model must be present: it is shown at once with no
            // request, and the share link uses the model's own id.
            findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.share(ZhuanTiActivity.this, zhuanti.getType(),zhuanti.getContent(),"http://www.app-backend.example/mobile/index.php?app=holiday&id="+zhuanti.getId(),
                            "http://www.app-backend.example"+zhuanti.getMobile_img(), null);
                }
            });
            title.setText(zhuanti.getType());
            ImageLoader.getInstance().displayImage("http://www.app-backend.example"+zhuanti.getMobile_img(),img_zhuanti);
            ListView mylist = (ListView)findViewById(R.id.list);
            mylist.setAdapter(new ZhuanTiAdapter(ZhuanTiActivity.this, zhuanti.getData()));
            sv.smoothScrollTo(0, 0);
        }

    }
}
