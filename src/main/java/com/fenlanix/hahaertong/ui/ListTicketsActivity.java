/*
 * Shows a paged list of tickets that the user can narrow by region, category, sort order or
 * keyword. Each filter writes into the inherited params map and calls reload. Picking a filter
 * drops the keyword, while a keyword search drops all three filters. The region choices come from
 * a JSON array saved in preferences, with an "all regions" entry placed first. The page loader's
 * completion callbacks switch between the list, the no-data view, the error view and the offline
 * banner.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.ListTicketsAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.TicketsBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CityContext;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.DataCache;
import com.fenlanix.hahaertong.utils.ListPageLoader;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.hahaertong.widget.SearchDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTicketsActivity extends PageLoaderActivity {

	/**
	 * Holds this activity; used for dialogs, the adapter, preferences and navigation.
	 */
	private Activity context;
	/**
	 * Each list feeds one FilterDialog: sorts from constants, cates from DataCache, and regions
	 * built from preferences in onCreate.
	 */
	private List<ItemBean> cates, regions, sorts;
	/**
	 * Static so the static ticketsmoRen can reach them; they are only assigned in initView, so
	 * ticketsmoRen must not run before initView.
	 */
	static ImageView img1, img2, img3;
	static TextView sortText, cateName, regionName;
	SwipeRefreshLayout swiprefresh;
	RelativeLayout rel_duanwang;
	ImageView top;
	ListView listView;
	/**
	 * Never changed from 0; every filter listener returns it from paddingTop.
	 */
	int dalogPaddingTop = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.list_tickets);
		context = this;
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		CommonUtil.back(context);
		sorts = Constants.Tickets_SORTS;
		cates = DataCache.getTicketsCate();
		regions = new ArrayList<>();
		swiprefresh = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
		rel_duanwang = (RelativeLayout) findViewById(R.id.rel_duanwang);
		top = (ImageView) findViewById(R.id.top);
		// Reads the saved region list as a JSON array string.
		String city = PreferencesUtil.getString(context, "regions", "diqu");
		try {
			JSONArray array = new JSONArray(city);
			int size = array.length();
			// The sentinel entry has a null id, and choosing it removes region_id instead of
			// sending a value.
			ItemBean b2 = new ItemBean();
			b2.setId(null);
			b2.setName("全部地区");
			regions.add(b2);
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				ItemBean b = new ItemBean();
				b.parseJson(jsonObject);
				regions.add(b);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When extras are present, the name becomes the header text and the id is sent as
		// teamlist.
		Bundle p3 = getIntent().getExtras();
		if (p3 != null) {
			((TextView) findViewById(R.id.header)).setText(p3.getString("name"));
			params.put("teamlist", p3.getString("id"));
		}

		// Calls the parent's init before installing the loader callbacks and before initView adds
		// its params.
		init();
		pageLoader.setComplete(new ListPageLoader.LoaderComplete() {
			@Override
			public void execute(JSONObject jsonObject) {
				// On success: hide the offline banner, dismiss the progress dialog, stop the
				// refresh spinner and redraw the rows; an empty result shows nodataView.
				is_duanwang(false);
				removeCurrentView();
				cpdialog.dismiss();

				if (swiprefresh != null)
					swiprefresh.setRefreshing(false);
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					setCurrentView(nodataView);
				}

			}

			@Override
			public void onError(Context context) {
				// On failure: show the offline banner and a toast, stop the spinner and show
				// errorView.
				is_duanwang(true);
				cpdialog.dismiss();
				Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
				if (swiprefresh != null)
					swiprefresh.setRefreshing(false);
				setCurrentView(errorView);
			}
		});
		initView();
	}

	/**
	 * Shows or hides the offline banner and re-attaches its listener on every call; tapping the
	 * banner shows the progress dialog and refreshes.
	 */
	private void is_duanwang(boolean is) { // 判断页面是否断网
		if (is) {
			rel_duanwang.setVisibility(View.VISIBLE);
		} else {
			rel_duanwang.setVisibility(View.GONE);
		}
		rel_duanwang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cpdialog.show();
				refresh();
			}
		});
	}

	public void initView() {
		View searchImg = findViewById(R.id.search);
		final TextView keyword = (TextView) findViewById(R.id.keyword);
		listView = (ListView) findViewById(R.id.list);
		View sort = findViewById(R.id.sort);
		img3 = (ImageView) findViewById(R.id.img3);
		sortText = (TextView) findViewById(R.id.sortText);
		cateName = (TextView) findViewById(R.id.cateName);
		img1 = (ImageView) findViewById(R.id.img1);
		View cate = findViewById(R.id.cate);
		regionName = (TextView) findViewById(R.id.regionName);
		img2 = (ImageView) findViewById(R.id.img2);
		View region = findViewById(R.id.region);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the list is empty.
				if (list.size() == 0) {
					return;
				}
				// Reads the list at position minus one and opens TicketsUI with that ticket's team
				// id.
				TicketsBean bean = (TicketsBean) list.get(position - 1);
				Intent i = new Intent();
				i.putExtra("id", bean.getTeamId());
				GOTO.execute(context, TicketsUI.class, i);
			}
		});

		Bundle bundle2 = context.getIntent().getExtras();
		// city is always set; keyword, cate_id and discount are added only when the starting
		// intent carries them.
		params.put("city", CityContext.getCurrentCity());
		if (bundle2 != null && bundle2.size() > 0) {
			if (bundle2.containsKey("keyword")) {
				params.put("keyword", bundle2.getString("keyword"));
				String text = bundle2.getString("keyword");
				// Labels longer than six characters are cut, e.g. "abcdefgh" shows as "abcdef...",
				// while the full text is still sent.
				keyword.setText(text.length() > 6 ? text.substring(0, 6) + "..." : text);
			}
			if (bundle2.containsKey("cate")) {
				// The cate extra must be an ItemBean; its id becomes cate_id and its name the
				// category label.
				ItemBean itemBean = (ItemBean) bundle2.get("cate");
				params.put("cate_id", itemBean.getId());
				cateName.setText(itemBean.getName());
			}
			// Only the presence of the key matters; its value is ignored and discount is always
			// sent as "1".
			if (bundle2.containsKey("discount")) {
				params.put("discount", "1");
			}
		}

		// 区域筛选
		region.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 置换图片
				ticketsmoRen();
				img2.setImageResource(R.drawable.home_icon_select2);

				// Choosing a region drops the keyword, clears or sets region_id, updates the label
				// and reloads; category and sort choices are kept, so filters combine.
				showFilter(regions, new FilterDialog.OnFilterItemClickListener() {

					@Override
					public void onClick(ItemBean itemBean) {

						// 恢复默认图片
						ticketsmoRen();

						params.remove("keyword");
						if (itemBean.getId() == null) {
							params.remove("region_id");
						} else {
							params.put("region_id", itemBean.getId());
						}
						regionName.setText(itemBean.getName());
						reload();

					}

					@Override
					public int paddingTop() {
						return dalogPaddingTop;
					}

					@Override
					public int getIcon() {
						return R.id.center;
					}
				});
			}
		});

		// 排序筛选
		sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 置换图片
				ticketsmoRen();
				img3.setImageResource(R.drawable.home_icon_select2);

				// Same flow as the region filter, using the st param for the sort order.
				showFilter(sorts, new FilterDialog.OnFilterItemClickListener() {

					@Override
					public void onClick(ItemBean itemBean) {

						// 恢复默认图片
						ticketsmoRen();

						params.remove("keyword");
						if (itemBean.getId() == null) {
							params.remove("st");
						} else {
							params.put("st", itemBean.getId());
						}
						sortText.setText(itemBean.getName());
						reload();
					}

					@Override
					public int paddingTop() {
						return dalogPaddingTop;
					}

					@Override
					public int getIcon() {
						return R.id.center;
					}
				});
			}
		});

		// 分类筛选
		cate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 置换图片
				ticketsmoRen();
				img1.setImageResource(R.drawable.home_icon_select2);

				// Same flow again, using cate_id for the category.
				showFilter(cates, new FilterDialog.OnFilterItemClickListener() {

					@Override
					public void onClick(ItemBean itemBean) {

						// 恢复默认图片
						ticketsmoRen();

						params.remove("keyword");
						if (itemBean.getId() == null) {
							params.remove("cate_id");
						} else {
							params.put("cate_id", itemBean.getId());
						}
						cateName.setText(itemBean.getName());
						reload();
					}

					@Override
					public int paddingTop() {
						return dalogPaddingTop;
					}

					@Override
					public int getIcon() {
						return R.id.center;
					}
				});
			}
		});

		// 搜索
		searchImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SearchDialog s = new SearchDialog(context, new SearchDialog.OnSearchListener() {

					@Override
					public void onSearch(String text) {

						// A search clears all three filter params so that only the keyword
						// applies; the filter labels are not reset.
						params.remove("region_id");
						params.remove("cate_id");
						params.remove("st");

						keyword.setText(text);
						params.put("keyword", text);
						reload();
					}

					@Override
					public String getType() {
						return "tickets";
					}
				});
				s.show();
			}
		});

		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back-to-top button hides itself and scrolls to the first row.
				getTopview().setVisibility(View.GONE);
				listView.setSelection(0);
			}
		});
	}

	@Override
	public void init() {
		super.init();
	}

	/**
	 * 恢复按钮的默认图片
	 */
	public static void ticketsmoRen() {

		img1.setImageResource(R.drawable.piaowu_icon_xia);
		img2.setImageResource(R.drawable.piaowu_icon_xia);
		img3.setImageResource(R.drawable.piaowu_icon_xia);

	}

	public void showFilter(List<ItemBean> data, FilterDialog.OnFilterItemClickListener listener) {
		new FilterDialog(context, R.layout.filter_3_dialog, data, listener, false, null, 1).show();
	}

	@Override
	public View getTopview() {
		return top;
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return swiprefresh;
	}

	@Override
	public JsonParser getInstanceBean() {
		return new TicketsBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		ListTicketsAdapter adapter = new ListTicketsAdapter(context, list);
		return adapter;
	}

	@Override
	public String getUrl() {
		return SiteUrl.LIST_TICKETS;
	}

	@Override
	public ListView getListView() {
		// Looks the list view up again rather than returning the listView field.
		return (ListView) findViewById(R.id.list);
	}
}
