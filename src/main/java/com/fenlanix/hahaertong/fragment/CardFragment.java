/*
 * Shows a card screen with the user's name and avatar, a count string from the server, two grids
 * of up to four venue and activity entries, and links to web pages and other screens.
 * onActivityCreated first binds the views in initView. updateUser then fills the header from
 * AuthenticationContext and UserBean. loadingDate fetches one JSON document whose "show",
 * "listhouse" and "listact" fields feed txt_num and the two CardGridAdapter grids. The same
 * refresh runs again when the fragment is unhidden or when any activity it started returns. All
 * view fields are shared by these methods, so initView must run before either refresh.
 */
package com.fenlanix.hahaertong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.CardGridAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.CardActChangGuanActivity;
import com.fenlanix.hahaertong.ui.HeZuoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.WebActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ToolUitl;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardFragment extends Fragment {
    /**
     * Host activity, captured in onActivityCreated; it is null before then, so the adapters, the
     * dialog and the dip2px call all rely on that method having run.
     */
    Activity content;
    RelativeLayout rel_changguan;
    TextView txt_changguan_genduo, txt_act_genduo;
    ImageView headerIcon;
    GridView grid_changguan, grid_act;
    ArrayList<ActivityBean> data_changguan;
    ArrayList<ActivityBean> data_act;
    CardGridAdapter card_changguan, card_act;
    /**
     * Progress dialog, created anew on every load; the network callbacks dismiss whichever
     * instance the field holds when they run.
     */
    CustomProgressDialog dialog;
    TextView txt_name, txt_num, btn_post;
    RelativeLayout cooperation, buy;
    ScrollView scrollview;
    RelativeLayout operation;
    RelativeLayout rel_duanwang;

    /**
     * Inflates without a parent, so the container's layout parameters are not applied to the root
     * of frgment_card. View lookups wait until onActivityCreated, when getView() returns this
     * view.
     */
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(R.layout.frgment_card, null);
        return localView;
    }

    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        this.content = this.getActivity();
        // Window setup that lets the top bar reach behind the status bar. On API 19 and above one
        // flag is added. On API 21 and above that same flag is cleared again and the status bar is
        // painted transparent instead.
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(67108864);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(0x80000000);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        RelativeLayout lrl_top = (RelativeLayout) getView().findViewById(R.id.lrl_top);
        if (Build.VERSION.SDK_INT >= 19) {

            // Fixes the top bar at 68 dp and pads its top by the status bar height, so its
            // contents start below the status bar. For example, at density 2 the bar is 136 px
            // tall, and a 24 px status bar leaves 112 px for content.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lrl_top
                    .getLayoutParams();
            params.height = Constants.dip2px(content, 68);
            lrl_top.setPadding(0, ToolUitl.getStatusBarHeight(getActivity()), 0, 0);
            lrl_top.setLayoutParams(params);
        }
        // initView must come first, because updateUser and loadingDate write to the views it looks
        // up and would hit null fields otherwise.
        this.initView();


        scrollview.scrollTo(0, 0);
        scrollview.smoothScrollTo(0, 0);
        updateUser();
        this.loadingDate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateUser();
            scrollview.scrollTo(0, 0);
            scrollview.smoothScrollTo(0, 0);
            RelativeLayout lrl_top = (RelativeLayout) getView().findViewById(R.id.lrl_top);
            if (Build.VERSION.SDK_INT >= 19) {
                getActivity().getWindow().addFlags(67108864);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getActivity().getWindow();
                window.clearFlags(67108864);
                window.getDecorView().setSystemUiVisibility(1280);
                window.addFlags(0x80000000);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= 19) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lrl_top
                        .getLayoutParams();
                params.height = Constants.dip2px(content, 68);
                lrl_top.setPadding(0, ToolUitl.getStatusBarHeight(getActivity()), 0, 0);
                lrl_top.setLayoutParams(params);
            }
            loadingDate();
        }
    }

    /**
     * 更新用户头像，用户名。
     */
    private void updateUser() {
        // When logged in, the name shown is the nickname if it is non-null and non-empty,
        // otherwise the login username; a nickname of "" falls back to the username.
        if (AuthenticationContext.isAuthenticated()) {
            UserAuthentication userAuthentication = AuthenticationContext
                    .getUserAuthentication();
            UserBean user = UserBean.getBean();
            if (user.getNickname() != null && !user.getNickname().equals("")) {
                txt_name.setText(user.getNickname());
            } else {
                txt_name.setText(userAuthentication.getUsername());
            }


            // The large avatar URL is purged from both image caches and then loaded with caching
            // off. A new avatar stored under the same URL is therefore fetched from the network
            // each time instead of showing a cached copy.
            String face_url = CommonUtil.get_face("big");
            DiskCacheUtils.removeFromCache(face_url, ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache(face_url, ImageLoader.getInstance().getMemoryCache());
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
            ImageLoader.getInstance().displayImage(face_url, headerIcon, options);
        } else {
            txt_name.setText("点击登录");
            headerIcon.setImageResource(R.drawable.touxiangmoren);
            // The handler rechecks authentication because this listener stays attached after
            // login; the logged-in branch never replaces it. Only a logged-out tap opens ShouJiUI,
            // and its return comes back through onActivityResult.
            txt_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AuthenticationContext.isAuthenticated()) {
                        Intent intent;
                        intent = new Intent(getActivity(), ShouJiUI.class);
                        startActivityForResult(intent, 1003);
                    }
                }
            });
        }
    }


    /**
     * Refreshes the header and data for every returning activity, ignoring requestCode and
     * resultCode. Both the login screen and HeZuoActivity, each started with 1003, therefore
     * trigger a reload even when cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateUser();
        this.loadingDate();
    }

    private void loadingDate() {
        // A new dialog is shown on each call; the callbacks below dismiss it on both success and
        // error.
        dialog = new CustomProgressDialog(content, "提交中",
                R.anim.abc_slide_in_top);
        dialog.show();
        String url = "http://www.funkids.example/index.php?app=nums&client_type=APP&act=get_json";
        // Logged-in requests add the username and token as query parameters; anonymous requests
        // send only the base query.
        if (AuthenticationContext.isAuthenticated()) {
            UserAuthentication userAuthentication = AuthenticationContext
                    .getUserAuthentication();
            url += "&username=" + userAuthentication.getUsername() + "&token="
                    + userAuthentication.getToken();
        }
        // Tries the network first; if that request fails, the library falls back to the response
        // last cached under the key "cardfragment".
        OkHttpUtils.get(url)
                .cacheKey("cardfragment")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialog.dismiss();
                        scrollview.scrollTo(0, 0);
                        scrollview.smoothScrollTo(0, 0);
                        ToastUtil.show(getActivity(), "网络中断，请稍后再试", 1);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {

                            // Dismissed before parsing, so the dialog closes even when the JSON
                            // handling below throws.
                            dialog.dismiss();
                            JSONObject jo = new JSONObject(s);
                            // A response carrying an "error" key is shown as a long toast and
                            // leaves the current count and grids untouched.
                            if (jo.has("error")) {
                                ToastUtil.show(getActivity(), CommonUtil.getProString(jo, "error"), Toast.LENGTH_LONG);
                            } else {

                                String showz = CommonUtil.getProString(jo, "show");
                                // An empty "show" value keeps whatever txt_num already displays.
                                if (!showz.equals("")) {
                                    txt_num.setText(showz);
                                }
                                data_changguan = new ArrayList();

                                // getJSONArray throws if "listhouse" is missing or is not an
                                // array. Everything below is then skipped, including the activity
                                // grid and both listeners, and control goes to the catch block.
                                JSONArray jsonarray = jo.getJSONArray("listhouse");

                                int length = jsonarray.length();
                                // At most four venues are shown: 7 entries give length 4, 3
                                // entries stay at 3, and 0 entries leave the list empty.
                                if (length > 4) {
                                    length = 4;
                                } else {
                                    length = jsonarray.length();
                                }
                                for (int i = 0; i < length; i++) {
                                    JSONObject json = jsonarray.getJSONObject(i);
                                    ActivityBean huodongBean = new ActivityBean();
                                    huodongBean.parseJson(json);
                                    data_changguan.add(huodongBean);
                                }
                                // The venue section is hidden when its list is empty; the activity
                                // section has no such toggle and stays visible with an empty grid.
                                if (data_changguan.size() > 0) {
                                    rel_changguan.setVisibility(View.VISIBLE);
                                } else {
                                    rel_changguan.setVisibility(View.GONE);
                                }
                                // A fresh adapter replaces the previous one on each load, so the
                                // grid shows only the latest response.
                                card_changguan = new CardGridAdapter(content, data_changguan);
                                grid_changguan.setAdapter(card_changguan);
                                scrollview.scrollTo(0, 0);
                                scrollview.smoothScrollTo(0, 0);

                                data_act = new ArrayList();
                                // Same four-entry cap as the venue list, and the same
                                // skip-to-catch if "listact" is missing.
                                JSONArray act_array = jo.getJSONArray("listact");
                                int length1 = act_array.length();
                                if (length1 > 4) {
                                    length1 = 4;
                                } else {
                                    length1 = act_array.length();
                                }
                                for (int i = 0; i < length1; i++) {
                                    JSONObject json = act_array.getJSONObject(i);
                                    ActivityBean due = new ActivityBean();
                                    due.parseJson(json);
                                    data_act.add(due);
                                }
                                card_act = new CardGridAdapter(content, data_act);
                                grid_act.setAdapter(card_act);
                                // The two more-links get their listeners from this class only
                                // after a successful load. Both open CardActChangGuanActivity and
                                // differ only in the "type" extra, "act" or "changguan".
                                txt_act_genduo.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.putExtra("type", "act");
                                        GOTO.execute(getActivity(), CardActChangGuanActivity.class, intent);
                                    }
                                });
                                txt_changguan_genduo.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.putExtra("type", "changguan");
                                        GOTO.execute(getActivity(), CardActChangGuanActivity.class, intent);

                                    }
                                });

                            }

                        } catch (JSONException e) {
                            // Parse failures are only logged. The dialog is already dismissed, and
                            // the views keep any updates made before the failing field.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Looks up views through getView(), so it may only run once the view exists. Field names do
     * not always match the ids: cooperation is search_plate and buy is home.
     */
    private void initView() {
        rel_changguan = (RelativeLayout) getView().findViewById(R.id.rel_changguan);
        txt_changguan_genduo = (TextView) getView().findViewById(R.id.txt_changguan_genduo);
        txt_act_genduo = (TextView) getView().findViewById(R.id.txt_act_genduo);
        txt_name = (TextView) getView().findViewById(R.id.txt_name);
        txt_num = (TextView) getView().findViewById(R.id.txt_num);
        btn_post = (TextView) getView().findViewById(R.id.fill);
        headerIcon = (ImageView) getView().findViewById(R.id.headerIcon);
        scrollview = (ScrollView) getView().findViewById(R.id.scrollview);
        grid_changguan = (GridView) getView().findViewById(R.id.grid_changguan);
        grid_act = (GridView) getView().findViewById(R.id.grid_act);
        // The grids are made non-focusable so they do not take focus inside the ScrollView, which
        // would otherwise scroll to them instead of staying at the top.
        grid_changguan.setFocusable(false);
        grid_act.setFocusable(false);
        rel_duanwang = (RelativeLayout) getView().findViewById(R.id.rel_duanwang);
        cooperation = (RelativeLayout) this.getView().findViewById(R.id.search_plate);
        operation = (RelativeLayout) this.getView().findViewById(R.id.operation);
        buy = (RelativeLayout) this.getView().findViewById(R.id.home);
        // operation and buy both open WebActivity, passing the page address in "url" and the
        // screen heading in "title".
        operation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://www.funkids.example/mobile/templates/nums_use.html");
                intent.putExtra("title", "畅玩卡操作说明");
                GOTO.execute(getActivity(), WebActivity.class, intent);
            }
        });
        buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://www.funkids.example/index.php?app=nums&act=goumai");
                intent.putExtra("title", "购买说明");
                GOTO.execute(getActivity(), WebActivity.class, intent);
            }
        });

        // Opens ActivityActivity for the fixed id "230067".
        btn_post.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", "230067");
                GOTO.execute(content, ActivityActivity.class, intent);
            }
        });

        // Started for result with 1003, so returning from HeZuoActivity refreshes the header and
        // data through onActivityResult.
        cooperation.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getActivity(), HeZuoActivity.class);

                startActivityForResult(intent, 1003);
            }
        });
    }
}
