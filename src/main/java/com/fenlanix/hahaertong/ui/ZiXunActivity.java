/*
 * Lists the consultation messages for one goods item and lets a signed-in user add one through a
 * full-screen popup. The goods id, store id and item name come from the launching intent;
 * getreview() posts the goods id, rebuilds the shared list from a JSON array reply and switches
 * between the list and an empty-state layout. The popup is built once in onCreate and opened from
 * either of two text views; after a post it refreshes the list and closes. A static OnCallWindow
 * callback registered through setCallWindow receives the popup at the end of onCreate, so it must
 * be set before the activity starts.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ZiXunAdapter;
import com.fenlanix.hahaertong.modle.ZiXunModle;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询
 */
public class ZiXunActivity extends Activity {
    String  goodsId;
    String store_id;
    /**
     * Static, so every instance shares it and the last setCallWindow call wins; it is read once,
     * at the end of onCreate.
     */
    private static OnCallWindow mCallWindow;
    /**
     * Root of the inflated popup_liuyan layout; it is not in the activity's view tree and becomes
     * the PopupWindow content.
     */
    View manyi;
    TextView txt_num;
    TextView tishi;
    TextView liuyan_top;
    TextView txt_liuyan;
    EditText edt_content;
    ImageView img_save;//编辑保存按钮
    View view;//透明图层
    ImageView img_cancel;//编辑取消按钮
    String item_name;
    PopupWindow  window;
    LinearLayout lin;
    ListView listview;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<ZiXunModle> zixun_list;//咨询list
    ZiXunAdapter adapter;
    Activity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixun_activity);
        context=this;
        init();
        // The list must exist before the adapter is built, because the adapter is given this
        // instance.
        zixun_list = new ArrayList<ZiXunModle>();
        Bundle bundle=context.getIntent().getExtras();
        goodsId=bundle.getString("goods_id");
        store_id=bundle.getString("store_id");
        item_name=bundle.getString("item_name");
        adapter=new ZiXunAdapter(context,zixun_list);
        listview.setAdapter(adapter);
        //获得留言的数据
        getreview();
        //添加留言事件
        window = new PopupWindow(manyi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With adjust-resize, the popup shrinks when the soft keyboard opens so the input stays on
        // screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable lets the popup's EditText take keyboard input; outside touches are allowed to
        // reach the window.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent background keeps the activity visible behind the popup's own layout.
        window.setBackgroundDrawable(dw);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the draft before closing, while tapping the transparent overlay
                // only closes and keeps the text.
                edt_content.setText("");
                window.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edt_content.getText().toString().trim();
                // Length is counted after trim, so seven characters padded with spaces still fail;
                // because this check comes before the login check, a short message never triggers
                // the login redirect.
                if (content.length() < 8) {
                    Toast toast = Toast.makeText(context, "留言在8字以上", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (AuthenticationContext.isAuthenticated() == false) {
                    Toast toast = Toast.makeText(context, "请登录再留言", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // Records this screen and its intent as the return target, so after login the
                    // user comes back to the same goods item.
                    HistoryActivityStack.setLoginBack(ZiXunActivity.class, getIntent());
                    GOTO.execute(context, ShouJiUI.class, new Intent(), true);
                    return;
                }

                // Store_id goes out as "id" and goodsId as "item_id", with the type fixed to
                // goods.
                final FormBody.Builder params=AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                params.add("id",store_id);
                params.add("item_id",goodsId);
                params.add("content",content);
                params.add("type","goods");
                params.add("item_name",item_name);
                OkHttpUtils.post("http://www.app-backend.example/index.php?app=shop_api&act=add_consult&client_type=APP").tag(this)
                        .requestBody(params.build()).execute(new BeanCallBack<String>(){
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // Code "101" carries its text in "message" and any other code in
                            // "content"; either way the list is reloaded and the popup closed. A
                            // missing key throws JSONException, which is only printed and leaves
                            // the popup open.
                            if (json.get("code").toString().equals("101")) {
                                ToastUtil.show(context, json.get("message").toString(), 0);
                            } else {
                                ToastUtil.show(context, json.get("content").toString(), 0);
                            }
                            //更新留言
                            getreview();
                            window.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        liuyan_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.showAtLocation(liuyan_top, Gravity.BOTTOM, 0, 0);
            }
        });
        // Both entry points anchor on liuyan_top and show the popup at the bottom; with
        // MATCH_PARENT size it covers the screen.
        txt_liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.showAtLocation(liuyan_top, Gravity.BOTTOM, 0, 0);
            }
        });
        // Called unconditionally, so setCallWindow must have been given a non-null callback before
        // this activity is created.
        mCallWindow.callWindow(window);
    }
    /**
     * Stores the callback statically; it has to happen before the activity starts, since onCreate
     * is where it is used.
     */
    public static void setCallWindow(OnCallWindow callWindow){
        mCallWindow = callWindow;
    }
    /**
     * Reloads consultations for goodsId, sent as "id", and redraws the list; it is called from
     * onCreate and after each post whose reply parses. The reply must be a top-level JSON array,
     * and a reply that is not one is ignored, leaving the list and views as they were.
     */
    public void getreview() {

        FormBody.Builder params = new FormBody.Builder();
        params.add("id", goodsId);

        OkHttpUtils.post("http://www.app-backend.example/index.php?app=shop_api&act=get_consult_list&client_type=APP").tag(this)
                .requestBody(params.build()).execute(new BeanCallBack<String>(){
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONArray json = new JSONArray(s);
                    //每次清空list，以免叠加
                    zixun_list.clear();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jObject = json.getJSONObject(i);
                        ZiXunModle model = new ZiXunModle();
                        model.parseJson(jObject);
                        zixun_list.add(model);
                    }
                    // An empty result shows the lin empty-state layout and hides both the list and
                    // the top entry point; a non-empty one does the reverse.
                    if (zixun_list.size() == 0) {
                        //没有评论时
                        listview.setVisibility(View.GONE);
                        liuyan_top.setVisibility(View.GONE);
                        lin.setVisibility(View.VISIBLE);
                    } else {
                        //有评论时，显示尾部留言框
                        lin.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        liuyan_top.setVisibility(View.VISIBLE);
                    }
                    // With three entries the counter ends in "(3)"; with none it shows a plain
                    // label with no count.
                    txt_num.setText("活动留言(" + zixun_list.size() + ")");
                    if (zixun_list.size() == 0) {
                        liuyan_top.setVisibility(View.GONE);
                        txt_num.setText("留言");
                    } else {
                        liuyan_top.setVisibility(View.VISIBLE);
                        txt_num.setText("活动留言(" + zixun_list.size() + ")");
                    }
                    // Because the adapter holds zixun_list itself, notifying it is enough to
                    // redraw the rows.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {

                }
            }
        });
    }


    /**
     * Popup children are looked up on manyi and the rest on the activity layout, so this must
     * follow setContentView; manyi is inflated with no parent.
     */
    private void init(){
        manyi= LayoutInflater.from(this).inflate(R.layout.popup_liuyan, null);
        lin=(LinearLayout)findViewById(R.id.lin);
        listview=(ListView)findViewById(R.id.list);
        txt_num=(TextView)findViewById(R.id.txt_num);//留言数量
        view=(View)manyi.findViewById(R.id.view);//透明图层
        img_cancel=(ImageView)manyi.findViewById(R.id.img_cancel);
        img_save=(ImageView)manyi.findViewById(R.id.img_save);
        edt_content=(EditText)manyi.findViewById(R.id.edt_content);
        tishi=(TextView)findViewById(R.id.tishi);
        liuyan_top=(TextView)findViewById(R.id.liuyan_top);
        txt_liuyan=(TextView)findViewById(R.id.txt_liuyan);//留言
    }

    /**
     * Lets outside code receive the popup once onCreate has configured it.
     */
    public interface OnCallWindow{
        void callWindow(PopupWindow window);
    }


}
