/*
 * Shows a paged list of after-school courses with three drop-down filters (region, category,
 * service) above it, using the `params` map, page loader and list state inherited from
 * `PageLoaderActivity`. In `onCreate`, the service filter tree is fetched over HTTP, the category
 * tree is read from `DataCache` and the region tree is requested from `DataCache`. Only when the
 * region callback fires does `initData` bind the header views and build the three popups, because
 * each popup reads element 0 of its list. Every final filter pick edits `params` and calls
 * `reload()`. The loader's completion callbacks then toggle the offline banner, the empty view and
 * the error view.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.NearbysGengDuoAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataCache;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.view.PopupWindow7;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.hahaertong.widget.SearchDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingActivity extends PageLoaderActivity {
    /**
     * Course list view; the overridden `getListView` looks it up again by the same id.
     */
    RefreshListView listview;
    /**
     * Divider that every filter popup is anchored below via `showAsDropDown`.
     */
    View line;
    /**
     * Each "right" adapter drives a parent column (top-level entries), and each "left" adapter
     * shows the children of the selected parent, despite the names.
     */
    RightAdapter arddessrightadapter, fenleirightadapter, serverrightadapter;
    RightAdapter addrssleftadapter, fenleileftadapter, serverleftadapter;
    ListView list_right_diqu, list_left_diqu;

    ListView fenlei_list_right, fenlei_list_left;

    ListView server_list_right, server_list_left;

    /**
     * Region tree: each entry is a parent whose `getChilds()` fill the second column of the region
     * popup.
     */
    List<ItemBean> addrssleftlistdata;
    /**
     * Children of the currently selected region parent; refilled in place so the adapter that
     * holds this same list sees the change.
     */
    List<ItemBean> arddessleftlistdata;
    List<ItemBean> feileileftlistdata;// 分类左边的分类数据
    List<ItemBean> serverleftlistdata;// 服务
    /**
     * Category roots, replaced by the list from `DataCache.getCourseRootCate()` before the popups
     * are built.
     */
    List<ItemBean> fenleftlistdata = new ArrayList<>();
    /**
     * Service parents parsed from the `main_service` array; filled before `initData` runs.
     */
    List<ItemBean> serverlistdata = new ArrayList<>();
    View nearby_list_diqu, nearby_list_fenlei, nearby_list_server;
    PopupWindow7 windowregion, window, serverwindow;
    View region, cate, server;
    /**
     * Static so the static `nearbymoRen` can reach them; they are null until `initData` assigns
     * them.
     */
    static ImageView img1, img2, img3;
    static TextView cateName, regionName, sortText;

    /**
     * Offline banner shown by `is_duanwang(true)` when a page load fails.
     */
    RelativeLayout rel_duanwang;
    {
        // Created up front so the region callback can clear and fill it without a null check.
        addrssleftlistdata = new ArrayList<>();
    }

    ImageView top;
    CustomProgressDialog dialog;
    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before `setContentView`, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉窗口标题
        setContentView(R.layout.nearbys_activity);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
        context = this;
        ((TextView) findViewById(R.id.header)).setText("课外班");
        CommonUtil.back(context);

        listview = (RefreshListView) findViewById(R.id.list);
        line = (View) findViewById(R.id.line);
        swiprefresh = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        rel_duanwang= (RelativeLayout) findViewById(R.id.rel_duanwang);

        top = (ImageView) findViewById(R.id.top);
        init();
        // Completion hooks for the inherited page loader: on success the banner, overlay view,
        // progress dialog and refresh spinner are cleared before the adapter is told about new
        // rows.
        pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject jsonObject) {
                is_duanwang(false);
                removeCurrentView();
                cpdialog.dismiss();
                if (swiprefresh != null) {
                    swiprefresh.setRefreshing(false);
                }
                adapter.notifyDataSetChanged();
                // An empty result after a successful load swaps in the no-data view instead of an
                // empty list.
                if (list.size() == 0) {
                    setCurrentView(nodataView);
                }
            }

            @Override
            public void onError(Context context) {
                // On failure the banner and error view are shown and the spinner stopped, so a
                // retry can start from the banner.
                is_duanwang(true);
                cpdialog.dismiss();
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
                if (swiprefresh!= null) {
                    swiprefresh.setRefreshing(false);
                }
                setCurrentView(errorView);
            }
        });

        // 筛选server 数据
        OkHttpUtils.get("http://www.app-host.example/index.php?app=listcourse&act=properties").tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ItemBean item = new ItemBean();
                            JSONObject jsonObject = new JSONObject(s);
                            jsonObject = (JSONObject) jsonObject.get("cate");

                            // The array value is turned back into text and parsed again as a
                            // `JSONArray`.
                            JSONArray array = new JSONArray(jsonObject.get("main_service").toString());

                            JSONObject object;

                            for (int i = 0; i < array.length(); i++) {
                                object = array.getJSONObject(i);
                                item = new ItemBean();
                                item.parseJson(object);
                                serverlistdata.add(item);
                            }
                            // 筛选分类数据
                            fenleftlistdata = DataCache.getCourseRootCate();
                            // 筛选区域数据
                            DataCache.getRegionData(context, new DataCache.DataCacheInvoker() {
                                @Override
                                public void invoke(List<ItemBean> dataList) {
                                    // Clearing first keeps a repeated callback from appending the
                                    // same regions twice.
                                    addrssleftlistdata.clear();
                                    addrssleftlistdata.addAll(dataList);
                                    // Drops the entry at index 1 before display, so a list [A, B,
                                    // C] becomes [A, C].
                                    addrssleftlistdata.remove(1);
                                    // Runs only after both the service data and the region data
                                    // are in place, because `ard`, `fenLei` and `myServer` each
                                    // read element 0 of their list.
                                    initData();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back-to-top button hides itself and jumps the inherited list view to the
                // first row.
                getTopview().setVisibility(View.GONE);
                listView.setSelection(0);
            }
        });

        ((ImageView) findViewById(R.id.sousuo)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new SearchDialog(context, new SearchDialog.OnSearchListener() {
                    @Override
                    public void onSearch(String keyword) {
                        // A search drops the `zh` flag but keeps any region, category or distance
                        // filter already in `params`, then reloads from the first page.
                        params.remove("zh");
                        params.put("keyword", keyword);
                        reload();
                    }

                    @Override
                    public String getType() {
                        // Tag the search dialog gets for this screen.
                        return "training";
                    }
                }).show();
            }
        });
    }
    // true 显示断网提示，false 隐藏
    private void is_duanwang(boolean b ){
        // The visibility toggles, but the retry listener below is attached on every call.
        if (b){
            rel_duanwang.setVisibility(View.VISIBLE);
        }else {
            rel_duanwang.setVisibility(View.GONE);
        }
        rel_duanwang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner shows the progress dialog and runs the inherited `refresh()`;
                // the loader callbacks dismiss the dialog again.
                cpdialog.show();
                TrainingActivity.this.refresh();
            }
        });

    }

    @Override
    public void init() {
        super.init();
    }


    public void initData() {

        // Assigns the static header fields; `nearbymoRen` depends on these, so no header click can
        // be handled before this point.
        cateName = (TextView) findViewById(R.id.cateName);
        img1 = (ImageView) findViewById(R.id.img1);
        cate = findViewById(R.id.cate);
        regionName = (TextView) findViewById(R.id.regionName);
        img2 = (ImageView) findViewById(R.id.img2);
        region = findViewById(R.id.region);
        sortText = (TextView) findViewById(R.id.sortText);
        img3 = (ImageView) findViewById(R.id.img3);
        server = findViewById(R.id.sort);

        BDLocation location = DataCache.location;
        // Without a cached location, every location-based filter is removed. With one, latitude
        // and longitude are sent, the header shows the street and the `zh` flag is set.
        if (location == null) {
            params.remove("lat");
            params.remove("lng");
            params.remove("distance");
        } else {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
            // This local variable shadows the `regionName` field, hence the explicit
            // `TrainingActivity.this.regionName` below.
            String regionName = location.getStreet();
            if (regionName == null) {
                // Fallback label when the location has no street.
                regionName = "地区";
            }
            TrainingActivity.this.regionName.setText(regionName);
            params.put("zh", "zh");
        }
        // Builds the region, category and service popups in turn, each attaching its own header
        // click listener.
        ard();
        fenLei();
        myServer();

    }

    /* 筛选的地址的布局 */
    private void ard() {
        // The popup content is inflated once and reused, while a new `PopupWindow7` wraps it on
        // every header tap.
        nearby_list_diqu = LayoutInflater.from(context).inflate(R.layout.nearby_list, null);
        list_right_diqu = (ListView) nearby_list_diqu.findViewById(R.id.list_right);
        arddessrightadapter = new RightAdapter(context, addrssleftlistdata, 0);
        list_right_diqu.setAdapter(arddessrightadapter);
        // Highlights the first parent at start, to match the second column being filled from
        // `get(0)` just below.
        arddessrightadapter.setSelectedPosition(0);
        list_left_diqu = (ListView) nearby_list_diqu.findViewById(R.id.list_left);
        arddessleftlistdata = new ArrayList<>();
        arddessleftlistdata.addAll(addrssleftlistdata.get(0).getChilds());
        addrssleftadapter = new RightAdapter(context, arddessleftlistdata, 1);
        list_left_diqu.setAdapter(addrssleftadapter);
        list_right_diqu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a parent clears the child highlight (-1), highlights the parent and
                // refills the child list in place.
                addrssleftadapter.setSelectedPosition(-1);
                arddessrightadapter.setSelectedPosition(position);
                arddessrightadapter.notifyDataSetChanged();
                arddessleftlistdata.clear();
                arddessleftlistdata.addAll(addrssleftlistdata.get(position).getChilds());
                addrssleftadapter.notifyDataSetChanged();
            }

        });
        list_left_diqu.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addrssleftadapter.setSelectedPosition(position);
                addrssleftadapter.notifyDataSetChanged();
                params.remove("keyword");
                // Children whose type is `region_id` filter by region. Any other child is treated
                // as a distance option: `zh` and `region_id` are dropped, its id goes into
                // `distance`, and a child named "1km" is labelled "我附近1km".
                if (arddessleftlistdata.get(position).getType().equals("region_id")) {
                    params.put("region_id", arddessleftlistdata.get(position).getId());
                    regionName.setText(arddessleftlistdata.get(position).getName());
                } else {
                    params.remove("zh");
                    params.remove("region_id");
                    params.put("distance", arddessleftlistdata.get(position).getId());
                    TrainingActivity.this.regionName.setText("我附近" + arddessleftlistdata.get(position).getName());
                }
                // Reloads with the new params and then closes the popup; closing fires the dismiss
                // listener, which resets the header styles.
                reload();
                windowregion.dismiss();
            }

        });
        region.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the region popup already removes any region filter from `params`,
                // without a reload; a `distance` value stays.
                params.remove("region_id");
                // 将设置默认
                nearbymoRen();
                // 选中
                regionName.setTextColor(Color.parseColor("#4fc3f7"));
                img2.setImageResource(R.drawable.home_icon_select2);
                // Full width and content height, so the list drops down across the screen below
                // the divider.
                windowregion = new PopupWindow7(nearby_list_diqu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                windowregion.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Restores all three headers to grey with down arrows whenever the popup
                        // closes, by any route.
                        nearbymoRen();
                    }
                });
                windowregion.setFocusable(true);
                windowregion.setOutsideTouchable(true);
                // A transparent background together with outside-touchable lets a tap outside the
                // popup dismiss it.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                windowregion.setBackgroundDrawable(dw);
                windowregion.showAsDropDown(line);
                arddessrightadapter.notifyDataSetChanged();
                // The `view` element inside the popup layout acts as a close area.
                nearby_list_diqu.findViewById(R.id.view).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        windowregion.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Builds the category popup in the same two-column pattern as the region popup, with children
     * shown in the `list_moddle` column.
     */
    private void fenLei() {
        nearby_list_fenlei = LayoutInflater.from(context).inflate(R.layout.nearby_list_fenlei, null);
        fenlei_list_right = (ListView) nearby_list_fenlei.findViewById(R.id.list_right);
        fenleirightadapter = new RightAdapter(context, fenleftlistdata, 0);
        fenlei_list_right.setAdapter(fenleirightadapter);
        fenleirightadapter.setSelectedPosition(0);
        fenlei_list_left = (ListView) nearby_list_fenlei.findViewById(R.id.list_moddle);

        feileileftlistdata = new ArrayList<>();
        // Initial children come from the first category root, matching the highlight at position
        // 0.
        feileileftlistdata.addAll(fenleftlistdata.get(0).getChilds());

        fenleileftadapter = new RightAdapter(context, feileileftlistdata, 1);
        fenlei_list_left.setAdapter(fenleileftadapter);

        fenlei_list_right.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the root clears the child highlight and refills the child column in
                // place.
                fenleileftadapter.setSelectedPosition(-1);
                fenleirightadapter.setSelectedPosition(position);
                fenleirightadapter.notifyDataSetChanged();
                feileileftlistdata.clear();
                feileileftlistdata.addAll(fenleftlistdata.get(position).getChilds());
                fenleileftadapter.notifyDataSetChanged();
            }

        });
        fenlei_list_left.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fenleileftadapter.setSelectedPosition(position);
                fenleileftadapter.notifyDataSetChanged();

                // A category pick drops the `zh` flag and any search keyword before setting
                // `cate_id`.
                params.remove("zh");
                params.remove("keyword");
                params.put("cate_id", feileileftlistdata.get(position).getId());
                cateName.setText(feileileftlistdata.get(position).getName());

                reload();
                window.dismiss();
            }

        });
        cate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将设置默认
                params.remove("keyword");
                nearbymoRen();
                // 选中
                cateName.setTextColor(Color.parseColor("#4fc3f7"));
                img1.setImageResource(R.drawable.home_icon_select2);

                // A fresh window wraps the same inflated content on each tap.
                window = new PopupWindow7(nearby_list_fenlei, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                window.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        nearbymoRen();
                    }
                });
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                ColorDrawable dw = new ColorDrawable(0x00000000);
                window.setBackgroundDrawable(dw);
                window.showAsDropDown(line);
                nearby_list_fenlei.findViewById(R.id.view).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Builds the service popup from the same layout as the category popup; its parents are the
     * entries parsed from `main_service`.
     */
    private void myServer() {
        nearby_list_server = LayoutInflater.from(context).inflate(R.layout.nearby_list_fenlei, null);
        server_list_right = (ListView) nearby_list_server.findViewById(R.id.list_right);
        serverrightadapter = new RightAdapter(context, serverlistdata, 0);
        server_list_right.setAdapter(serverrightadapter);
        serverrightadapter.setSelectedPosition(0);
        server_list_left = (ListView) nearby_list_server.findViewById(R.id.list_moddle);
        serverleftlistdata = new ArrayList<>();
        // Initial children come from the first service parent, matching the highlight at position
        // 0.
        serverleftlistdata.addAll(serverlistdata.get(0).getChilds());
        serverleftadapter = new RightAdapter(context, serverleftlistdata, 1);
        server_list_left.setAdapter(serverleftadapter);

        server_list_right.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching parent clears the child highlight and refills the child column in
                // place.
                serverleftadapter.setSelectedPosition(-1);
                serverrightadapter.setSelectedPosition(position);
                serverrightadapter.notifyDataSetChanged();
                serverleftlistdata.clear();
                serverleftlistdata.addAll(serverlistdata.get(position).getChilds());
                serverleftadapter.notifyDataSetChanged();
            }

        });
        server_list_left.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                serverleftadapter.setSelectedPosition(position);
                serverleftadapter.notifyDataSetChanged();

                params.remove("zh");
                params.remove("keyword");
                // Writes the same `cate_id` key as the category popup, so whichever of the two is
                // picked last is the one sent.
                params.put("cate_id", serverleftlistdata.get(position).getId());
                sortText.setText(serverleftlistdata.get(position).getName());

                reload();

                serverwindow.dismiss();
            }
        });
        server.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the category header, opening this popup removes the keyword before any
                // pick is made.
                params.remove("keyword");
                nearbymoRen();
                sortText.setTextColor(Color.parseColor("#4fc3f7"));
                img3.setImageResource(R.drawable.home_icon_select2);
                serverwindow = new PopupWindow7(nearby_list_server, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                serverwindow.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        nearbymoRen();
                    }
                });

                serverwindow.setFocusable(true);
                serverwindow.setOutsideTouchable(true);
                ColorDrawable dw = new ColorDrawable(0x00000000);
                serverwindow.setBackgroundDrawable(dw);
                serverwindow.showAsDropDown(line);
                nearby_list_server.findViewById(R.id.view).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serverwindow.dismiss();
                    }
                });

            }
        });

    }

    /**
     * Resets all three filter headers to grey text and down arrows; it relies on the static fields
     * set in `initData`.
     */
    public static void nearbymoRen() {
        cateName.setTextColor(Color.parseColor("#666666"));
        regionName.setTextColor(Color.parseColor("#666666"));
        sortText.setTextColor(Color.parseColor("#666666"));
        img1.setImageResource(R.drawable.piaowu_icon_xia);
        img2.setImageResource(R.drawable.piaowu_icon_xia);
        img3.setImageResource(R.drawable.piaowu_icon_xia);
    }

    /**
     * Serves both columns of every popup: `istype` 0 marks a parent column and 1 a child column.
     */
    class RightAdapter extends BaseAdapter {

        /**
         * -1 means no row is highlighted.
         */
        private int selectedPosition = -1;

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        Context context;
        /**
         * Kept by reference, so in-place refills followed by `notifyDataSetChanged` show up in
         * `getCount` and `getView`.
         */
        List<ItemBean> list_data;
        int istype = 0;

        public RightAdapter(Context context, List<ItemBean> list_data, int istype) {
            this.context = context;
            this.list_data = list_data;
            this.istype = istype;
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the `ItemBean` at it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            viewHolder holder;
            // Recycled rows reuse the holder stored in their tag instead of looking up the text
            // view again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.nearby_list_item, null);
                holder = new viewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            // The selected row gets blue text on white; every other row gets grey text on a light
            // grey background.
            if (selectedPosition == position) {
                holder.textView.setTextColor(Color.parseColor("#4fc3f7"));
                holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.textView.setTextColor(Color.parseColor("#666666"));
                holder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));
            }

            // Child columns then override the background to transparent, so only the text colour
            // marks their selected row.
            if (istype == 1) {
                holder.textView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            holder.textView.setText(list_data.get(position).getName());
            return convertView;
        }

        public class viewHolder {
            public TextView textView;
        }

    }

    @Override
    public JsonParser getInstanceBean() {
        // Parser instance the inherited loader uses for each course row.
        return new NearbysXiangQingModel.Shop_act();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Builds the list adapter on the inherited `list` that the page loader fills.
        return new NearbysGengDuoAdapter(context, list, 1);
    }

    @Override
    public View getTopview() {
        // The back-to-top button, hidden again from its own click handler.
        return top;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return swiprefresh;
    }

    @Override
    public ListView getListView() {
        // Looks the view up by id on each call rather than returning the `listview` field.
        return (ListView) findViewById(R.id.list);
    }

    @Override
    public String getUrl() {
        // Base endpoint for the course pages, as opposed to the `act=properties` endpoint that
        // supplies the service filter data.
        return "http://www.app-host.example/index.php?app=listcourse";
    }
}
