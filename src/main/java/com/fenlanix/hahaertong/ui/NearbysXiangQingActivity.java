/*
 * Shows the detail page of one shop whose id arrives as the "id" intent extra. jiazai fetches the
 * shop JSON, parses it into a NearbysXiangQingModel, and fills a header view and two lists
 * (activities and courses, then recommendations), wiring the follow, share, call, review, album,
 * introduction, map and reservation actions. yuyue shows a bottom popup that jiazai inflated,
 * fills it from the member profile and posts a reservation. The view fields are assigned inside
 * the jiazai callback, so yuyue and the follow handler depend on at least one successful load.
 * Returning from any started activity sets first to 2 and reloads the page.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.CousultAdapter;
import com.fenlanix.hahaertong.adapter.GiftAdapter;
import com.fenlanix.hahaertong.adapter.NearbysXiangQingAdapter;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 附近，详情
public class NearbysXiangQingActivity extends Activity {
    /**
     * The activity itself, kept in a field so the anonymous listeners and HTTP callbacks can start
     * activities and show toasts.
     */
    Activity context;
    TextView textView1;
    ListView xiangqing_list;// 详细信息列表
    ListView tuijian_list;// 推荐列表
    ScrollView scroll;
    /**
     * Reservation popup created in yuyue; kept in a field so the overlay tap and the submit
     * callback can dismiss it.
     */
    PopupWindow window;
    TextView shopadress;// 店铺地址
    ImageView img_logo;// 店铺图标
    TextView shopName;// 店铺名字
    RatingBar ratingbarId; // 星级
    ListView listview;// 评论列表
    ListView list_gift;
    TextView txt_num;// 店铺评论数量
    TextView img_guanzhu;// 关注
    TextView txt_adrres;// 店铺详细地址
    TextView txt_liulan;// 店铺浏览数量
    TextView txt_yuyue;// 店铺预约数量
    TextView txt_pingfen;// 店铺平分
    /**
     * The name and tel fields live in the popup layout; yuyue prefills them from the member
     * profile and reads them back on submit.
     */
    EditText name;// 姓名
    EditText tel; // 电话
    /**
     * Popup content, inflated again on each load; yuyue needs it, so yuyue can only work after
     * jiazai has succeeded once.
     */
    View nearby_list_diqu;
    /**
     * Stays 1 until onActivityResult sets it to 2, so the list header is attached only on the
     * first load.
     */
    int first = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_xiangqing_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);

        CommonUtil.back(this);

        textView1 = (TextView) findViewById(R.id.textView1);
        xiangqing_list = (ListView) findViewById(R.id.xiangqing_list);
        scroll = (ScrollView) findViewById(R.id.scroll);
        tuijian_list = (ListView) findViewById(R.id.tuijian_list);

        jiazai();
    }

    /**
     * 加载数据
     */
    private void jiazai() {
        // The shop id comes from the "id" string extra, so the starting intent must carry extras
        // or getExtras() returns null here.
        String url = "http://www.shopsite.example/index.php?app=store_api&act=get_shopact&client_type=APP&" +
                "shop_id=" + getIntent().getExtras().getString("id");
        // user_id is appended only for a logged-in user. The callback tolerates a missing favor
        // value by leaving the follow label unchanged.
        if (AuthenticationContext.isAuthenticated()) {
            UserAuthentication userAuthentication = AuthenticationContext.getUserAuthentication();
            url += "&user_id=" + userAuthentication.getUserId();
        }
        // The spinner is dismissed on both the error path and the success path.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
        dialog.show();
        Http.get(context, url, new JsonDataInvoker() {
            @Override
            public void onError( Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject object) throws JSONException {
                // The header is inflated fresh for each response. Fields looked up through view
                // belong to the header; ratingbarId, listview, txt_num and txt_pingfen are looked
                // up in the activity's own content instead.
                View view = LayoutInflater.from(context).inflate(R.layout.nearbys_xiangqing_activity_head, null);
                shopadress = (TextView) view.findViewById(R.id.shopadress);
                img_logo = (ImageView) view.findViewById(R.id.img_logo);
                shopName = (TextView) view.findViewById(R.id.shopName);
                ratingbarId = (RatingBar) findViewById(R.id.ratingbarId);
                listview = (ListView) findViewById(R.id.list);
                txt_num = (TextView) findViewById(R.id.txt_num);
                img_guanzhu = (TextView) view.findViewById(R.id.img_guanzhu);
                txt_adrres = (TextView) view.findViewById(R.id.txt_adrres);
                txt_liulan = (TextView) view.findViewById(R.id.txt_liulan);
                txt_yuyue = (TextView) view.findViewById(R.id.txt_yuyue);
                txt_pingfen = (TextView) findViewById(R.id.txt_pingfen);
                list_gift = (ListView) view.findViewById(R.id.list_gift);
                // Dismissed before parsing begins, so a JSONException thrown by the parse below
                // does not leave the spinner on screen.
                dialog.dismiss();
                final NearbysXiangQingModel model = new NearbysXiangQingModel();
                model.parseJson(object);
                //评论
                if (model.getShopreview() != null) {
                    // The count label is updated only when there is at least one review; otherwise
                    // the layout's text stays as it is.
                    if(model.getShopreview().size()!=0){
                        txt_num.setText("店铺评价(" + model.getShopreview().size() + ")");
                    }
                    ArrayList<com.fenlanix.hahaertong.modle.CousultModle> lists = new ArrayList<com.fenlanix.hahaertong.modle.CousultModle>();
                    //评论的
                    if (model.getShopreview().size() > 2) {
                        lists.add(model.getShopreview().get(0));
                        lists.add(model.getShopreview().get(1));
                        findViewById(R.id.rel_pinglun).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                // Passing the model as an extra compiles only because
                                // NearbysXiangQingModel is Serializable or Parcelable.
                                // NearbysGengDuoActivity uses the "type" value "pinglun" to show
                                // reviews.
                                intent.putExtra("gengduo", model);
                                intent.putExtra("title", "评论详情");
                                intent.putExtra("type", "pinglun");
                                GOTO.execute(context, NearbysGengDuoActivity.class, intent);
                            }
                        });
                    } else {
                        findViewById(R.id.txt_genduo).setVisibility(View.GONE);
                        lists.addAll(model.getShopreview());
                    }
                    CousultAdapter consultAdapter = new CousultAdapter(context, lists);
                    listview.setAdapter(consultAdapter);
                } else {
                    findViewById(R.id.rel_pinglun).setVisibility(View.GONE);
                }
                //预约礼物
                if (model.getGifts() != null) {
                    GiftAdapter adapter = new GiftAdapter(context, model.getGifts());
                    list_gift.setAdapter(adapter);
                    // Tapping any gift opens the same reservation popup as the post button, for
                    // this shop's id.
                    list_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            yuyue(model.getShop_id());
                        }
                    });
                }
                if (model.getFavor() != null) {
                    // The favor value "false" means not followed. Any other non-null value is
                    // treated as followed.
                    if (model.getFavor().equals("false")) {
                        img_guanzhu.setText("加关注");
                    } else {
                        img_guanzhu.setText("已关注");
                    }
                }
                // Pageviews are parsed as an int, so a non-numeric value throws
                // NumberFormatException. The display is capped: 99999 is shown as is, 123456 shows
                // as "100000+".
                int liulan = Integer.parseInt(model.getPageviews());
                if (liulan < 100000) {
                    txt_liulan.setText(liulan + "");
                } else {
                    txt_liulan.setText("100000+");
                }
                txt_yuyue.setText(model.getAllreservation());
                txt_adrres.setText(model.getAddress());
                // The default brand image stands in when the logo URL is empty or fails to load.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.brand_img_default)
                        .showImageOnFail(R.drawable.brand_img_default)
                        .build();
                ImageLoader.getInstance().displayImage(model.getStore_logo(), img_logo, options);

                // The reservation popup content is built here rather than in yuyue, so name and
                // tel refer to this instance until the next load replaces it.
                nearby_list_diqu = LayoutInflater.from(context).inflate(R.layout.nearbys_xiangqing_tankuang, null);

                name = (EditText) nearby_list_diqu.findViewById(R.id.parent_name);
                tel = (EditText) nearby_list_diqu.findViewById(R.id.tel);
                LinearLayout lin_region = (LinearLayout) nearby_list_diqu.findViewById(R.id.lin_region);
                // The region row of this shared popup layout is hidden for shop reservations.
                lin_region.setVisibility(View.GONE);

                //预约
                findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yuyue(model.getShop_id());

                    }
                });
                //分享
                findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the text "这个店铺不错：Store(Shop)", with the address as the
                        // description, the mobile shop page URL for this shop id, and the logo.
                        ShareUtil.share(context, "这个店铺不错：" + model.getStore_name() + "(" + model.getShop_name() + ")", model.getAddress(), "http://www.shopsite.example/mobile/index.php?app=shopinfo&shop_id=" + model.getShop_id(), model.getStore_logo(), null);
                    }
                });
                //评论
                findViewById(R.id.txt_pinglun).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NearbysPingJiaActivity.class);
                        intent.putExtra("shop_id", model.getShop_id());
                        intent.putExtra("title", "店铺评价");
                        // onActivityResult ignores the request code and result, so coming back
                        // from the review screen always reloads the page.
                        startActivityForResult(intent, 10086);

                    }
                });
                //电话
                findViewById(R.id.txt_dianhua).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.callTel(model.getTel(), context);
                    }
                });
                view.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.callTel(model.getTel(), context);
                    }
                });
                //根据id是否为0判断是否有店铺介绍
                if (model.getStore_id().equals("0") || model.getStore_id().equals("")) {
                    txt_pingfen.setText("店铺评分");
                    findViewById(R.id.img_gen).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.lin_jieshao).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("id", model.getStore_id());
                            GOTO.execute(context, NearbysIntroduceActivity.class, intent);
                        }
                    });
                }
                //内部相册
                if (model.getShopimage() != null) {
                    TextView img_num = (TextView) findViewById(R.id.img_num);
                    // The label shows the image count, for example 7 images give "7张". The whole
                    // model is passed to the photo screen.
                    int size = model.getShopimage().size();
                    img_num.setText(size + "张");
                    findViewById(R.id.lin_xiangce).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("gengduo", model);
                            GOTO.execute(context, NearbysPhotoActivity.class, intent);
                        }
                    });
                } else {
                    findViewById(R.id.lin_xiangce).setVisibility(View.GONE);
                }

                //地址跳转百度地图
                view.findViewById(R.id.txt_adrres).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local dialog shadows the outer loading dialog and belongs only to
                        // this geocoding request.
                        final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
                        dialog.show();
                        try {
                            // The address is URL-encoded as UTF-8 and appended to the geocoder
                            // base URL. Java guarantees UTF-8 support, so the catch below does not
                            // fire for this charset.
                            String url = SiteUrl.BAIDU_GEOCODER + URLEncoder.encode(model.getAddress(), "UTF-8");
                            Http.get(context, url, new JsonDataInvoker() {
                                @Override
                                public void onError(Context context ) {
                                    ToastUtil.show(context, "网络中断，请稍后再试", 1);
                                    dialog.dismiss();
                                }

                                @Override
                                public void invoke(JSONObject object) throws JSONException {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    // Status "0" means the address was resolved. result.location
                                    // lat and lng are parsed to doubles and passed with the
                                    // address to PositionMapUI. Any other status only shows a
                                    // toast.
                                    if (object.get("status").toString().equals("0")) {
                                        JSONObject result = (JSONObject) object.get("result");
                                        JSONObject location = (JSONObject) result.get("location");
                                        intent.putExtra("lat", Double.parseDouble(location.get("lat").toString()));
                                        intent.putExtra("lng", Double.parseDouble(location.get("lng").toString()));
                                        intent.putExtra("address", model.getAddress());
                                        GOTO.execute(context, PositionMapUI.class, intent);
                                    } else {
                                        ToastUtil.show(context, "此地址可能不在地球上！", 1);
                                    }
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                    }
                });
                //	关注
                img_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a login, this activity is registered as the return target and
                        // the phone login screen opens. Nothing is sent.
                        if (!AuthenticationContext.isAuthenticated()) {
                            HistoryActivityStack.setLoginBack(NearbysXiangQingActivity.class);
                            GOTO.execute(context, ShouJiUI.class, new Intent(), true);
                            return;
                        }
                        UserAuthentication userAuthentication = AuthenticationContext.getUserAuthentication();
                        // One endpoint both follows and unfollows: the user id, username, shop id
                        // and token are sent, and the server's status text decides which happened.
                        String url = "http://www.shopsite.example/index.php?app=store_api&act=add_shop&user_id=" +
                                userAuthentication.getUserId();
                        url += "&username=" + userAuthentication.getUsername();
                        url += "&id=" + model.getShop_id();
                        url += "&token=" + userAuthentication.getToken();
                        Http.get(context, url, new JsonDataInvoker() {
                            @Override
                            public void invoke(JSONObject object) throws JSONException {
                                if (object.has("status")) {
                                    String status = CommonUtil.getProString(object, "status");
                                    // Status text is compared literally. A successful follow adds
                                    // one to the number in txt_yuyue and a successful unfollow
                                    // subtracts one, for example "12" becomes "13" or "11". Any
                                    // other status is only toasted.
                                    if (status.equals("关注成功")) {
                                        img_guanzhu.setText("已关注");
                                        int num = Integer.parseInt(txt_yuyue.getText().toString()) + 1;
                                        txt_yuyue.setText(num + "");
                                    } else if (status.equals("取消关注成功")) {
                                        img_guanzhu.setText("加关注");
                                        int num = Integer.parseInt(txt_yuyue.getText().toString()) - 1;
                                        txt_yuyue.setText(num + "");
                                    }
                                    ToastUtil.show(context, status, 1);
                                } else {
                                    // A reply without status is reported through its "error"
                                    // field.
                                    ToastUtil.show(context, CommonUtil.getProString(object, "error"), 1);
                                }
                            }
                        });

                    }
                });
                // avgsort is halved and truncated to whole stars, so "7.8" gives 3.9 and then 3
                // stars. A missing avgsort gives 0 stars.
                int star = 0;
                if (model.getAvgsort() != null) {
                    star = (int) (Float.parseFloat(model.getAvgsort()) / 2);
                }
                ratingbarId.setRating(star);
                // The title is the store name alone when the shop name is empty, otherwise
                // "Store(Shop)".
                if (model.getShop_name().equals("")) {
                    textView1.setText(model.getStore_name());
                } else {
                    textView1.setText(model.getStore_name() + "(" + model.getShop_name() + ")");
                }

                shopName.setText(model.getStore_name());
                // The shop name appears in parentheses under the header name and is hidden when
                // empty.
                if ((!model.getShop_name().equals("")) && (model.getShop_name() != null)) {
                    shopadress.setText("(" + model.getShop_name() + ")");
                } else {
                    shopadress.setVisibility(View.GONE);
                }

                // Reloads run with first set to 2, so the header is attached once rather than
                // stacking another copy on each reload.
                if (first == 1) {
                    xiangqing_list.addHeaderView(view);
                }
                // Builds one flat list for the adapter. Each section starts with a marker entry
                // holding the title and a fixed type string, followed by its items. For example, 4
                // activities give the marker with isnum "1" plus the first 2 items, while 2
                // activities give the marker with isnum "0" plus both.
                ArrayList<NearbysXiangQingModel.Shop_act> shop_acts = new ArrayList<NearbysXiangQingModel.Shop_act>();
                if (model.getShop_act() != null) {
                    NearbysXiangQingModel.Shop_act source = new NearbysXiangQingModel.Shop_act();
                    source.setGoods_name("活动");
                    source.setType("真他妈是sb");
                    if (model.getShop_act().size() > 2) {
                        source.setIsnum("1");
                        shop_acts.add(source);
                        shop_acts.add(model.getShop_act().get(0));
                        shop_acts.add(model.getShop_act().get(1));

                    } else {
                        source.setIsnum("0");
                        shop_acts.add(source);
                        shop_acts.addAll(model.getShop_act());
                    }

                }
                // Courses and services follow the activities in the same list, using the same
                // marker rule: more than two items means isnum "1" and only the first two items.
                if (model.getShop_edu() != null) {
                    NearbysXiangQingModel.Shop_act source = new NearbysXiangQingModel.Shop_act();
                    source.setGoods_name("课程/服务");
                    source.setType("真他妈是sb");
                    if (model.getShop_edu().size() > 2) {
                        source.setIsnum("1");
                        shop_acts.add(source);
                        shop_acts.add(model.getShop_edu().get(0));
                        shop_acts.add(model.getShop_edu().get(1));

                    } else {
                        source.setIsnum("0");
                        shop_acts.add(source);
                        shop_acts.addAll(model.getShop_edu());
                    }

                }

                // Both adapters get the same model and the "Store(Shop)" title; only the item
                // lists differ.
                NearbysXiangQingAdapter adapter = new NearbysXiangQingAdapter(context, shop_acts, model, model.getStore_name() + "(" + model.getShop_name() + ")", 0);


                xiangqing_list.setAdapter(adapter);
                //推荐
                ArrayList<NearbysXiangQingModel.Shop_act> shopstuijian = new ArrayList<NearbysXiangQingModel.Shop_act>();
                // Recommendations always use isnum "0" and list every item. When there are none,
                // the list stays empty and the adapter gets no rows.
                if (model.getShopstuijian() != null) {
                    NearbysXiangQingModel.Shop_act sharp = new NearbysXiangQingModel.Shop_act();
                    sharp.setGoods_name("你可能还感兴趣");
                    sharp.setType("真他妈是sb");
                    sharp.setIsnum("0");
                    shopstuijian.add(sharp);
                    shopstuijian.addAll(model.getShopstuijian());
                }

                NearbysXiangQingAdapter adapter1 = new NearbysXiangQingAdapter(context, shopstuijian, model, model.getStore_name() + "(" + model.getShop_name() + ")", 0);
                tuijian_list.setAdapter(adapter1);
                // Runs after the adapters are set, so the page opens at its top once the lists are
                // filled.
                scroll.scrollTo(0, 0);
                scroll.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * 预约提交弹框
     */
    private void yuyue(final String id) {

        // Same login guard as the follow button: redirect to login and show no popup.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(NearbysXiangQingActivity.class);
            GOTO.execute(context, ShouJiUI.class, new Intent(), true);
            return;
        }

        // Token parameters for the profile request; the submit handler builds a separate body.
        final FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

        // The profile arrives asynchronously, so the popup may already be visible when the fields
        // are filled. A landline number is preferred over the mobile number, and empty values
        // leave the fields as they are.
        Http.post(context, "http://www.shopsite.example/index.php?app=mmember&act=load_member_info", body, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject object) throws JSONException {
                String par_nam = CommonUtil.getProString(object, "real_name");//姓名
                String mobile = CommonUtil.getProString(object, "phone_mob");//手机
                String phone_tel = CommonUtil.getProString(object, "phone_tel");//座机
                if (phone_tel != null && !phone_tel.equals("")) {
                    tel.setText(phone_tel);
                } else if (mobile != null && !mobile.equals("")) {
                    tel.setText(mobile);
                }
                if (par_nam != null && !par_nam.equals("")) {
                    name.setText(par_nam);
                }


            }
        });


        // A full-screen popup. The transparent background drawable is what lets
        // setOutsideTouchable dismiss it on older Android versions.
        window = new PopupWindow(nearby_list_diqu, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 聚焦
        window.setFocusable(true);
        // 设置允许在外点击消失
        window.setOutsideTouchable(true);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        // 在底部弹出
        window.showAtLocation(nearby_list_diqu, Gravity.BOTTOM, 0, 0);

        // Tapping the overlay area closes the popup without submitting.
        nearby_list_diqu.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Validation happens before anything is sent. The name must be non-empty and the phone
        // must be exactly 11 characters, so "1381234567" (10 characters) is rejected with a toast.
        nearby_list_diqu.findViewById(R.id.txtpost).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String parent_name = name.getText().toString();//姓名
                String parent_tel = tel.getText().toString();//电话
                if (parent_name.equals("")) {
                    ToastUtil.show(context, "请填写姓名", 1);
                    return;
                }
                if (parent_tel.length() != 11) {
                    ToastUtil.show(context, "请输入11手机号", 1);
                    return;
                }

                UserAuthentication userAuthentication = AuthenticationContext.getUserAuthentication();
                // A fresh token body is built for each submit, with user_id, parent_name and tel
                // added. The shop id travels in the query string instead.
                FormBody.Builder body1 = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                body1.add("user_id", userAuthentication.getUserId());
                body1.add("parent_name", parent_name);
                body1.add("tel", parent_tel);
                final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
                dialog.show();

                OkHttpUtils.post("http://www.shopsite.example/index.php?app=mreservation&act=shopreser&client_type=APP&id=" + id)
                        .tag(this)
                        .requestBody(body1.build())    //  上传的参数
                        .execute(new BeanCallBack<String>() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // The popup closes as soon as a reply arrives. Status "success"
                                // opens JoinSuccessActivity with the "course" text; any other
                                // status shows "msg". A reply without status shows nothing.
                                window.dismiss();
                                try {
                                    JSONObject object = new JSONObject(s);
                                    if (object.has("status")) {
                                        if (object.get("status").equals("success")) {
                                            Intent intent = new Intent();
                                            intent.putExtra("successlist", CommonUtil.getProString(object, "course"));

                                            GOTO.execute(context, JoinSuccessActivity.class, intent);
                                        } else {
                                            ToastUtil.show(context, CommonUtil.getProString(object, "msg"), 1);
                                        }
                                    }
                                    // The spinner is dismissed only after the parse completes
                                    // without a JSONException.
                                    dialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the next load as a reload so jiazai does not add a second header, then refreshes
        // every section of the page.
        first=2;
        jiazai();
    }
}
