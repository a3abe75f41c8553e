/*
 * Shows a full-height dialog where the user enters a recipient's mobile number, name and street
 * address, picks a region in three dependent steps (province, then city, then zone), and toggles
 * whether the address is the default. The inner UI class binds the views and click handlers. Each
 * region step fetches a JSON list through DataContext, parse turns it into parallel id and name
 * arrays, and showSelector offers those names in an AlertDialog. save validates the fields and
 * posts them with the user's token parameters. On status "1" it passes an AddressBean, completed
 * with the returned address id, to OnAddressAdded and closes the dialog.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.AddressBean;
import com.fenlanix.hahaertong.ui.TicketsPayActivity;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressFormDialog extends Dialog {
    /**
     * Holds "0" or "1". The default-address image in UI flips it, and save sends it as is_default
     * and copies it into the bean.
     */
    String isdefault="0";
    /**
     * The host Activity is used for toasts, progress and selector dialogs, window metrics, and the
     * back-key navigation.
     */
    Activity context;
    OnAddressAdded mOnAddressAdded;

    public AddressFormDialog(Activity context, OnAddressAdded mOnAddressAdded) {
        super(context, R.style.Base_DialogWindowTitle_AppCompat);
        this.context = context;

        this.mOnAddressAdded = mOnAddressAdded;
    }

    /**
     * Created in onCreate. save and every region handler read its fields, so save cannot run
     * before onCreate.
     */
    UI ui;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_template_custom_big);
        // Sizes the window to the space below the status bar, e.g. 1920 - 72 = 1848 pixels. A
        // result of 0 falls back to -1 (match parent), which is also the width.
        int height = getScreenHeight(context) - getStatusBarHeight(context);
        Window window = getWindow();
        window.setLayout(-1, height == 0 ? -1 : height);

        // UI's field initializers call findViewById, so it must be built after setContentView or
        // every view would be null.
        ui = new UI();
        // Tapping this view closes the dialog without saving anything.
        findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static int getScreenHeight(Activity mAct) {
        DisplayMetrics dm = new DisplayMetrics();
        mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status bar dimension by name. If it is not found the id is 0 and
        // the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns. A 10-digit
     * number like "1380013800" fails the length check. Province and city are not checked directly,
     * because a zone id is only set after both have been chosen.
     */
    public void save() {
        String mobile = ui.mobile.getText().toString();
        String consignee = ui.consignee.getText().toString();
        String zoneId = ui.zoneId;
        String address = ui.address.getText().toString();
        String provinceStr = ui.province.getText().toString();
        String zoneStr = ui.zone.getText().toString();
        String cityStr = ui.city.getText().toString();
        if (mobile == null || mobile.equals("") || mobile.length() != 11) {
            ToastUtil.show(context, "请填写电话", Toast.LENGTH_LONG);
            return;
        }
        if (zoneId == null || zoneId.equals("")) {
            ToastUtil.show(context, "请选择地区", Toast.LENGTH_LONG);
            return;
        }
        if (consignee == null || consignee.equals("")) {
            ToastUtil.show(context, "请填写收货人", Toast.LENGTH_LONG);
            return;
        }
        if (address == null || address.equals("")) {
            ToastUtil.show(context, "请填写地址", Toast.LENGTH_LONG);
            return;
        }
        // Starts from the builder carrying the user's token parameters and appends the five
        // address fields to it.
        FormBody.Builder formBody = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        formBody.add("consignee", consignee);
        formBody.add("zone", zoneId);
        formBody.add("address", address);
        formBody.add("phone_mob", mobile);
        formBody.add("is_default", isdefault);
        // The bean is filled before the request so the callback only has to add the server's id.
        // The region name is the three displayed names joined by single spaces, e.g. "A B C".
        final AddressBean bean=new AddressBean();
        bean.setRegionName(provinceStr + " " + cityStr + " " + zoneStr);
        bean.setAddress(address);
        bean.setMobile(mobile);
        bean.setConsignee(consignee);
        bean.setIsDefault(isdefault);
        // The callback dismisses this progress dialog first, whatever the status.
        final CustomProgressDialog dialog=new CustomProgressDialog(context,"保存中",R.anim.abc_slide_in_top);
        dialog.show();
        Http.post(context, "https://www.shop-app.example/index.php?app=mmember&act=add_address", formBody, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject data) throws JSONException {
                dialog.dismiss();
                // Only status "1" counts as success. Any other status leaves the form open with
                // its input so the user can correct it.
                if (data.getString("status").equals("1")) {
                    String addressid = data.getString("address_id");
                    bean.setAddressId(addressid);
                    mOnAddressAdded.onAdded(bean);
                    dismiss();
                } else {
                    ToastUtil.show(context, "信息填写错误，请检查", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * On the first back press (repeat count 0) this opens TicketsPayActivity with the host
     * activity's own intent. Returning false reports the key as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent srcIntent = context.getIntent();
            GOTO.execute(context, TicketsPayActivity.class, srcIntent, true);
        }
        return false;
    }

    /**
     * The field initializers run at construction, resolving views from the dialog's layout through
     * two R classes.
     */
    class UI {
        EditText mobile = (EditText) findViewById(com.fenlanix.hahaertong.ui.R.id.mobile);
        EditText consignee = (EditText) findViewById(R.id.search_bar);
        EditText address = (EditText) findViewById(R.id.action_image);
        /**
         * These ids stay null until a selector sets them. Choosing a higher level resets the lower
         * ones to null.
         */
        String zoneId;
        String provinceId;
        String cityId;
        TextView province = (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.province);
        TextView city = (TextView) findViewById(R.id.right);

        TextView zone = (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.zone);
        ImageView isDefault = (ImageView) findViewById(com.fenlanix.hahaertong.ui.R.id.is_default);

        /**
         * Wires the default toggle, the three region pickers and the save button.
         */
        UI() {
            isDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the string, for example "0" becomes "1" with the ticked image, and a
                    // second tap goes back to "0" with the unticked image.
                    if(isdefault.equals("0")) {
                        isdefault="1";
                        isDefault.setImageResource(com.fenlanix.hahaertong.ui.R.drawable.xuanzechuxingren_icon_gouxuan);
                    }else {
                        isdefault="0";
                        isDefault.setImageResource(com.fenlanix.hahaertong.ui.R.drawable.xuanzechuxingren_icon_weigouxuan);
                    }
                }
            });
            findViewById(com.fenlanix.hahaertong.ui.R.id.provinceWrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProvince();
                }
            });
            findViewById(R.id.right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCity();
            }
        });
            findViewById(com.fenlanix.hahaertong.ui.R.id.zoneWrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showZone();
                }
            });
            findViewById(com.fenlanix.hahaertong.ui.R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
        }

        /**
         * Picking a province clears the city and zone ids and texts, so a city or zone from the
         * previous province cannot reach save.
         */
        void showProvince() {
            final CustomProgressDialog dialog=new CustomProgressDialog(context,"加载中",R.anim.abc_slide_in_top);
            dialog.show();
            // region lists are cached for one year
            DataContext.getJson(context, SiteUrl.url().REGION_PROVINCES, 31536000L, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject data) throws JSONException {
                    dialog.dismiss();
                    showSelector("请选择省份", data, new SelectorCall() {
                        @Override
                        public void call(String id, String name) {
                            // Only provinceId is kept here. showCity needs it to build the city
                            // query.
                            provinceId = id;
                            province.setText(name);
                            cityId = null;
                            city.setText("");
                            zoneId = null;
                            zone.setText("");
                        }
                    });
                }
            });
        }

        /**
         * Refuses to open until a province is chosen. The province id is appended to the city list
         * URL as a province_id parameter.
         */
        void showCity() {
            if (provinceId == null) {
                ToastUtil.show(context, "请先选择省份", Toast.LENGTH_LONG);
                return;
            }
            final CustomProgressDialog dialog=new CustomProgressDialog(context,"加载中",R.anim.abc_slide_in_top);
            dialog.show();
            DataContext.getJson(context, SiteUrl.url().REGION_CITY + "&province_id=" + provinceId, 31536000L, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject data) throws JSONException {
                    dialog.dismiss();
                    showSelector("请选择城市", data, new SelectorCall() {
                        @Override
                        public void call(String id, String name) {
                            // A new city clears the zone, so zoneId always belongs to the shown
                            // city.
                            cityId = id;
                            city.setText(name);
                            zoneId = null;
                            zone.setText("");

                        }
                    });
                }
            });
        }

        /**
         * Refuses to open until a city is chosen, then appends its id to the zone list URL as a
         * city_id parameter.
         */
        void showZone() {
            if (cityId == null) {
                ToastUtil.show(context, "请先选择城市", Toast.LENGTH_LONG);
                return;
            }
            final CustomProgressDialog dialog=new CustomProgressDialog(context,"加载中",R.anim.abc_slide_in_top);
            dialog.show();
            DataContext.getJson(context, SiteUrl.url().REGION_ZONE + "&city_id=" + cityId, 31536000L, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject data) throws JSONException {
                    dialog.dismiss();
                    showSelector("请选择区", data, new SelectorCall() {
                        @Override
                        public void call(String id, String name) {
                            // Setting zoneId here is what lets save's region check pass.
                            zoneId = id;
                            zone.setText(name);
                        }
                    });
                }
            });
        }

    }

    /**
     * Receives the id and the display name of the row the user tapped.
     */
    interface SelectorCall {
        public void call(String id, String name);
    }

    /**
     * Row 0 of the parsed data holds the ids and row 1 the names, so the tapped index `which`
     * selects the matching pair from both.
     */
    public void showSelector(String title, JSONObject json, final SelectorCall selectorCall) throws JSONException {
        final String[][] data = parse(json);
        // parse has already shown the server's message
        if (data == null) {
            return;
        }
        final String[] values = data[1];
        final String[] ids = data[0];
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setItems(values, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectorCall.call(ids[which], values[which]);
                    }
                }).create().show();

    }

    /**
     * Success is judged only by whether a "done" key is present, not by its value. Each retval
     * entry gives a "name" and an "id", e.g. three entries yield ids {a,b,c} and names {x,y,z}. A
     * malformed entry stops the loop and leaves the later slots null, while both arrays keep the
     * full length.
     */
    public String[][] parse(JSONObject data) throws JSONException {
        if (data.has("done")) {
            JSONArray retval = data.getJSONArray("retval");
            int length = retval.length();
            String[] values = new String[length];
            String[] ids = new String[length];
            for (int i = 0; i < length; i++) {
                JSONObject o = null;
                try {
                    o = retval.getJSONObject(i);
                    values[i] = o.getString("name");
                    ids[i] = o.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // The rows allocated here are replaced by the filled ids and values arrays.
            String[][] rs = new String[2][length];
            rs[0] = ids;
            rs[1] = values;
            return rs;
        }
        // Without "done" the server's "msg" is shown and null is returned, which showSelector
        // treats as nothing to show.
        ToastUtil.show(context, data.getString("msg"), Toast.LENGTH_LONG);
        return null;
    }

    /**
     * Called once for each successful save, with the bean carrying the server-assigned address id.
     */
    public interface OnAddressAdded {
        public void onAdded(AddressBean bean);
    }


}
