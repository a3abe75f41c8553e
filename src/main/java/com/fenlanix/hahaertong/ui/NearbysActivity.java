/*
 * Shows a pageable list of courses that can be filtered by location, category, region, sort order
 * and search keyword, with a header grid of at most four VIP stores. Every filter control edits
 * the shared params map and then calls reload(), so the paged request carries the latest
 * selections. The loader's completion callback toggles the offline banner, the empty and error
 * views and the swipe refresh indicator. Category data comes from a cache-first HTTP call, and
 * only after it arrives is region data requested; ard() and fenlei() then build the two dropdown
 * popups, so the region and category headers do nothing until then. nearbymoRen() resets all three
 * headers to their unselected look before one is highlighted and whenever a popup closes.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.adapter.ListCourseAdapter;
import com.fenlanix.hahaertong.adapter.NearbyFeiLeiAdapter;
import com.fenlanix.hahaertong.adapter.NearbyGridviewAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.NearbyBean;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.modle.NearbyModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.DataCache;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PopupWindow7;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.hahaertong.widget.SearchDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the paged list's row parser, adapter, URL, scroll-to-top button, refresh view and list
 * view through the overrides at the end of the class.
 */
public class NearbysActivity extends PageLoaderActivity {


    View region;
    View cate;
    /**
     * The header views are static so that the static nearbymoRen() can reach them; each onCreate
     * overwrites them with the views of the newest instance.
     */
    static ImageView img1;
    static ImageView img2;
    static ImageView img3;
    static TextView cateName;
    static TextView regionName;
    static TextView sortText;
    /**
     * Declared but never assigned here; the sort dialog uses ageRanges instead.
     */
    private List<ItemBean> sorts;
    ListView fenlei_list_right;
    ListView fenlei_list_moddle;
    ListView fenlei_list_left;
    /**
     * Category tree for the three-column popup: nearbyrightBeans is the full top level with a
     * synthetic "all" entry at index 0, nearbymoddleBeans holds getChild2() of the chosen top
     * entry, and nearbyleftBeans holds getChild3() of the chosen middle entry.
     */
    ArrayList<NearbyBean> nearbyrightBeans;
    ArrayList<NearbyBean> nearbymoddleBeans;
    ArrayList<NearbyBean> nearbyleftBeans;
    View nearby_list_fenlei;
    NearbyFeiLeiAdapter feileirightadapter;
    NearbyFeiLeiAdapter feileimoddleadapter;
    NearbyFeiLeiAdapter feileileftadapter;
    ListView list_right_diqu;
    ListView list_left_diqu;
    View nearby_list_diqu;
    /**
     * Top-level regions, refilled in place from DataCache.getRegionData; arddessleftlistdata holds
     * the getChilds() of the region chosen in the first column.
     */
    List<ItemBean> addrssleftlistdata = new ArrayList<>();
    List<ItemBean> arddessleftlistdata;
    /**
     * arddessrightadapter renders the top-level regions and addrssleftadapter renders their
     * children, whatever the field names suggest.
     */
    RightAdapter arddessrightadapter;
    RightAdapter addrssleftadapter;

    /**
     * Both popups are created anew on every header tap, but they wrap the same inflated content
     * view each time, so column selections survive between openings.
     */
    PopupWindow7 window;
    PopupWindow7 windowregion;
    /**
     * Anchor view below which both dropdown popups are shown.
     */
    View line;




    private Activity context;

    NearbyGridviewAdapter gridviewAdapter;//会员机构列表
    ListView listView;
    GridView gridView;
    /**
     * Null until the VIP request returns; the grid's click handler indexes into it by position.
     */
    ArrayList<NearbyModel> nearbyModels;//机构实体类数组
    ImageView top;


    SwipeRefreshLayout swiprefresh;
    /**
     * Sort options for the sort dialog, taken from Constants.DIQU_PAIXUN.
     */
    private List<ItemBean> ageRanges;
    RelativeLayout rel_duanwang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_activity);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        context = this;

        ageRanges = Constants.DIQU_PAIXUN;
        CommonUtil.back(context);


        listView= (ListView) findViewById(R.id.list);
        line=findViewById(R.id.line);
        swiprefresh= (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        rel_duanwang= (RelativeLayout) findViewById(R.id.rel_duanwang);
        //listview添加头部-----------------------------------------------------------------------------
        View view = LayoutInflater.from(context).inflate(R.layout.nearby_activity_recycler, null);

        // The inflated header holds the VIP grid, so the grid scrolls with the course list and
        // occupies list position 0.
        listView.addHeaderView(view);


        //顶部按钮点击事件

        top=(ImageView)findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll-to-top button hides itself and jumps back to the first row, which is
                // the VIP header.
                getTopview().setVisibility(View.GONE);
                listView.setSelection(0);

            }
        });


        //机构列表数据-----------------------------------------------------------------------------
        gridView = (GridView) view.findViewById(R.id.recy_jigou);



        //gridview的 item点击事件

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent();

                // Grid positions match nearbyModels one to one because the grid adapter is built
                // from that same list, so the tapped store's id is passed on as the "id" extra.
                intent.putExtra("id",nearbyModels.get(position).getStore_id());
                GOTO.execute(context, NearbysIntroduceActivity.class,intent);

            }
        });


        // Runs before either request is issued, so the header views, the region and category
        // containers and the location params are bound before loadingdata() can call ard() and
        // fenlei(), which use them.
        initData();


        // On success the offline banner is hidden, the progress dialog and refresh spinner are
        // stopped and the adapter is refreshed; an empty result replaces the content with
        // nodataView.
        pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
            @Override
            public void execute(JSONObject jsonObject) {
                is_duanwang(false);//加载成功
                removeCurrentView();
                cpdialog.dismiss();
                if(swiprefresh!=null){
                    swiprefresh.setRefreshing(false);
                }
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    setCurrentView(nodataView);
                }
            }

            @Override
            public void onError(Context context1) {
                // A failed load shows the offline banner, whose tap handler retries with
                // refresh(), together with a toast and the error view.
                is_duanwang(true);//加载失败断网
                cpdialog.dismiss();
                Toast.makeText(context1, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
                if(swiprefresh!=null){
                    swiprefresh.setRefreshing(false);
                }
                setCurrentView(errorView);
            }
        });

        //会员机构接口  gridview
        Http.get(context, "http://www.shop-portal.example/index.php?app=store_api&act=vip_store", new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject data) throws JSONException {
                nearbyModels = new ArrayList<NearbyModel>();
                JSONArray vipList = (JSONArray) data.get("vipList");
                for (int i = 0; i < vipList.length() && i < 4; i++) {
                    NearbyModel m = new NearbyModel();
                    m.parseJson(vipList.getJSONObject(i));
                    nearbyModels.add(m);

                }
                gridviewAdapter = new NearbyGridviewAdapter(context, nearbyModels);
                gridView.setAdapter(gridviewAdapter);

            }
        });

      // Under the cache key getCate, this cache mode delivers a stored copy through onCacheSuccess
      // when one exists and otherwise requests the network and delivers through onSuccess; both
      // paths feed the same loadingdata().
      OkHttpUtils.get("http://www.shop-portal.example/index.php?app=store_api&act=get_cate")
                .tag(this)
                .cacheKey("getCate")

              .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)

                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingdata(s);

                    }  @Override
                    public void onCacheSuccess(String s, Call call) {
                        loadingdata(s);
                    }
                });
    }

    /**
     * Shows or hides the offline banner and re-registers its tap listener on every call; tapping
     * shows the progress dialog and reloads through refresh(). The banner has no listener until
     * the first load finishes or fails.
     */
    private void is_duanwang(boolean b) {
        if(b){
            rel_duanwang.setVisibility(View.VISIBLE);
        }
        else{
            rel_duanwang.setVisibility(View.GONE);

        }
        //点击按钮
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpdialog.show();
                refresh();
            }
        });
    }


    //给分类  区域填数据
    private void loadingdata(String s) {
        // Index 0 is always a synthetic "all categories" entry with a null cate_id whose only
        // child is a second null-id "all" entry, so fenlei() can always read get(0) and its
        // children, and choosing it puts a null cate_id into params.
        nearbyrightBeans = new ArrayList<>();
        NearbyBean nearbybean = new NearbyBean();
        nearbybean.setCate_id(null);
        nearbybean.setCate_name("全部分类");
        ArrayList<NearbyBean> arrayList = new ArrayList<NearbyBean>();
        NearbyBean bean = new NearbyBean();
        bean.setCate_id(null);
        bean.setCate_name("全部分类");
        arrayList.add(bean);
        nearbybean.setChild2(arrayList);
        nearbyrightBeans.add(nearbybean);
        // A malformed payload is only logged; the entries parsed before the failure stay in the
        // list and the popups are still built.
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {


                NearbyBean nearbyBean = new NearbyBean();
                nearbyBean.parseJson(jsonArray.getJSONObject(i));
                nearbyrightBeans.add(nearbyBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Region data is requested only after the categories are parsed, and both popups are
        // rebuilt inside its callback, so each run of loadingdata() replaces the previous popup
        // content views.
        DataCache.getRegionData(context, new DataCache.DataCacheInvoker() {
            @Override
            public void invoke(List<ItemBean> data) {
                // Cleared and refilled in place rather than replaced, because ard() hands this
                // same list instance to arddessrightadapter.
                addrssleftlistdata.clear();
                addrssleftlistdata.addAll(data);
                ard();
                fenlei();

            }
        });

    }

    //首次加载数据
    public void initData(){
        ImageView sousuo = (ImageView) findViewById(R.id.sousuo);
        cateName = (TextView) findViewById(R.id.cateName);
        img1 = (ImageView) findViewById(R.id.img1);
        cate = findViewById(R.id.cate);
        regionName=(TextView) findViewById(R.id.regionName);
        img2 = (ImageView) findViewById(R.id.img2);
        region= findViewById(R.id.region);
        sortText = (TextView) findViewById(R.id.sortText);
        img3 = (ImageView) findViewById(R.id.img3);
        View sort = findViewById(R.id.sort);
        //首先记录当前区域
        BDLocation location= DataCache.getLocation();
        // With a known location, the lat and lng params seed a distance-based query with zh set to
        // "zh", and the region label shows the street, or "地区" when the street is unknown; without
        // a location, none of these params are set.
        if(null!=location) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
            String street = location.getStreet();
            if (null == street) {
                street = "地区";
            }
            regionName.setText(street);
            params.put("zh", "zh");
        }
        // init() runs after the location params are in place.
        init();//对参数初始化

        //排序选择
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nearbymoRen();
                sortText.setTextColor(Color.parseColor("#4fc3f7"));
                img3.setImageResource(R.drawable.home_icon_select2);
                // Picking "hp" removes lat and lng and sends zh=hp. Any other pick re-reads the
                // current location, restores lat and lng when one exists, and sends that pick's id
                // as zh; every pick also drops the search keyword.
                showFilter1(ageRanges, new FilterDialog.OnFilterItemClickListener() {
                    @Override
                    public void onClick(ItemBean item) {
                        params.remove("keyword");

                        //得到当前所在位置数据
                        BDLocation location= DataCache.location;
                        nearbymoRen();
                        if(item.getId().equals("hp")){
                            params.remove("lat");
                            params.remove("lng");
                            params.put("zh", item.getId());

                        }
                        else {
                            if (null != location) {
                                params.put("lat", String.valueOf(location.getLatitude()));
                                params.put("lng", String.valueOf(location.getLongitude()));
                            }
                            params.put("zh",item.getId());
                        }
                        sortText.setText(item.getName());
                        reload();
                    }
                    @Override
                    public int getIcon() {
                        // Returns a view id for the dialog's icon.
                        return R.id.left;
                    }
                });
            }
        });

//搜索
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search removes the sort mode and sets keyword; the keyword persists until a
                // sort, region or category pick removes it, while lat, lng, region_id and cate_id
                // stay in place during the search.
                new SearchDialog(context, new SearchDialog.OnSearchListener() {
                    @Override
                    public void onSearch(String key) {
                        params.remove("zh");
                        params.put("keyword", key);
                        reload();
                    }
                    @Override
                    public String getType() {
                        return "course";
                    }
                }).show();
            }
        });
    }


    /**
     * Builds the two-column region popup and wires the region header. The first column is
     * preselected at index 0 and seeds the second column with the first region's children, so the
     * region data must contain at least one entry.
     */
    private void ard() {
//----------------地址listview------------------
        nearby_list_diqu = LayoutInflater.from(context).inflate(R.layout.nearby_list, null);

        //右侧列表
        list_right_diqu = (ListView) nearby_list_diqu.findViewById(R.id.list_right);
        arddessrightadapter = new RightAdapter(context, addrssleftlistdata, 0);
        list_right_diqu.setAdapter(arddessrightadapter);
        arddessrightadapter.setSelectedPosition(0);
        //左侧列表
        list_left_diqu = (ListView) nearby_list_diqu.findViewById(R.id.list_left);
        arddessleftlistdata = new ArrayList<>();
        arddessleftlistdata.addAll(addrssleftlistdata.get(0).getChilds());
        addrssleftadapter = new RightAdapter(context, arddessleftlistdata,1);
        list_left_diqu.setAdapter(addrssleftadapter);

        //列表的点击事件
        list_right_diqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching regions clears the child column's highlight and swaps in the new
                // region's children through the shared arddessleftlistdata list.
                addrssleftadapter.setSelectedPosition(-1);
                arddessrightadapter.setSelectedPosition(position);
                arddessrightadapter.notifyDataSetChanged();
                arddessleftlistdata.clear();
                arddessleftlistdata.addAll(addrssleftlistdata.get(position).getChilds());
                addrssleftadapter.notifyDataSetChanged();
            }
        });

        list_left_diqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addrssleftadapter.setSelectedPosition(position);
                addrssleftadapter.notifyDataSetChanged();
                params.remove("keyword");

                // Children of type "region_id" filter by region and drop distance; any other child
                // is treated as a radius, filtering by distance and dropping region_id. For
                // example, a child with type "region_id" and id 12 yields region_id=12 with no
                // distance param, while a radius child makes the label read "我附近" plus its name.
                if (arddessleftlistdata.get(position).getType().equals("region_id")) {
                    params.remove("zh");
                    params.remove("distance");
                    params.put("region_id", arddessleftlistdata.get(position).getId());
                    regionName.setText(arddessleftlistdata.get(position).getName());

                } else {
                    params.remove("zh");
                    params.remove("region_id");
                    params.put("distance", arddessleftlistdata.get(position).getId());
                    regionName.setText("我附近" + arddessleftlistdata.get(position).getName());
                }
                // reload() runs before the popup is dismissed, so the header reset in onDismiss
                // happens after the new query has started.
                reload();
                windowregion.dismiss();
            }
        });

//对 region 点击事件
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // region_id is removed as soon as the popup opens; closing it without a pick
                // leaves region_id out of params, with no reload until the next query.
                params.remove("region_id");
                nearbymoRen();
                regionName.setTextColor(Color.parseColor("#4fc3f7"));
                img2.setImageResource(R.drawable.home_icon_select2);
                // A focusable, outside-touchable popup with a non-null background (here fully
                // transparent) dismisses when the user taps outside it, and onDismiss restores the
                // unselected header look.
                windowregion = new PopupWindow7(nearby_list_diqu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                windowregion.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        nearbymoRen();
                    }
                });

                // 让popupwindow 获得焦点
                windowregion.setFocusable(true);
                //点击窗口外部使其消失
                windowregion.setOutsideTouchable(true);
                //获得一个背景，透明的颜色
                ColorDrawable dw = new ColorDrawable(0);
                //设置PopupWindow弹出窗体的背景
                windowregion.setBackgroundDrawable(dw);
                windowregion.showAsDropDown(line);

                //刷新listview
                arddessrightadapter.notifyDataSetChanged();


                //点击重叠部分消失
                View v2 = nearby_list_diqu.findViewById(R.id.view);
                // Tapping the view with id "view" inside the popup content also dismisses the
                // popup.
                v2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        windowregion.dismiss();
                    }
                });
            }
        });


    }


    /**
     * Builds the three-column category popup and wires the category header. The top column starts
     * selected at 0 and the middle column starts with the synthetic "all" child; the third column
     * starts with that child's getChild3().
     */
    private void fenlei() {
//-------------------------------分类列表-------------------------------

        nearby_list_fenlei = LayoutInflater.from(context).inflate(R.layout.nearby_list_fenlei, null);

        //右侧列表
        fenlei_list_right = (ListView) nearby_list_fenlei.findViewById(R.id.list_right);
        //中间侧列表
        fenlei_list_moddle = (ListView) nearby_list_fenlei.findViewById(R.id.list_moddle);
        //左侧列表
        fenlei_list_left = (ListView) nearby_list_fenlei.findViewById(R.id.list_left);
        feileirightadapter = new NearbyFeiLeiAdapter(context, nearbyrightBeans,0);
        fenlei_list_right.setAdapter(feileirightadapter);
        //默认选中第一个
        feileirightadapter.setSelectedPosition(0);


        //中部课程
        nearbymoddleBeans = new ArrayList<>();
        nearbymoddleBeans.addAll(nearbyrightBeans.get(0).getChild2());
        feileimoddleadapter = new NearbyFeiLeiAdapter(context, nearbymoddleBeans,1);
        fenlei_list_moddle.setAdapter(feileimoddleadapter);

        //左部
        if (null != nearbymoddleBeans) {
            nearbyleftBeans = new ArrayList<>();
            nearbyleftBeans.addAll(nearbymoddleBeans.get(0).getChild3());
            feileileftadapter = new NearbyFeiLeiAdapter(context, nearbyleftBeans,1);
            fenlei_list_left.setAdapter(feileileftadapter);
        }
        // Picking a top category swaps the middle column's contents through the shared
        // nearbymoddleBeans list; the third column keeps its current contents until a middle item
        // is tapped.
        fenlei_list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                feileirightadapter.setSelectedPosition(-1);
                feileirightadapter.setSelectedPosition(position);
                feileirightadapter.notifyDataSetChanged();
                nearbymoddleBeans.clear();
                nearbymoddleBeans.addAll(nearbyrightBeans.get(position).getChild2());
                feileimoddleadapter.notifyDataSetChanged();
            }
        });

        fenlei_list_moddle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                feileimoddleadapter.setSelectedPosition(position);
                feileimoddleadapter.notifyDataSetChanged();
                nearbyleftBeans.clear();
                nearbyleftBeans.addAll(nearbymoddleBeans.get(position).getChild3());
                feileileftadapter.notifyDataSetChanged();
                // A middle item is applied at once when it has no third-level children or is the
                // first row. For example, a middle item at position 2 with three grandchildren
                // triggers no reload and just fills the third column.
                if (nearbymoddleBeans.get(position).getChild3().size() == 0 || position == 0) {
                    params.remove("zh");
                    params.remove("keyword");
                    params.put("cate_id", nearbymoddleBeans.get(position).getCate_id());
                    cateName.setText(nearbymoddleBeans.get(position).getCate_name());
                    reload();
                    window.dismiss();
                }
                // The column layout then switches. When the item has children, the third column is
                // shown, the top column hidden and the middle column drawn grey with istype 0.
                // Otherwise the top column returns, the third is hidden and the middle column gets
                // a white background and a grey divider.
                if (nearbymoddleBeans.get(position).getChild3().size() > 0) {
                    feileimoddleadapter.istype = 0;
                    fenlei_list_moddle.setDivider(null);
                    fenlei_list_moddle.setDividerHeight(1);
                    fenlei_list_moddle.setBackgroundColor(Color.parseColor("#f3f5f7"));
                    fenlei_list_left.setVisibility(View.VISIBLE);
                    fenlei_list_right.setVisibility(View.GONE);
                } else {
                    fenlei_list_moddle.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
                    fenlei_list_moddle.setDividerHeight(1);
                    feileimoddleadapter.istype = 1;
                    fenlei_list_moddle.setBackgroundColor(Color.parseColor("#ffffff"));
                    fenlei_list_left.setVisibility(View.GONE);
                    fenlei_list_right.setVisibility(View.VISIBLE);
                }

            }
        });
        // A third-level pick always applies its cate_id, drops sort and keyword, relabels the
        // header, reloads and closes the popup.
        fenlei_list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                feileileftadapter.setSelectedPosition(position);
                feileileftadapter.notifyDataSetChanged();
                params.remove("zh");
                params.remove("keyword");
                params.put("cate_id", nearbyleftBeans.get(position).getCate_id());
                cateName.setText(nearbyleftBeans.get(position).getCate_name());
                reload();
                window.dismiss();
            }
        });

        //分类点击事件  window展开
        cate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyword is dropped as soon as the category popup opens, but the list is
                // reloaded only when a category is picked.
                params.remove("keyword");
                nearbymoRen();
                cateName.setTextColor(Color.parseColor("#4fc3f7"));
                img1.setImageResource(R.drawable.home_icon_select2);
                // Same popup setup as the region dropdown: a new window around the shared content,
                // dismissed by an outside tap or by the "view" area, with the header reset in
                // onDismiss.
                window = new PopupWindow7(nearby_list_fenlei,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        nearbymoRen();

                    }
                });
                window.setFocusable(true);
                //点击窗口外部使其消失
                window.setOutsideTouchable(true);
                //获得一个背景，透明的颜色
                ColorDrawable dw = new ColorDrawable(0);
                //设置PopupWindow弹出窗体的背景
                window.setBackgroundDrawable(dw);
                window.showAsDropDown(line);


                //点击重叠部分消失
                View v2 = nearby_list_fenlei.findViewById(R.id.view);
                v2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
            }
        });



    }


    /**
     * Resets all three header labels to grey and all three arrow icons, so that at most one header
     * appears highlighted.
     */
    public static void nearbymoRen() {
        cateName.setTextColor(Color.parseColor("#666666"));
        regionName.setTextColor(Color.parseColor("#666666"));
        sortText.setTextColor(Color.parseColor("#666666"));
        img1.setImageResource(R.drawable.piaowu_icon_xia);
        img2.setImageResource(R.drawable.piaowu_icon_xia);
        img3.setImageResource(R.drawable.piaowu_icon_xia);

    }


    // 地区listview适配器
    class RightAdapter extends BaseAdapter {
        /**
         * -1 means no row is highlighted; this is how the child column is cleared when the parent
         * selection changes.
         */
        private int selectedPosition = -1;// 选中的位置
        Context context;
        List<ItemBean> list_data;
        /**
         * 1 marks a child column, whose rows always get a transparent background; only the text
         * colour then marks the selection.
         */
        int istype=0;

        public RightAdapter(Context context, List<ItemBean> list_data,int i) {
            super();
            this.context = context;
            this.list_data = list_data;
            istype = i;

        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; callers index the backing lists
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            viewHolder viewHolder = null;
            // Reuses the recycled row view and its tagged holder when available, inflating and
            // tagging a new row only when none exists.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.nearby_list_item, null);
                viewHolder = new viewHolder();
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.textview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RightAdapter.viewHolder) convertView.getTag();
            }

            // 判断是否选中
            if (selectedPosition == position) {
                viewHolder.textView.setTextColor(Color.parseColor("#4fc3f7"));
                viewHolder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.textView.setTextColor(Color.parseColor("#666666"));
                viewHolder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));
            }
            if(istype==1){

                    viewHolder.textView.setBackgroundColor(Color.parseColor("#00000000"));

            }

            viewHolder.textView.setText(list_data.get(position).getName());

            return convertView;
        }

        public class viewHolder {
            public TextView textView;
        }
    }
    //筛选弹窗
    public void showFilter1(List<ItemBean> items, FilterDialog.OnFilterItemClickListener listener) {
        // Opens the sort dialog with the filter_3_dialog layout over the given items and forwards
        // the chosen item to the listener.
        new FilterDialog(this.context, R.layout.filter_3_dialog, items, listener, false, null, 2).show();
    }

    @Override
    public JsonParser getInstanceBean() {
        // A fresh ShopBean is returned on each call, presumably so that each row of a page is
        // parsed into its own object.
        return new ShopBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Course rows are rendered over the paged list that the completion callback refreshes.
        return new ListCourseAdapter(context, list);
    }

    @Override
    public String getUrl() {
        return SiteUrl.LIST_COURSE;
    }

    @Override
    public View getTopview() {
        // The scroll-to-top button is what the top click handler hides through this getter.
        return top;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return swiprefresh;
    }

    @Override
    public ListView getListView() {
        // Looks up the same R.id.list view that onCreate stores in listView.
        return ((ListView) findViewById(R.id.list));
    }

}
