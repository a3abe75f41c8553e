/*
 * Runs the main screen: a bottom bar of four tabs (lrl_shouye, lrl_nianka, lrl_rili, lrl_wode)
 * plus a lrl_baby entry, with one fragment per tab kept in listfragment and swapped inside
 * content_frame. onCreate asks for fine location, stores the version code, builds the tabs in
 * init, and then calls extras. extras picks the starting tab from the "numpage" extra and forwards
 * to a detail screen named by BootUI.date_type and date_id. A red-dot view "dian" follows a server
 * status check, which runs both in extras and in onResume. An update check runs when BootUI
 * reports the network as available.
 */
package com.fenlanix.hahaertong.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.BackTo;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.fragment.CalendarFragment;
import com.fenlanix.hahaertong.fragment.CardFragment;
import com.fenlanix.hahaertong.fragment.HomePageFragment;
import com.fenlanix.hahaertong.fragment.MyFragment;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Location;
import com.fenlanix.hahaertong.utils.UpdateManager;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HaHaErTongActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Index of the tab currently shown. It starts at 0 to match the fragment init shows first, and
     * frist compares against it so that reselecting the current tab does nothing.
     */
    int numfragment = 0;// 判断跳转到哪个界面
    ImageView img_wode;
    ImageView img_shouye;
    ImageView img_rili;
    ImageView img_nianka;
    LinearLayout lrl_baby;
    TextView txt_wode;
    TextView txt_shouye;
    TextView txt_rili;
    TextView txt_nianka;
    RelativeLayout lrl_wode;
    LinearLayout lrl_shouye;
    LinearLayout lrl_rili;
    LinearLayout lrl_nianka;
    /**
     * The fragment currently visible, which the next switchContent hides. Its initial value is a
     * separate MyFragment, not the one in listfragment, so the first switch in init always takes
     * the "different fragment" branch.
     */
    Fragment mContent = new MyFragment();// 判断相同的fragment不进行重复加载
    Activity context;
    FragmentManager mFragmentMan;
    FragmentTransaction transaction;
    ArrayList<Fragment> listfragment;
    String type;
    String id;
    /**
     * Fragment tags indexed like listfragment (0 to 3). switchContent uses them when it first adds
     * a fragment.
     */
    String[] tags = {"sy", "bb", "my", "ca"};
    /**
     * Tab requested through the intent. Only 1 and 3 change the tab; 0, which is the default when
     * the extra is absent, and any other value leave the current tab alone.
     */
    int numpage = 0;
    public static int NUM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        context = this;
        // Runs after context is assigned, because the permission request passes context as the
        // activity.
        requestPermission();
        mFragmentMan = getSupportFragmentManager();
        setGuided();
        // init must run before extras, because extras recolours the tab views and calls frist on
        // the listfragment that init creates.
        init();
        // 拿到启动新的页面所传过来的对象
        extras();
        // Any exception from the network check or from checkUpdate is turned into a toast so that
        // onCreate still completes.
        try {
            if (BootUI.isNetworkAvailable(context)) {
                checkUpdate();
            }
        } catch (Exception e) {
            ToastUtil.show(context, "网络异常!", 1);
        }
    }

    /**
     * Writes the current version code under "isFirst" in "first_pref" on every launch. commit
     * writes synchronously before returning.
     */
    private void setGuided() {
        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("isFirst", CommonUtil.getVersionCode(HaHaErTongActivity.this));
        editor.commit();
    }

    /**
     * 拿到启动新的页面所传过来的对象
     */
    private void extras() {
        // The red dot is only queried for an authenticated user. The token form parameters are
        // posted, and the JSON reply decides its visibility; unauthenticated users never see it.
        if (AuthenticationContext.isAuthenticated()) {
            FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            Http.post(context, "https://www.app.example/index.php?app=balance&act=myred_point&client_type=APP", tokenBodyParams, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject json) throws JSONException {
                    Log.e(">>>>>>>>>", json.toString());
                    // Comparing through toString matches both a numeric 1 and the string "1". A
                    // missing status or any other value hides the dot.
                    if (json.has("status") && json.get("status").toString().equals("1")) {
                        findViewById(R.id.dian).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.dian).setVisibility(View.GONE);
                    }

                }
            });
        } else {
            findViewById(R.id.dian).setVisibility(View.GONE);
        }
        // Read from the current intent, so onNewIntent's setIntent makes a later call see the new
        // value.
        numpage = getIntent().getIntExtra("numpage", 0);
        type = BootUI.date_type;
        id = BootUI.date_id;
        // numpage 1 greys every tab with moRen, highlights lrl_nianka and shows fragment 1.
        // numpage 3 does the same for lrl_wode and fragment 3.
        if (numpage == 1) {
            moRen();
            txt_nianka.setTextColor(getResources().getColor(R.color.zhuse2));
            img_nianka.setBackgroundResource(R.drawable.nianka_light);
            frist(1);
        } else if (numpage == 3) {
            moRen();
            txt_wode.setTextColor(getResources().getColor(R.color.zhuse2));
            img_wode.setBackgroundResource(R.drawable.wode_light);
            frist(3);
        }
        // The target comes from BootUI's static fields rather than from this intent. Each known
        // type forwards only when id is non-null: "course" passes it as "goods_id", and the others
        // pass it as "id". Unknown types do nothing.
        if (type != null) {
            Intent intent = new Intent();
            if (type.equals("activity")) {
                if (id != null) {
                    intent.putExtra("id", id);
                    GOTO.execute(HaHaErTongActivity.this, ActivityActivity.class, intent);
                }
            } else if (type.equals("tickets")) {
                if (id != null) {
                    intent.putExtra("id", id);
                    GOTO.execute(HaHaErTongActivity.this, TicketsUI.class, intent);
                }
            } else if (type.equals("course")) {
                if (id != null) {
                    intent.putExtra("goods_id", id);
                    GOTO.execute(HaHaErTongActivity.this, NearbysCourseXiangQingActivity.class, intent);
                }
            } else if (type.equals("holiday")) {
                if (id != null) {
                    intent.putExtra("id", id);
                    GOTO.execute(HaHaErTongActivity.this, ZhuanTiActivity.class, intent);
                }
            }
        }

    }
    /**
     * setIntent replaces what getIntent returns; without it, extras would keep reading the intent
     * the activity was first created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //换成新的intent后重新处理跳转
        setIntent(intent);
        getIntent().putExtras(intent);
        extras();
    }

    /**
     * Request code shared by requestPermissions and the switch in onRequestPermissionsResult.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;

    /**
     * Starts Location at once if fine location is already granted. Otherwise it asks for the
     * permission and leaves starting Location to onRequestPermissionsResult.
     */
    public void requestPermission() {
        //判断当前Activity是否已经获得了该权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                //申请权限，字符串数组内是一个或多个要申请的权限，EXTERNAL_STORAGE_REQ_CODE是请求码，在onRequestPermissionsResult可以得知申请结果
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, EXTERNAL_STORAGE_REQ_CODE);
            }
        } else {
            //有权限直接开启定位
            new Location(this);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this activity's request code is handled, and other codes are ignored. An empty
        // grantResults array is treated as a denial.
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                //如果请求被取消，那么结果数组就为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请权限成功，直接开启定位
                    new Location(this);
                } else {
                    //申请权限失败
                    Toast.makeText(this, "定位权限已关闭", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Looks up the tab views, highlights lrl_shouye as the default tab and registers this activity
     * as the click listener for all five entries. It then builds the fragments and shows the first
     * one.
     */
    public void init() {
        img_wode = (ImageView) findViewById(R.id.img_wode);
        img_shouye = (ImageView) findViewById(R.id.img_shouye);
        img_rili = (ImageView) findViewById(R.id.img_rili);
        img_nianka = (ImageView) findViewById(R.id.img_nianka);
        lrl_baby = (LinearLayout) findViewById(R.id.lrl_baby);
        txt_wode = (TextView) findViewById(R.id.txt_wode);
        txt_shouye = (TextView) findViewById(R.id.txt_shouye);
        txt_rili = (TextView) findViewById(R.id.txt_rili);
        txt_nianka = (TextView) findViewById(R.id.txt_nianka);
        lrl_wode = (RelativeLayout) findViewById(R.id.lrl_wode);
        lrl_shouye = (LinearLayout) findViewById(R.id.lrl_shouye);
        lrl_rili = (LinearLayout) findViewById(R.id.lrl_rili);
        lrl_nianka = (LinearLayout) findViewById(R.id.lrl_nianka);

        txt_shouye.setTextColor(getResources().getColor(R.color.zhuse2));
        img_shouye.setBackgroundResource(R.drawable.shouye_light);
        lrl_wode.setOnClickListener(this);
        lrl_shouye.setOnClickListener(this);
        lrl_rili.setOnClickListener(this);
        lrl_nianka.setOnClickListener(this);
        lrl_baby.setOnClickListener(this);
        listfragment = new ArrayList<Fragment>();
        // The order fixes the indices used by frist, by tags and by numpage: 0 is
        // HomePageFragment, 1 CardFragment, 2 CalendarFragment and 3 MyFragment. HomePageFragment
        // receives the xinongneng layout.
        listfragment.add(new HomePageFragment((RelativeLayout) findViewById(R.id.xinongneng)));
        listfragment.add(new CardFragment());
        listfragment.add(new CalendarFragment());
        listfragment.add(new MyFragment());
        // Calls switchContent directly rather than frist, since numfragment already equals 0 and
        // frist(0) would do nothing.
        switchContent(R.id.content_frame, listfragment.get(0), 0);
    }

    @Override
    public void onClick(View v) {
        // Every tab logs a StatService custom event, greys all tabs with moRen, highlights its own
        // label and icon, and calls frist with its index: lrl_shouye uses 0, lrl_nianka 1,
        // lrl_rili 2 and lrl_wode 3. lrl_baby opens BabyActivity and leaves the tabs unchanged.
        switch (v.getId()) {
            case R.id.lrl_baby:// 宝贝秀入口
                StatService.trackCustomEvent(HaHaErTongActivity.this, "playerID", "宝贝秀首页入口");
                GOTO.execute(HaHaErTongActivity.this, BabyActivity.class, new Intent());
                break;
            case R.id.lrl_wode:
                StatService.trackCustomEvent(context, "myID", "我的");
                moRen();
                txt_wode.setTextColor(getResources().getColor(R.color.zhuse2));
                img_wode.setBackgroundResource(R.drawable.wode_light);
                frist(3);
                break;
            case R.id.lrl_shouye:
                StatService.trackCustomEvent(HaHaErTongActivity.this, "homeID", "首页");
                moRen();
                txt_shouye.setTextColor(getResources().getColor(R.color.zhuse2));
                img_shouye.setBackgroundResource(R.drawable.shouye_light);
                frist(0);
                break;
            case R.id.lrl_rili:
                StatService.trackCustomEvent(context, "calendarID", "日历");
                moRen();
                txt_rili.setTextColor(getResources().getColor(R.color.zhuse2));
                img_rili.setBackgroundResource(R.drawable.rili_light);
                frist(2);
                break;
            case R.id.lrl_nianka:
                StatService.trackCustomEvent(HaHaErTongActivity.this, "niankaID", "年卡");
                moRen();
                txt_nianka.setTextColor(getResources().getColor(R.color.zhuse2));
                img_nianka.setBackgroundResource(R.drawable.nianka_light);
                frist(1);
                break;
            default:
                break;
        }

    }

    /**
     * 判断fragment的加载
     *
     * @param i 要显示的fragment序号
     */
    public void frist(int i) {
        // For example, with numfragment 1, tapping lrl_nianka again calls frist(1) and nothing
        // happens, while tapping lrl_shouye calls frist(0), which sets numfragment to 0 and
        // switches.
        if (numfragment != i) {
            numfragment = i;
            switchContent(R.id.content_frame, listfragment.get(i), i);
        }
    }

    /**
     * 改变fragment时将状态初始化
     */
    public void moRen() {
        // Greys all four labels and swaps in the dark icons, so that a caller can then highlight
        // exactly one tab.
        txt_wode.setTextColor(Color.parseColor("#999999"));
        txt_shouye.setTextColor(Color.parseColor("#999999"));
        txt_rili.setTextColor(Color.parseColor("#999999"));
        txt_nianka.setTextColor(Color.parseColor("#999999"));

        img_wode.setBackgroundResource(R.drawable.wode_dark);
        img_rili.setBackgroundResource(R.drawable.rili_dark);
        img_shouye.setBackgroundResource(R.drawable.shouye_dark);
        img_nianka.setBackgroundResource(R.drawable.nianka_dark);
    }

    private void checkUpdate() {
        // Runs only when Setting holds all three keys. A non-numeric "apk_version" throws from
        // parseInt, which the try in onCreate turns into a toast.
        if (Setting.containsKey("url") && Setting.containsKey("name") && Setting.containsKey("apk_version")) {
            String url = Setting.get("url");
            String filename = Setting.get("name");
            String versionCode = Setting.get("apk_version");
            UpdateManager updater = new UpdateManager(context, url, filename);
            updater.checkUpdate(Integer.parseInt(versionCode), false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling is passed to BackTo.onBackKey, and the OnExit callback given to it does
        // nothing.
        return BackTo.onBackKey(keyCode, event, this, new BackTo.OnExit() {
            @Override
            public void execute() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the red-dot check from extras so that the dot is refreshed whenever the screen
        // returns to the foreground. On first launch, onResume follows onCreate, so the request is
        // sent twice.
        if (AuthenticationContext.isAuthenticated()) {
            FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            Http.post(context, "https://www.app.example/index.php?app=balance&act=myred_point&client_type=APP", tokenBodyParams, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject json) throws JSONException {
                    Log.e(">>>>>>>>>", json.toString());
                    if (json.has("status") && json.get("status").toString().equals("1")) {
                        findViewById(R.id.dian).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.dian).setVisibility(View.GONE);
                    }

                }
            });
        } else {
            findViewById(R.id.dian).setVisibility(View.GONE);
        }
    }

    /**
     * When the target differs from mContent, the current fragment is hidden and the target is
     * either added to content_frame under tags[num] the first time or shown on later visits.
     * mContent is then updated so that the next switch hides the right fragment.
     */
    public void switchContent(int containerId, Fragment to, int num) {
        if(mContent != to){
            transaction = mFragmentMan.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(mContent).add(R.id.content_frame, to, tags[num]).commit();
            }else {
                transaction.hide(mContent).show(to).commit();
            }
            mContent = to;
        }else{
            // When the target is already current, the container's content is replaced with a new
            // HomePageFragment, whatever num is.
            mFragmentMan.beginTransaction().replace(containerId, new HomePageFragment((RelativeLayout) findViewById(R.id.xinongneng))).commit();
        }
    }
}
