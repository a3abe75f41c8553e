/*
 * Lets the user add a traveller or, when launched with a "user_id" extra, edit one. The form holds
 * name, sex, traveller type, birth date and ID number, and submits them as a POST form. Sex and
 * type are both picked from one full-screen popup list; its contents and target field switch on
 * leixing, which the tapped row sets before initData refills the list. Typing an 18-character ID
 * number fills birth date and sex from its digits, and a date dialog can set the birth date
 * directly. When the response's "error" is "1", the activity sets result code 102 and finishes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.PickerAdapter;
import com.fenlanix.hahaertong.modle.Pickers;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddChuXingRenActivity extends Activity {
    Activity context;
    TextView txt_title, txt_type, sexgroup, birthday;
    EditText eit_name, eit_num;
    LinearLayout sex, type;
    View pickers;
    PopupWindow window;
    PickerAdapter pickeradapter;
    private ListView pickerscrlllview;
    private ArrayList<Pickers> list;
    /**
     * Parallel arrays rebuilt by initData; index i of each forms one Pickers row.
     */
    private String[] name, id;
    /**
     * Holds the label of the row currently highlighted in the popup, for either sex or type; save
     * copies it into the field chosen by leixing.
     */
    String sex_txt = null;
    Intent intent;
    /**
     * Popup mode: 0 fills and targets the sex field, any other value the type field.
     */
    int leixing;
    /**
     * Submission gate: cleared when a request is sent and set again in the response callback, so
     * taps on submit before a response arrives send nothing.
     */
    boolean isfrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addchuxingren_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        context = this;
        CommonUtil.back(this);
        // The picker layout is inflated once, before init, because init looks up the list view
        // inside it; both pickers reuse this same view.
        pickers = LayoutInflater.from(context).inflate(R.layout.picker_layout, null);
        ImageView cancel = (ImageView) pickers.findViewById(R.id.img_cancel);
        ImageView save = (ImageView) pickers.findViewById(R.id.img_save);
        init();
        intent = this.getIntent();
        // A non-null "user_id" extra marks edit mode: the form is prefilled from extras and the
        // submit later also sends "childs_id".
        if (intent.getStringExtra("user_id") != null) {
            txt_title.setText("编辑出行人");
            eit_name.setText(intent.getStringExtra("child_name"));
            sexgroup.setText(intent.getStringExtra("sex"));
            txt_type.setText(intent.getStringExtra("type"));
            birthday.setText(intent.getStringExtra("birth"));
            eit_num.setText(intent.getStringExtra("card_num"));
        }
        eit_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 18位身份证：第7-14位为出生日期，第17位奇数为男、偶数为女
                if (s.length() == 18) {
                    // The character at index 16 (the 17th) decides sex; an x or X there only shows
                    // a toast and leaves birth date and sex unchanged.
                    String aa = s.toString().substring(16, 17);
                    if (aa.equals("x") || aa.equals("X")) {
                        ToastUtil.show(context, "请输入正确的身份证号码", Toast.LENGTH_LONG);
                    } else {
                        int num = Integer.parseInt(aa);
                        // Indices 6 to 13 hold the date, e.g. digits "19900307" there give
                        // "1990-03-07"; an odd digit at index 16 such as 1 gives 男.
                        String s1 = s.toString().substring(6, 10) + "-" + s.toString().substring(10, 12) + "-" + s.toString().substring(12, 14);
                        birthday.setText(s1);
                        if (num % 2 == 0) {
                            sexgroup.setText("女");
                        } else {
                            sexgroup.setText("男");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The single list shared by the adapter and the item-click and save handlers; initData
        // clears and refills it in place, so the adapter keeps the same object.
        list = new ArrayList<Pickers>();
        pickeradapter = new PickerAdapter(context, list);
        pickerscrlllview.setAdapter(pickeradapter);


        // Full-screen, focusable popup with a transparent background, so the activity stays
        // visible behind the picker menu.
        window = new PopupWindow(pickers, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        pickers.findViewById(R.id.lrlt).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the outer layout that fall outside the inner menu's rectangle dismiss
                // the popup; returning false lets the touch carry on to child views.
                int[] location = new int[2];
                LinearLayout menu = (LinearLayout) pickers.findViewById(R.id.lrl);
                menu.getLocationOnScreen(location);
                int btnleft = location[0];
                int btntop = location[1];
                if (event.getX() < btnleft || event.getX() > btnleft + menu.getWidth()
                        || event.getY() < btntop || event.getY() > btntop + menu.getHeight()) {
                    window.dismiss();
                }
                return false;
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();

            }
        });

        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes the highlighted label into the sex field when leixing is 0, otherwise
                // into the type field; cancel leaves both untouched.
                if (leixing == 0) {
                    sexgroup.setText(sex_txt);
                } else {
                    txt_type.setText(sex_txt);
                }
                window.dismiss();
            }
        });

        sex.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // leixing must be set before initData, which reads it to pick the labels, and
                // before the popup is shown.
                leixing = 0;
                initData();
                window.showAtLocation(sex, Gravity.CENTER, 0, 0);
            }
        });
        type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                leixing = 1;
                initData();
                window.showAtLocation(type, Gravity.CENTER, 0, 0);
            }
        });

        pickerscrlllview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                // Single selection: clear every row's flag, mark the tapped row, remember its
                // label for save, then redraw the list.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setXuanZhong(false);
                }
                list.get(position).setXuanZhong(true);
                sex_txt = list.get(position).getShowConetnt();
                pickeradapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_post).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = eit_name.getText().toString().trim();
                // Validation stops at the first failing field with a toast; sex and type are
                // rejected while they still show their placeholder prompt text.
                if (name.equals("")||name==null) {
                    ToastUtil.show(context, "请填写姓名", Toast.LENGTH_LONG);
                    return;
                }
                String sex = sexgroup.getText().toString().trim();
                if (sex.equals("点击选择性别")||sex==null) {
                    ToastUtil.show(context, "请选择性别", Toast.LENGTH_LONG);
                    return;
                }
                String type = txt_type.getText().toString().trim();
                if (type.equals("点击选择身份类型")||type==null) {
                    ToastUtil.show(context, "请选择类型", Toast.LENGTH_LONG);
                    return;
                }
                // Birth date and ID number are not validated here and are sent as they stand,
                // possibly empty.
                String birth = birthday.getText().toString().trim();
                String num = eit_num.getText().toString().trim();
                // Sex is posted as "1" for 男 and "2" for any other text.
                String sex_post = "1";
                if (sex.equals("男")) {
                    sex_post = "1";
                } else {
                    sex_post = "2";
                }
                // The form starts from the token parameters supplied by the authentication
                // context; the form fields and the logged-in user's id are then added to it.
                FormBody.Builder formBody = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                formBody.add("child_name", name);
                formBody.add("sex", sex_post);
                formBody.add("type", type);
                formBody.add("birth", birth);
                formBody.add("card_num", num);
                formBody.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
                if (intent.getStringExtra("user_id") != null) {
                    formBody.add("childs_id", intent.getStringExtra("childs_id"));
                }
                if (isfrist) {
                    isfrist = false;
                    Http.post(context, "http://www.app-portal.example/index.php?app=shop_api&act=app_add_child&client_type=APP", formBody, new JsonDataInvoker() {
                        @Override
                        public void invoke(JSONObject j) throws JSONException {
                            // Every response's "errorinfo" is toasted and the gate reopened so the
                            // user can retry; only "error" equal to "1" sets result 102 and closes
                            // the screen.
                            ToastUtil.show(AddChuXingRenActivity.this, j.get("errorinfo").toString(), Toast.LENGTH_LONG);
                            isfrist = true;
                            if (j.get("error").toString().equals("1")) {
                                AddChuXingRenActivity.this.setResult(102);
                                finish();
                            }
                        }
                    });
                }
            }
        });
        findViewById(R.id.birthdayItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

    }

    /**
     * Rebuilds the popup options for the current leixing, pairing ids "1" and "2" with 男/女 or
     * 大人/儿童. The first row is preselected and its label stored in sex_txt, so pressing save
     * without tapping a row picks it.
     */
    private void initData() {
        list.clear();
        id = new String[]{"1", "2"};
        if (leixing == 0) {
            name = new String[]{"男", "女"};
        } else {
            name = new String[]{"大人", "儿童"};
        }

        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], id[i]));
        }
        sex_txt = list.get(0).getShowConetnt();
        list.get(0).setXuanZhong(true);
        pickeradapter.notifyDataSetChanged();
    }

    /**
     * Binds the form views; the picker list view is looked up in the inflated popup layout rather
     * than the activity layout.
     */
    private void init() {
        eit_num = (EditText) findViewById(R.id.eit_num);
        eit_name = (EditText) findViewById(R.id.eit_name);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_type = (TextView) findViewById(R.id.txt_type);
        sexgroup = (TextView) findViewById(R.id.sexgroup);
        sex = (LinearLayout) findViewById(R.id.sex);
        type = (LinearLayout) findViewById(R.id.type);
        pickerscrlllview = (ListView) pickers.findViewById(R.id.pickerscrlllview);
        birthday = (TextView) findViewById(R.id.birthday);
    }

    /**
     * Opens a date dialog whose initial date comes from the "birth" extra when present, not from
     * the current field text, and otherwise is today.
     */
    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String s = intent.getStringExtra("birth");
        // 已有出生日期(yyyy-MM-dd)时以其为初始日期
        if (s != null && s.length() >= 10 && s.equals("点击选择出生日期") == false) {
            try {
                year = Integer.parseInt(s.substring(0, 4));
                // The month in the string is 1-based while Calendar and the dialog use 0-based
                // months, e.g. "2015-06-01" gives month 5.
                month = Integer.parseInt(s.substring(5, 7)) - 1;
                day = Integer.parseInt(s.substring(8, 10));
            } catch (NumberFormatException e) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                ToastUtil.show(context, "请输入正确的出生日期", Toast.LENGTH_SHORT);
            }
        }
        DatePickerDialog.OnDateSetListener dialogListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                StringBuffer sb = new StringBuffer();
                // Shifts the dialog's 0-based month back to 1-based and zero-pads month and day,
                // e.g. year 2015, month 5, day 1 becomes "2015-06-01", the same format the ID
                // watcher writes.
                sb.append(String.format("%d-%02d-%02d", year, monthOfYear + 1,
                        dayOfMonth));
                birthday.setText(sb.toString());
            }
        };
        DatePickerDialog dateDlg = new DatePickerDialog(context, dialogListener,
                year, month, day);
        dateDlg.show();
    }
}
