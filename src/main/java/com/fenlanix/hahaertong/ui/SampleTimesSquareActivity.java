/*
 * Shows a calendar of the dates on which one product spec can be booked, and passes the booking
 * details from the launching intent into the calendar view. onCreate reads those extras and draws
 * a provisional single-selection calendar around today. It then fetches the spec's item list and
 * parses it into SpecBean entries. If any dates parse and the last one is not past, the calendar
 * is rebuilt in multiple-selection mode with those dates preselected; otherwise a toast is shown
 * and the screen finishes. onConfigurationChanged keeps the dialogView/theDialog pair sized
 * correctly across configuration changes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.bean.SpecBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.timessquare.CalendarPickerView;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class SampleTimesSquareActivity extends Activity {

    private static final String TAG = SampleTimesSquareActivity.class.getSimpleName();
    private CalendarPickerView calendar;
    /**
     * Only used by onConfigurationChanged, and only while theDialog is non-null and showing.
     */
    private CalendarPickerView dialogView;
    private AlertDialog theDialog;


    String spec_id;
    String price;
    String goods_id;
    String txt_yearcard;
    boolean isusr;
    String title;
    String date;
    String place;
    String isyouhuiquan;
    String adult_num;
    String child_num;
    ArrayList<SpecBean> specBeans;
    /**
     * Overwritten in onCreate by the "jifencome" extra, so this empty default only lasts until
     * then.
     */
    String jifen = "";
    String response;
    PinTuanUserBean person;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_calendar_picker);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);

        CommonUtil.back(SampleTimesSquareActivity.this);

        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        final Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        specBeans = new ArrayList<>();

        Intent intent = getIntent();
        spec_id = intent.getStringExtra("spec_id");
        price = intent.getStringExtra("price");
        goods_id = intent.getStringExtra("goodsId");
        txt_yearcard = intent.getStringExtra("txt_yearcard");
        title = intent.getStringExtra("title");
        isusr = intent.getBooleanExtra("isusr",false);
        date = intent.getStringExtra("date");
        place = intent.getStringExtra("place");
        isyouhuiquan = intent.getStringExtra("isyouhuiquan");
        adult_num = intent.getStringExtra("adult_num");
        child_num = intent.getStringExtra("child_num");
        jifen = intent.getStringExtra("jifencome");
        // The "person" extra must be a serializable PinTuanUserBean; it is forwarded unchanged to
        // the calendar together with the other extras.
        person = (PinTuanUserBean) getIntent().getExtras().getSerializable("person");

        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

        Date today = new Date();
        // Provisional setup with no spec list, a range of one year back to one year ahead, and
        // today selected, so the view has content while the request runs.
        calendar.init(null, lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(today).Specs(price, spec_id, goods_id, txt_yearcard, isusr, title, date, place, adult_num, child_num, isyouhuiquan, jifen, person);

        // Stays visible until either network callback dismisses it.
        final CustomProgressDialog dialog = new CustomProgressDialog(this,"查询中",R.anim.hei_loading);

        dialog.show();

        OkHttpUtils.get("http://www.service.example/index.php?app=postinfo&act=get_itemlist&spec_id=" + spec_id)
                .tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        ToastUtil.show(SampleTimesSquareActivity.this, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        Gson gson = new Gson();
                        // Gson maps the response body, expected to be a JSON array, onto a list of
                        // SpecBean and replaces the empty list created in onCreate.
                        specBeans = gson.fromJson(s, new TypeToken<List<SpecBean>>() {
                        }.getType());

                        ArrayList<Date> arrayList = new ArrayList<Date>();
                        // Entries whose date fails to parse are logged and skipped, so arrayList
                        // can be shorter than specBeans.
                        for (int i = 0; i < specBeans.size(); i++) {
                            try {
                                arrayList.add(ConverToDate(specBeans.get(i).getDate()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // No usable dates means nothing can be booked, so the screen closes before
                        // any end-date check runs.
                        if (arrayList.isEmpty()) {
                            dialog.dismiss();
                            ToastUtil.show(SampleTimesSquareActivity.this,"当前套餐已结束",Toast.LENGTH_LONG);
                            finish();
                            return;
                        }
                        // The last parsed date is treated as the end of the offer, so the order of
                        // the response decides which date that is.
                        Date end = arrayList.get(arrayList.size()-1);

                        // Parsed dates fall at local midnight, so once the end day itself has
                        // begun, the current time is already greater and the offer counts as
                        // ended.
                        if(new Date(System.currentTimeMillis()).getTime() > end.getTime()){
                            ToastUtil.show(SampleTimesSquareActivity.this,"当前套餐已结束",Toast.LENGTH_LONG);
                            finish();
                        }

                        // Rebuilt from now rather than last year, in MULTIPLE mode, so every
                        // available date is shown as selected at once; the same extras are passed
                        // again because init starts a fresh setup.
                        calendar.init(specBeans, new Date(), nextYear.getTime())
                                .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                                .withSelectedDates(arrayList)
                                .Specs(price, spec_id, goods_id, txt_yearcard, isusr, title, date, place, adult_num, child_num, isyouhuiquan, jifen, person);

                        dialog.dismiss();
                    }
                });

    }


    /**
     * Each call builds its own formatter in the default time zone. Text not starting with a
     * yyyy-MM-dd date throws ParseException, which onSuccess catches per entry.
     */
    public static Date ConverToDate(String strDate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return  dateFormat.parse(strDate);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // When no dialog exists or it is hidden, the superclass handles the change alone and no
        // resizing is done.
        boolean wasVisible = theDialog != null && theDialog.isShowing();
        if (wasVisible) {
            // Dialog dimensions are released before the superclass applies the new configuration,
            // then fixed again afterwards.
            dialogView.unfixDialogDimens();
        }
        super.onConfigurationChanged(config);
        if (wasVisible) {
            // Posting delays the refix until the view has been laid out in the new configuration.
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    dialogView.fixDialogDimens();
                }
            });
        }
    }
}
