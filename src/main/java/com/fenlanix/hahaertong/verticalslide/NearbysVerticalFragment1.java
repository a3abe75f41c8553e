/*
 * Shows one course's details in a vertical-slide page and runs the reservation flow for it. The
 * course data comes from a NearbyYuYueModel that xiangQingValue must store before
 * onActivityCreated runs, because that method reads the model without a null check. The shop and
 * goods ids come from the host activity's intent extras. The same flow, yuyue, starts from the
 * host activity's post button or from a tap on any gift row. It checks login, prefills name and
 * phone from the member profile, opens a full-screen form popup, optionally lets the user pick a
 * shop, and posts the reservation.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.GiftAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.modle.NearbyYuYueModel;
import com.fenlanix.hahaertong.ui.JoinSuccessActivity;
import com.fenlanix.hahaertong.ui.NearbysPingJiaActivity;
import com.fenlanix.hahaertong.ui.PositionMapUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbysVerticalFragment1 extends Fragment {
    Activity context;
    View rootView;
    ListView list_gift;
    NearbyYuYueModel model;
    TextView txt_title, txt_price, txt_address, txt_region;
    TextView course_type, age, period, teach, student, numact, numcourse, reservationnum;
    ImageView img_shop;
    EditText name, tel;
    String shop_id, goods_id;
    PopupWindow window;
    View nearby_list_diqu;
    /**
     * A value of 0, which is also the default when the extra is absent, hides the region row in
     * the form. Any other value shows it.
     */
    int isnearbysxiangqing;
    String url;
    LinearLayout lin_region;
    /**
     * Shop choices for the region picker. The list is reused and cleared before each fetch.
     */
    List<ItemBean> timestring=new ArrayList<>();

    /**
     * Must be called before the fragment reaches onActivityCreated, which binds every text field
     * from this model.
     */
    public void xiangQingValue(NearbyYuYueModel model){
        this.model=model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nearbyscours_vertical_fragment, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The ids come from the host activity's intent, not from this fragment's arguments. Every
        // fragment in the same activity therefore sees the same shop_id and goods_id.
        Bundle bundle = context.getIntent().getExtras();
        isnearbysxiangqing = bundle.getInt("isnearbysxiangqing", 0);
        shop_id = bundle.getString("shop_id");
        goods_id = bundle.getString("goods_id");

        // The form view is inflated once per activity creation and reused by every yuyue call.
        // Typed name and phone therefore persist between openings of the popup.
        nearby_list_diqu = LayoutInflater.from(context).inflate(R.layout.nearbys_xiangqing_tankuang, null);
        name = (EditText) nearby_list_diqu.findViewById(R.id.parent_name);
        tel = (EditText) nearby_list_diqu.findViewById(R.id.tel);
        txt_region = (TextView) nearby_list_diqu.findViewById(R.id.txt_region);

        lin_region= (LinearLayout) nearby_list_diqu.findViewById(R.id.lin_region);
        if (isnearbysxiangqing==0){
            lin_region.setVisibility(View.GONE);
        }else {
            lin_region.setVisibility(View.VISIBLE);
        }
        // init binds the views from rootView, so it must run before any setText below.
        init();
        ImageLoader.getInstance().displayImage(model.getDefault_image(), img_shop);
        txt_title.setText(model.getGoods_name());
        txt_price.setText("¥" + model.getPrice());
        txt_address.setText(model.getAddress());
        course_type.setText(model.getCourse_type());
        // The age range is joined with a dash and a suffix. For example, min 3 and max 6 give
        // "3—6岁".
        age.setText(model.getMin_age() + "—" + model.getMax_age() + "岁");
        period.setText(model.getPeriod_num() + "节");
        teach.setText(model.getTeach_duration() + "分/节");
        student.setText(model.getStudent_num() + "人");

        numact.setText(model.getNumact());
        numcourse.setText(model.getNumcourse());
        reservationnum.setText(model.getReservationnun());

        list_gift = (ListView) rootView.findViewById(R.id.list_gift);
        // The gift list gets an adapter only when the model has gifts. Tapping any gift opens the
        // same reservation form as the post button.
        if (model.getGifts() != null) {
            GiftAdapter adapter = new GiftAdapter(context, model.getGifts());
            list_gift.setAdapter(adapter);

            list_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    yuyue();
                }
            });
        }


        // These ids are looked up in the host activity's layout, not in rootView, so that layout
        // must contain post, txt_pinglun and info.
        context.findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yuyue();
            }
        });
        context.findViewById(R.id.txt_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, NearbysPingJiaActivity.class);
                intent.putExtra("shop_id",shop_id);
                intent.putExtra("goods_id",goods_id);
                intent.putExtra("title","课程评价");
                // The review screen receives both ids and a fixed title, and is started for a
                // result with request code 10010.
                startActivityForResult(intent,10010);
            }
        });

        context.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {//电话
            @Override
            public void onClick(View v) {
                CommonUtil.callTel(model.getTel(), context);
            }
        });
        // Geocodes the course address and, on success, opens the map screen at the returned
        // coordinates. A progress dialog covers the request.
        rootView.findViewById(R.id.lrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.abc_slide_in_top);
                dialog.show();
                try {

                    // The address is URL-encoded as UTF-8 and appended to the geocoder base URL.
                    // UTF-8 is a charset every Java platform must support, so the catch below is
                    // not expected to run.
                    String url = SiteUrl.BAIDU_GEOCODER + URLEncoder.encode(model.getAddress(), "UTF-8");
                    Http.get(context, url, new JsonDataInvoker() {
                        @Override
                        public void onError(Context context) {
                            ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                            dialog.dismiss();
                        }

                        @Override
                        public void invoke(JSONObject jsonObject) throws JSONException {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            // A status of "0" is treated as success. The result.location lat and
                            // lng are parsed to doubles, for example "31.23" becomes 31.23, and
                            // passed to the map screen with the address. Any other status shows a
                            // toast.
                            if (jsonObject.get("status").toString().equals("0")) {
                                JSONObject jsonObject1 = (JSONObject) jsonObject.get("result");
                                JSONObject jsonObject2 = (JSONObject) jsonObject1.get("location");
                                intent.putExtra("lat", Double.parseDouble(jsonObject2.get("lat").toString()));
                                intent.putExtra("lng", Double.parseDouble(jsonObject2.get("lng").toString()));
                                intent.putExtra("address", model.getAddress());
                                GOTO.execute(context, PositionMapUI.class, intent);

                            } else {
                                ToastUtil.show(context, "此地址可能不在地球上！", Toast.LENGTH_LONG);
                            }

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void yuyue() {


        // A user who is not logged in is sent to ShouJiUI with a null login-back target. The
        // method returns so no form is shown.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(null);
          GOTO.execute(context, ShouJiUI.class);
           return;
        }
        FormBody.Builder formBody = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        String url = "https://www.hahaertong.com/index.php?app=mmember&act=load_member_info";
        // The profile request runs asynchronously while the popup opens immediately below, so the
        // fields fill in only when the response arrives. phone_tel is preferred over phone_mob. A
        // null or empty value leaves the field as it was.
        Http.post(context, url, formBody, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject jsonObject) throws JSONException {
                String name1 = CommonUtil.getProString(jsonObject, "real_name");
                String tel1 = CommonUtil.getProString(jsonObject, "phone_mob");
                String tel2=CommonUtil.getProString(jsonObject, "phone_tel");
                if (tel2 != null && !tel2.equals("")){
                    tel.setText(tel2);
                }else if (tel1!=null&&!tel1.equals("")){
                    tel.setText(tel1);
                }


                if (name1 != null && !name1.equals("")) {
                    name.setText(name1);
                }
            }
        });
        // A new full-screen PopupWindow is created on every call, wrapping the shared form view. A
        // background drawable, here fully transparent, is needed for outside touches to dismiss a
        // PopupWindow.
        window = new PopupWindow(nearby_list_diqu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        window.setBackgroundDrawable(colorDrawable);
        window.setAnimationStyle(R.style.Base_TextAppearance_AppCompat_Title_Inverse);
        window.showAtLocation(nearby_list_diqu, Gravity.BOTTOM, 0, 0);
        // Tapping the view element inside the form closes the popup.
        nearby_list_diqu.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                window.dismiss();
            }
        });

        // The listeners are set again on each yuyue call. setOnClickListener replaces the previous
        // listener, so they do not stack.
        txt_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CustomProgressDialog diqudialog= new CustomProgressDialog(context,"提交中",R.anim.abc_slide_in_top);
                diqudialog.show();
                String region="http://www.hahaertong.com/index.php?app=store_api&act=select_shop&id="+goods_id;
                Http.get(context, region, new JsonDataInvoker() {
                    @Override
                    public void onError(Context context) {
                       diqudialog.dismiss();
                    }
                    @Override
                    public void invoke(JSONObject jsonObject) throws JSONException {
                        diqudialog.dismiss();
                        // The list is cleared first so repeated taps do not duplicate shops. Each
                        // top-level key's value is parsed as a shop object with shop_name and
                        // shop_id, in the order JSONObject.keys returns them.
                        timestring.clear();
                        Iterator<?> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            JSONObject json = new JSONObject(jsonObject.getString(key));//所有学校
                            ItemBean itemBean = new ItemBean();
                            itemBean.setName(json.getString("shop_name"));
                            itemBean.setId(json.getString("shop_id"));
                            timestring.add(itemBean);
                        }
                        showFilter(timestring, new FilterDialog.OnFilterItemClickListener() {
                            @Override
                            public void onClick(ItemBean item) {
                                txt_region.setText(item.getName());

                                // Choosing a shop overwrites the shop_id taken from the intent.
                                // That value goes into the reservation URL.
                                shop_id=item.getId();

                            }

                            @Override
                            public int getIcon() {
                                return R.id.listMode;
                            }

                            @Override
                            public int paddingTop() {
                                return 0;
                            }
                        });

                    }
                });
            }
        });
        nearby_list_diqu.findViewById(R.id.txtpost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkman = name.getText().toString();
                String mobile = tel.getText().toString();
                // Checks run in order: name non-empty, phone exactly 11 characters, shop_id set. A
                // 10-character phone such as "1380000000" is rejected. shop_id may already hold
                // the intent value, so the region check fails only when the intent had none and no
                // shop was picked.
                if (linkman.equals("")) {
                    ToastUtil.show(context, "请填写姓名", Toast.LENGTH_LONG);
                    return;
                }
                if (mobile.length() !=11) {
                    ToastUtil.show(context, "请输入11手机号", Toast.LENGTH_LONG);
                    return;
                }
                if (shop_id==null){
                    ToastUtil.show(context, "请选择地区", Toast.LENGTH_LONG);
                    return;
                }
                UserAuthentication authentication = AuthenticationContext.getUserAuthentication();
                FormBody.Builder formBody = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                // The body carries the auth token params plus user_id, linkman and phone_mob.
                // goods_id and shop_id travel in the query string instead.
                formBody.add("user_id", authentication.getUserId());
                formBody.add("linkman", linkman);
                formBody.add("phone_mob", mobile);
                final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.abc_slide_in_top);
                dialog.show();
                OkHttpUtils
                        .post("https://www.hahaertong.com/index.php?app=reservation&act=app_post&client_type=APP&id="+goods_id+"&shop_id="+shop_id)
                        .tag(this)
                        .requestBody(formBody.build())
                        .execute(new BeanCallBack<String>() {
                            @Override
                            public void onError(Call call, okhttp3.Response response, Exception e) {
                                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(String s, Call call, okhttp3.Response response) {
                                // Any successful HTTP response closes the form before parsing.
                                // Status "success" opens JoinSuccessActivity with the course
                                // string under "successlist". Another status shows the server's
                                // msg. A body without a status key shows nothing.
                                window.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);

                                    if (jsonObject.has("status")) {
                                        if (jsonObject.get("status").equals("success")) {//报名成功
                                            Intent intent=new Intent();
                                            intent.putExtra("successlist",CommonUtil.getProString(jsonObject,"course"));
                                            GOTO.execute(context, JoinSuccessActivity.class,intent);
                                        } else {//抛提示错误
                                            ToastUtil.show(context, CommonUtil.getProString(jsonObject, "msg"), Toast.LENGTH_LONG);
                                        }
                                    }

                                    dialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });
    }
    /**
     * Opens a FilterDialog over the given items using the tickets_list_date layout. The listener
     * receives the tapped ItemBean.
     */
    public void showFilter(List<ItemBean> items, FilterDialog.OnFilterItemClickListener listener) {
        FilterDialog searchDialog =
                new FilterDialog(getActivity(),
                        R.layout.tickets_list_date, items, listener, false, null, 0);
        searchDialog.show();
    }
    /**
     * Binds the detail views from rootView, so it needs onCreateView to have run. Some TextViews
     * use ids whose names differ from their field names, such as course_type and age.
     */
    private void init() {
        img_shop = (ImageView) rootView.findViewById(R.id.img_shop);
        txt_title = (TextView) rootView.findViewById(R.id.txt_title);
        txt_price = (TextView) rootView.findViewById(R.id.txt_price);
        course_type = (TextView) rootView.findViewById(R.id.split_action_bar);
        txt_address = (TextView) rootView.findViewById(R.id.txt_address);
        age = (TextView) rootView.findViewById(R.id.action_text);
        period = (TextView) rootView.findViewById(R.id.period);
        teach = (TextView) rootView.findViewById(R.id.teach);
        student = (TextView) rootView.findViewById(R.id.student);
        numact = (TextView) rootView.findViewById(R.id.numact);
        numcourse = (TextView) rootView.findViewById(R.id.numcourse);
        reservationnum = (TextView) rootView.findViewById(R.id.reservationnum);


    }



}
