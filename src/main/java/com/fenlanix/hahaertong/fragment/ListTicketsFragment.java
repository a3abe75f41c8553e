/*
 * Shows a filterable, paged list of ticket items on top of PageLoaderFragment, which this class
 * feeds with a URL, a TicketsBean parser, an adapter and the list view. When the activity is
 * created it gathers the sort, category and region options; the region options come from a JSON
 * array stored in preferences, with an "all regions" entry put first. init() then wires the
 * header: each of the three filters opens a FilterDialog, sets or removes its key in the inherited
 * params map, updates its label and calls reload(). The search dialog instead clears all three
 * filter keys and sets a keyword. init() reads views through getView(), so it must run after the
 * view exists, and it calls super.init() only once params is filled.
 */
package com.fenlanix.hahaertong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.ListTicketsAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TicketsUI;
import com.fenlanix.hahaertong.utils.CityContext;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.DataCache;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.hahaertong.widget.SearchDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTicketsFragment extends PageLoaderFragment {
    /**
     * Stays 0 in this class; each filter listener hands it back as the dialog's top padding.
     */
    int dalogPaddingTop = 0;
    private Activity context;
    private List<ItemBean> sorts, cates, regions;
    ImageView top;
    /**
     * Static so the static ticketsmoRen() can reach them; each call to init() overwrites them with
     * the newest fragment's views.
     */
    static TextView sortText, cateName, regionName;
    static ImageView img1, img2, img3;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the inflated layout is not attached to the container here.
        return inflater.inflate(R.layout.list_tickets, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        sorts = Constants.Tickets_SORTS;
        cates = DataCache.getTicketsCate();
        regions = new ArrayList<>();
        // The default "diqu" is not a JSON array, so when no regions are stored the constructor
        // throws, the catch runs, and regions stays empty without even the "all" entry.
        String tg = PreferencesUtil.getString(context, "regions", "diqu");
        try {
            JSONArray arr = new JSONArray(tg);
            int length = arr.length();
            ItemBean b1 = new ItemBean();
            // A null id marks the "all regions" choice; the region listener removes region_id when
            // it sees it.
            b1.setId(null);
            b1.setName("全部地区");
            regions.add(b1);
            // If an element fails to parse partway, the entries added before it stay in regions.
            for (int i = 0; i < length; i++) {
                JSONObject json = arr.getJSONObject(i);
                ItemBean b = new ItemBean();
                b.parseJson(json);
                regions.add(b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs last, so the filter dialogs opened from init() see the finished option lists.
        init();
    }

    @Override
    public void init() {
        View searchLayout = getView().findViewById(R.id.search);
        top = (ImageView) getView().findViewById(R.id.top);
        final TextView keywordTextView = (TextView) getView().findViewById(R.id.keyword);
        listView = (ListView) getView().findViewById(R.id.list);
        View sortLayout = getView().findViewById(R.id.sort);
        img3 = (ImageView) getView().findViewById(R.id.img3);
        sortText = (TextView) getView().findViewById(R.id.sortText);
        cateName = (TextView) getView().findViewById(R.id.line3);
        img1 = (ImageView) getView().findViewById(R.id.img1);
        View cateNameLayout = getView().findViewById(R.id.left);
        regionName = (TextView) getView().findViewById(R.id.regionName);
        img2 = (ImageView) getView().findViewById(R.id.img2);
        View regionNameLayout = getView().findViewById(R.id.region);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden first so it does not stay visible while the list scrolls
                // back up.
                top.setVisibility(View.GONE);
                listView.smoothScrollToPosition(0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (list.size() == 0) {
                    return;
                }
                // Row positions run one ahead of list indices, so position 1 opens list.get(0);
                // the cast relies on getInstanceBean() producing TicketsBean items.
                TicketsBean tickets = (TicketsBean) list.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("id", tickets.getTeamId());
                GOTO.execute(context, TicketsUI.class, intent);
            }
        });
        Bundle bundle = context.getIntent().getExtras();
        // The city is always sent, whether or not the launching intent carries extras.
        params.put("city", CityContext.getCurrentCity());
        if (bundle != null && bundle.size() > 0) {
            if (bundle.containsKey("keyword")) {
                params.put("keyword", bundle.getString("keyword"));
                String s = bundle.getString("keyword");
                // Long keywords are cut for the label only, for example "abcdefgh" shows as
                // "abcdef..." while params keeps the full text.
                keywordTextView.setText(s.length() > 6 ? s.substring(0, 6) + "..." : s);
            }
            if (bundle.containsKey("cate")) {
                // The cate extra must be an ItemBean; its id becomes cate_id and its name becomes
                // the category label.
                ItemBean b = (ItemBean) bundle.get("cate");
                params.put("cate_id", b.getId());
                cateName.setText(b.getName());
            }
            if (bundle.containsKey("discount")) {
                // Only the presence of the discount extra matters; its value is ignored and "1" is
                // always sent.
                params.put("discount", "1");
            }
        }

        regionNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every arrow and then marks this one, so only one filter looks selected
                // while its dialog is open.
                ticketsmoRen();
                img2.setImageResource(R.drawable.home_icon_select2);
                showFilter(regions, new FilterDialog.OnFilterItemClickListener() {
                    @Override
                    public void onClick(ItemBean item) {
                        ticketsmoRen();
                        // Picking any filter drops a previous keyword but keeps the other two
                        // filters; the keyword label itself is left unchanged.
                        params.remove("keyword");
                        // A null id means the "all" entry, so the key is removed instead of being
                        // sent.
                        if (item.getId() == null) {
                            params.remove("region_id");
                        } else {
                            params.put("region_id", item.getId());
                        }
                        regionName.setText(item.getName());
                        reload();
                    }

                    @Override
                    public int paddingTop() {
                        return dalogPaddingTop;
                    }

                    @Override
                    public int getIcon() {
                        return R.id.listMode;
                    }

                });
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticketsmoRen();
                img3.setImageResource(R.drawable.home_icon_select2);
                showFilter(sorts, new FilterDialog.OnFilterItemClickListener() {
                    @Override
                    public void onClick(ItemBean item) {
                        ticketsmoRen();
                        params.remove("keyword");
                        // Same rule as the region filter: a null id clears st, any other id sets
                        // it.
                        if (item.getId() == null) {
                            params.remove("st");
                        } else {
                            params.put("st", item.getId());
                        }
                        sortText.setText(item.getName());
                        reload();
                    }

                    @Override
                    public int paddingTop() {
                        return dalogPaddingTop;
                    }

                    @Override
                    public int getIcon() {
                        return R.id.listMode;
                    }

                });
            }
        });
        cateNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticketsmoRen();
                img1.setImageResource(R.drawable.home_icon_select2);
                showFilter(cates, new FilterDialog.OnFilterItemClickListener() {
                    @Override
                    public void onClick(ItemBean item) {
                        ticketsmoRen();
                        params.remove("keyword");
                        // A null id clears cate_id, which also undoes a category passed in through
                        // the intent.
                        if (item.getId() == null) {
                            params.remove("cate_id");
                        } else {
                            params.put("cate_id", item.getId());
                        }
                        cateName.setText(item.getName());
                        reload();
                    }

                    @Override
                    public int paddingTop() {
                        return dalogPaddingTop;
                    }

                    @Override
                    public int getIcon() {
                        return R.id.listMode;
                    }
                });
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchDialog(context, new SearchDialog.OnSearchListener() {
                    @Override
                    public void onSearch(String keyword) {
                        // A search replaces all three filters with the keyword alone, but the
                        // sort, category and region labels keep their earlier text.
                        params.remove("region_id");
                        params.remove("cate_id");
                        params.remove("st");
                        keywordTextView.setText(keyword);
                        params.put("keyword", keyword);
                        reload();
                    }

                    @Override
                    public String getType() {
                        // Tells SearchDialog that the search is for tickets.
                        return "tickets";
                    }
                }).show();
            }
        });
        // Called last so the base class starts with the city, intent extras and listeners already
        // in place.
        super.init();
    }

    /** Resets all three filter arrows to their unselected icon. */
    public static void ticketsmoRen() {
        img1.setImageResource(R.drawable.piaowu_icon_xia);
        img2.setImageResource(R.drawable.piaowu_icon_xia);
        img3.setImageResource(R.drawable.piaowu_icon_xia);
    }

    public void showFilter(List<ItemBean> list, FilterDialog.OnFilterItemClickListener listener) {
        // Every filter shares this one dialog layout; only the option list and the listener change
        // between calls.
        new FilterDialog(context, R.layout.filter_3_dialog, list, listener, false, null, 1).show();
    }

    @Override
    public JsonParser getInstanceBean() {
        // Each loaded item is parsed into a TicketsBean, which the item click handler later casts
        // back.
        return new TicketsBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new ListTicketsAdapter(context, list);
    }

    @Override
    public String getUrl() {
        return SiteUrl.LIST_TICKETS;
    }

    @Override
    public ListView getListView() {
        // Looks the list up again instead of returning the field; both refer to the same R.id.list
        // view.
        return (ListView) getView().findViewById(R.id.list);
    }

    @Override
    public View getTopview() {
        // Hands the scroll-to-top button to the base class, whose click handler here hides it
        // again.
        return top;
    }

    /**
     * This screen returns null for the progress dialog, the refresh view and the view below, so it
     * supplies none of them to the base class.
     */
    @Override
    public CustomProgressDialog getDialog() {
        return null;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }

    @Override
    public RelativeLayout getXingNengView() {
        return null;
    }
}
