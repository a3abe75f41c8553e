/*
 * Lets a signed-in user pick a date, then a changci time, then a priced spec and a quantity, and
 * passes the choices to TicketsPayActivity. The bean's order_date string is a nested JSON object
 * that is re-parsed at each step: its top-level keys fill timestring for the date dialog, the
 * chosen date's keys fill timelist for grid_time, and the chosen time's entries fill pricelist for
 * grid_price. The handlers share modeltime, changci and the two lists, and each step clears the
 * later selections and hides the sections after it. The post button then checks, in order, that a
 * date, a time and a spec were chosen.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.modle.TicketsTimeModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.hahaertong.widget.FilterDialog.OnFilterItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketsXuanZheActivity extends Activity {
    Activity context;
    /**
     * Date choices shown in the filter dialog, one ItemBean per top-level order_date key, or a
     * single begin–end range entry when order_date is absent.
     */
    List<ItemBean> timestring = new ArrayList<ItemBean>();
    ArrayList<TicketsTimeModel> timelist;
    ArrayList<TicketsTimeModel> pricelist;
    ImageView img_title;
    LinearLayout lin_shu;
    ImageView img_zhong;
    /**
     * Spec currently chosen. The date and time handlers replace it with a new empty model, so
     * getId stays null until a grid_price cell is tapped, and the post handler relies on that.
     */
    TicketsTimeModel modeltime;
    TextView txt_title;
    TextView txt1, txt2, txt3;
    TextView stock;
    TextView txt_now_price, txt_time1, txt_time2;
    GridView grid_time, grid_price;
    RelativeLayout rel_riqi;
    TicketsBean ticketsBean;
    TimeAdapter timeadapter;
    priceAdapter priceadapter;
    /**
     * Key of the chosen time inside the chosen date's object; an empty string means no time has
     * been picked yet.
     */
    String changci = "";
    TextView edit_num;
    ImageView img_up;
    ImageView img_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context= this;
        Bundle extras = getIntent().getExtras();
        // The caller must put a serializable TicketsBean under "bean"; every later step reads
        // order_date, title and image from it.
        ticketsBean = (TicketsBean) extras.getSerializable("bean");
        // The window feature must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tickets_xuanzhe);
        StatusBarUtil.setColor(TicketsXuanZheActivity.this, getResources().getColor(R.color.daohanglan_e), 0);
        // A signed-out user is sent to ShouJiUI, and this Activity and its intent are recorded for
        // the return after login. In that branch init and initListener never run, so no views are
        // bound and no listeners are attached.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(TicketsXuanZheActivity.class, getIntent());
            Intent intent = new Intent();
            GOTO.execute(context, ShouJiUI.class, intent, true);
        } else {
            CommonUtil.back(context);
            timelist = new ArrayList<>();
            pricelist = new ArrayList<>();

            // With no order_date, the only entry is the begin and end times formatted as
            // yyyy.MM.dd and joined by a dash. That text is never a key in order_date, so later
            // lookups on it find nothing.
            if (ticketsBean.getOrder_date() == null || ticketsBean.getOrder_date().equals("")) {
                ItemBean itemBean = new ItemBean();
                itemBean.setName(CommonUtil.timeZuanHuan("yyyy.MM.dd", ticketsBean.getBegin_time()) + "—" +
                        CommonUtil.timeZuanHuan("yyyy.MM.dd", ticketsBean.getEnd_time()));
                timestring.add(itemBean);
            } else {
                try {
                    JSONObject js = new JSONObject(ticketsBean.getOrder_date());
                    Iterator ir = js.keys();
                    while (ir.hasNext()) {
                        String str = "" + ir.next();
                        ItemBean itemBean = new ItemBean();
                        itemBean.setName(str);
                        timestring.add(itemBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // init must come first because initListener reads the view fields and adapters that
            // init assigns.
            init();
            initListener();
        }

    }

    /**
     * Binds the views and attaches both adapters. The adapters read timelist and pricelist on
     * every call, so onCreate creates those lists before this runs.
     */
    protected void init() {
        stock = (TextView) findViewById(R.id.stock);
        txt_now_price = (TextView) findViewById(R.id.txt_now_price);
        txt_time2 = (TextView) findViewById(R.id.txt_time2);
        txt_time1 = (TextView) findViewById(R.id.txt_time1);
        txt_title = (TextView) findViewById(R.id.txt_title);
        img_title = (ImageView) findViewById(R.id.img_title);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        lin_shu = (LinearLayout) findViewById(R.id.lin_shu);
        rel_riqi = (RelativeLayout) findViewById(R.id.rel_riqi);
        grid_time = (GridView) findViewById(R.id.grid_time);
        grid_price = (GridView) findViewById(R.id.grid_price);
        img_zhong = (ImageView) findViewById(R.id.img_zhong);
        edit_num = (TextView) findViewById(R.id.edit_num);
        img_up = (ImageView) findViewById(R.id.img_up);
        img_down = (ImageView) findViewById(R.id.img_down);
        timeadapter = new TimeAdapter();
        grid_time.setAdapter(timeadapter);
        priceadapter = new priceAdapter();
        grid_price.setAdapter(priceadapter);
    }

    protected void initListener() {
        txt_now_price.setText("0");
        // Shows the first date, or nothing when timestring is empty.
        txt_time1.setText(timestring.isEmpty() ? "" : timestring.get(0).getName());
        txt_title.setText(ticketsBean.getTitle());
        ImageLoader.getInstance().displayImage(ticketsBean.getDefaultImage(), img_title);
        modeltime = new TicketsTimeModel();
        txt_time2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Picking a date in the dialog rebuilds timelist from that date's object and drops
                // any earlier time or spec choice.
                showFilter(timestring, new OnFilterItemClickListener() {

                    @Override
                    public void onClick(ItemBean item) {
                        modeltime = new TicketsTimeModel();
                        changci = "";
                        timelist.clear();
                        String name = item.getName();
                        // Only null is tested here. An empty string, or a date name missing from
                        // the object (such as the range entry), throws JSONException, which is
                        // caught and leaves timelist empty.
                        if (ticketsBean.getOrder_date() != null) {
                            String order_date = ticketsBean.getOrder_date();
                            JSONObject js = null;
                            JSONObject jsontime = null;
                            try {
                                js = new JSONObject(order_date);
                                // The value stored under each date key must itself be a JSON
                                // object, or this cast fails.
                                jsontime = (JSONObject) js.get(name);
                                if (jsontime != null && !jsontime.equals("")) {
                                    Iterator ir = jsontime.keys();
                                    while (ir.hasNext()) {
                                        String str = "" + ir.next();
                                        TicketsTimeModel itemBean = new TicketsTimeModel();
                                        itemBean.setTime(str);
                                        timelist.add(itemBean);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Shows the time section and hides the price and quantity sections.
                        // img_zhong becoming visible is the flag the post handler uses to know a
                        // date was chosen.
                        rel_riqi.setBackgroundResource(R.drawable.kuanec7349);
                        img_zhong.setVisibility(View.VISIBLE);
                        txt1.setVisibility(View.VISIBLE);
                        grid_time.setVisibility(View.VISIBLE);
                        txt3.setVisibility(View.GONE);
                        lin_shu.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);
                        grid_price.setVisibility(View.GONE);
                        txt_time1.setText(item.getName());
                        timeadapter.notifyDataSetChanged();
                    }

                    @Override
                    public int getIcon() {
                        return R.id.center;
                    }

                    @Override
                    public int paddingTop() {
                        return 0;
                    }
                });
            }
        });
        // Runs the same reset and rebuild as choosing from the dialog, but for the date already
        // shown in txt_time1, and it leaves that text unchanged.
        rel_riqi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                modeltime = new TicketsTimeModel();
                changci = "";
                timelist.clear();
                String name = txt_time1.getText().toString();
                if (ticketsBean.getOrder_date() != null) {
                    String order_date = ticketsBean.getOrder_date();
                    JSONObject js = null;
                    JSONObject jsontime = null;
                    try {
                        js = new JSONObject(order_date);
                        jsontime = (JSONObject) js.get(name);
                        if (jsontime != null && !jsontime.equals("")) {
                            Iterator ir = jsontime.keys();
                            while (ir.hasNext()) {
                                String str = "" + ir.next();
                                str.replace("-", ".");
                                TicketsTimeModel itemBean = new TicketsTimeModel();
                                itemBean.setTime(str);
                                timelist.add(itemBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                rel_riqi.setBackgroundResource(R.drawable.kuanec7349);
                img_zhong.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.VISIBLE);
                grid_time.setVisibility(View.VISIBLE);
                txt2.setVisibility(View.GONE);
                grid_price.setVisibility(View.GONE);
                txt3.setVisibility(View.GONE);
                lin_shu.setVisibility(View.GONE);
                timeadapter.notifyDataSetChanged();
            }
        });
        // Builds the intent for TicketsPayActivity. Each missing choice shows a toast and returns
        // before navigation, so extras added earlier in the method are dropped with the intent.
        findViewById(R.id.post).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("bean", ticketsBean);
                intent.putExtra("shuliang", edit_num.getText().toString());
                // img_zhong is visible only after one of the two date handlers has run.
                if (img_zhong.getVisibility() == View.GONE) {
                    ToastUtil.show(context, "请选择日期", 1);
                    return;
                }
                intent.putExtra("date", txt_time1.getText().toString());
                // changci is set as soon as a time cell is tapped, even if its price entries
                // failed to parse.
                if (changci == null || changci.equals("")) {
                    ToastUtil.show(context, "请选择时间", 1);
                    return;
                }
                intent.putExtra("changci", changci);
                // A null id means no spec was tapped since the last date or time change.
                if (modeltime.getId() == null) {
                    ToastUtil.show(context, "请选择套餐", 1);
                    return;
                }
                intent.putExtra("tickets",
                        modeltime);
                intent.putExtra("spec_id", modeltime.getId());
                StatService.trackCustomEvent(context, "payID", "点击去支付");
                GOTO.execute(context, TicketsPayActivity.class, intent);
            }
        });
        // Tapping a time cell rebuilds pricelist from order_date[date][time]. Each child object
        // becomes one entry. For example,
        // {"a":{"spec_id":7,"spec_name":"N","app_price":"30","stock":"5","content":"c"}} gives id
        // "7", name "N", time "30" and riqi "5".
        grid_time.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pricelist.clear();
                modeltime = new TicketsTimeModel();
                String riqi = txt_time1.getText().toString();
                // Recorded before parsing, so it holds the tapped time even when the lookup below
                // throws.
                changci = timelist.get(position).getTime();
                String order_date = ticketsBean.getOrder_date();
                JSONObject timejs = null;
                JSONObject js = null;
                JSONObject jsontime = null;
                try {
                    js = new JSONObject(order_date);
                    timejs = (JSONObject) js.get(riqi);

                    jsontime = (JSONObject) timejs.get(changci);
                    if (jsontime != null && !jsontime.equals("")) {
                        Iterator ir = jsontime.keys();
                        while (ir.hasNext()) {
                            String str = "" + ir.next();
                            JSONObject itemjs = (JSONObject) jsontime.get(str);
                            TicketsTimeModel itemBean = new TicketsTimeModel();
                            // get throws JSONException when a field is absent, which ends the
                            // loop; entries already added stay in pricelist.
                            itemBean.setId(itemjs.get("spec_id").toString());
                            itemBean.setName(itemjs.get("spec_name").toString());
                            itemBean.setTime(itemjs.get("app_price").toString());
                            itemBean.setRiqi(itemjs.get("stock").toString());
                            itemBean.setContent(itemjs.get("content").toString());
                            pricelist.add(itemBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                priceadapter.notifyDataSetChanged();
                // The quantity section stays hidden until a spec is tapped.
                txt3.setVisibility(View.GONE);
                lin_shu.setVisibility(View.GONE);
                txt2.setVisibility(View.VISIBLE);
                grid_price.setVisibility(View.VISIBLE);
                // Clearing every flag first keeps exactly one time cell marked as chosen.
                for (int i = 0; i < timelist.size(); i++) {
                    timelist.get(i).setXuanzhong(false);
                }
                timelist.get(position).setXuanzhong(true);
                timeadapter.notifyDataSetChanged();
            }
        });
        // Tapping a spec makes modeltime point to that pricelist element itself and resets the
        // quantity to 1, so the price shown is the single-unit app_price.
        grid_price.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edit_num.setText("1");
                modeltime = pricelist.get(position);
                txt_now_price.setText(modeltime.getTime());
                // Shows the stock count, which the grid_time handler stored in riqi.
                stock.setText("(库存：" + modeltime.getRiqi() + ")");
                txt3.setVisibility(View.VISIBLE);
                lin_shu.setVisibility(View.VISIBLE);
                // Keeps exactly one spec cell marked, the same way as the time grid.
                for (int i = 0; i < pricelist.size(); i++) {
                    pricelist.get(i).setXuanzhong(false);
                }
                pricelist.get(position).setXuanzhong(true);
                priceadapter.notifyDataSetChanged();
            }
        });
        // Lowers the quantity by one with a floor of 1, then shows unit price × quantity. For
        // example, text "3" with time "20" gives num 2 and shows multiply(20.0, 2.0). Empty text
        // keeps num at 1.
        img_up.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                int num = 1;
                if (!edit_num.getText().toString().equals("")) {
                    num = Integer.parseInt(edit_num.getText().toString().trim());
                    num -= 1;
                    if (num <= 1) {
                        num = 1;
                    }
                }
                // An empty time value is treated as a unit price of 0.
                if (modeltime.getTime().equals("") || modeltime.getTime() == null) {
                    txt_now_price.setText("" + CommonUtil.multiply(Double.valueOf(0), Double.valueOf(num)));
                } else {
                    txt_now_price.setText("" + CommonUtil.multiply(Double.valueOf(Double.parseDouble(modeltime.getTime())),
                            Double.valueOf(num)));
                }

                edit_num.setText("" + num);
            }
        });
        // Raises the quantity by one when riqi parses to a number above zero; otherwise the
        // quantity becomes 0. For example, text "2" with stock "5" gives 3, and stock "0" gives 0.
        // riqi must be integer text or parseInt throws.
        img_down.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                int num = 1;
                if (!edit_num.getText().toString().equals("")) {
                    if (Integer.parseInt(modeltime.getRiqi()) > 0) {
                        num = 1;
                        num = num + Integer.parseInt(edit_num.getText().toString().trim());
                    } else {
                        num = 0;
                    }
                }
                // Uses the same total calculation as the img_up handler, applied to the new count.
                if (modeltime.getTime().equals("") || modeltime.getTime() == null) {
                    txt_now_price.setText("" + CommonUtil.multiply(Double.valueOf(0), Double.valueOf(num)));
                } else {
                    txt_now_price.setText("" + CommonUtil.multiply(Double.valueOf(Double.parseDouble(modeltime.getTime())),
                            Double.valueOf(num)));
                }
                edit_num.setText("" + num);
            }
        });
    }


    /**
     * Renders timelist for grid_time. The count and cells are read live from the list, so
     * notifyDataSetChanged after each rebuild is enough to refresh the grid.
     */
    class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return timelist.size();
        }

        @Override
        public Object getItem(int position) {
            return timelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHoder hoder;
            View view = null;
            // Inflates a cell only when no recycled view is offered and stores its views in a
            // holder tag, so reused cells skip the findViewById calls.
            if (convertView == null) {
                hoder = new viewHoder();
                view = LayoutInflater.from(context).inflate(R.layout.tickets_xuanzhe_time, null);
                hoder.rel_riqi = (RelativeLayout) view.findViewById(R.id.rel_riqi);
                hoder.txt_time = (TextView) view.findViewById(R.id.txt_time);
                hoder.img_gouxuan = (ImageView) view.findViewById(R.id.img_gouxuan);
                view.setTag(hoder);
            } else {
                view = convertView;
                hoder = (viewHoder) view.getTag();
            }
            hoder.txt_time.setText(timelist.get(position).getTime());
            // The xuanzhong flag decides both the check mark and the border, so recycled cells
            // always show the current selection.
            if (timelist.get(position).isXuanzhong()) {
                hoder.img_gouxuan.setVisibility(View.VISIBLE);
                hoder.rel_riqi.setBackgroundResource(R.drawable.kuanec7349);
            } else {
                hoder.img_gouxuan.setVisibility(View.GONE);
                hoder.rel_riqi.setBackgroundResource(R.drawable.f66666);
            }
            return view;
        }

    }

    /**
     * Shared by both adapters; txt_name is filled only for price cells.
     */
    static class viewHoder {
        TextView txt_time;
        RelativeLayout rel_riqi;
        ImageView img_gouxuan;
        TextView txt_name;
    }

    /**
     * Opens a FilterDialog over the given items using the tickets_list_date layout. The chosen
     * item is delivered to the listener's onClick.
     */
    public void showFilter(List<ItemBean> items, OnFilterItemClickListener onItemClickListener) {
        FilterDialog filterDialog = new FilterDialog(this, R.layout.tickets_list_date, items, onItemClickListener, false, null, 0);
        filterDialog.show();
    }

    /**
     * Renders pricelist for grid_price, with the spec name and its price in each cell.
     */
    class priceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pricelist.size();
        }

        @Override
        public Object getItem(int position) {
            return pricelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHoder hoder;
            View view;
            if (convertView == null) {
                hoder = new viewHoder();
                view = LayoutInflater.from(context).inflate(R.layout.tickets_xuanzhe_price, null);
                hoder.rel_riqi = (RelativeLayout) view.findViewById(R.id.rel_riqi);
                hoder.txt_name = (TextView) view.findViewById(R.id.txt_name);
                hoder.txt_time = (TextView) view.findViewById(R.id.txt_time);
                hoder.img_gouxuan = (ImageView) view.findViewById(R.id.img_gouxuan);
                view.setTag(hoder);
            } else {
                view = convertView;
                hoder = (viewHoder) view.getTag();
            }
            // The time field of a price entry holds app_price, so it is shown after a currency
            // sign.
            hoder.txt_time.setText("￥" + pricelist.get(position).getTime());
            hoder.txt_name.setText(pricelist.get(position).getName());
            // Highlights the chosen spec the same way TimeAdapter highlights the chosen time.
            if (pricelist.get(position).isXuanzhong()) {
                hoder.img_gouxuan.setVisibility(View.VISIBLE);
                hoder.rel_riqi.setBackgroundResource(R.drawable.kuanec7349);
            } else {
                hoder.img_gouxuan.setVisibility(View.GONE);
                hoder.rel_riqi.setBackgroundResource(R.drawable.f66666);
            }
            return view;
        }

    }
}
