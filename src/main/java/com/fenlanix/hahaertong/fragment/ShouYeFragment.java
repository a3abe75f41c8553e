/*
 * Home screen with a tabbed ViewPager of ShouYeFragment_All pages, one per category title. It also
 * offers a grid popup for jumping to a tab, a city picker popup and a search dialog.
 * onActivityCreated builds the title list and then calls initview, which creates the popups and
 * city label, and then init, which builds the pager, indicator and listeners. init depends on
 * gridView, grid and listView from initview, so this order is required. Picking a city stores its
 * region id in region_id, returns to the first tab and runs init again. Titles and keys are
 * matched by index.
 */
package com.fenlanix.hahaertong.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.adapter.ChengShiAdapter;
import com.fenlanix.hahaertong.adapter.TitleGridAdapter;
import com.fenlanix.hahaertong.modle.AdressModel;
import com.fenlanix.hahaertong.ui.ListActivityUI;
import com.fenlanix.hahaertong.utils.CityContext;
import com.fenlanix.hahaertong.viewpagerindicator.TabPageIndicator;
import com.fenlanix.hahaertong.widget.SearchDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouYeFragment extends Fragment {

	TabPageIndicator indicator;
	// 判断是 哪个选项选中
	final String[] key = new String[] { null, "399", "400", "397", "402",
			"392", "252", "390", "401", "396", "393" };
	/**
	 * Initial highlighted index for the tab grid.
	 */
	int num = 0;
	TextView adress;
	ViewPager mViewPager;
	ArrayList<String> title;
	PopupWindow popupWindow;
	ListView listView;
	ArrayList<AdressModel> chenshi;
	View grid;
	GridView gridView;
	ImageView img_zhankai;
	RelativeLayout lrl_top;
	SearchDialog dialog;
	PopupWindow window;
	/**
	 * Static, so every instance and any other class sees the last chosen region. It stays empty
	 * until a city is picked.
	 */
	public static String region_id = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.abc_screen_simple, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] title = new String[] { "全部", "户外", "亲子游", "试听", "场馆", "DIY",
				"冬夏令营", "科普", "课堂", "赛事", "其它" };
		// The local array shadows the field, which is why the field is reached through
		// ShouYeFragment.this.
		ShouYeFragment.this.title = new ArrayList<String>();
		for (int i = 0; i < title.length; i++) {
			ShouYeFragment.this.title.add(title[i]);
		}
		initview();
		init();
		// view_al in the tab-grid popup closes that popup.
		grid.findViewById(com.fenlanix.hahaertong.ui.R.id.view_al).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		getView().findViewById(com.fenlanix.hahaertong.ui.R.id.sousuo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A new dialog is created on each tap. The field keeps the latest one so
						// onSearch can dismiss it after starting the list screen.
						dialog = new SearchDialog(getActivity(), false,
								new SearchDialog.OnSearchListener() {

									@Override
									public void onSearch(String keyword) {
										Intent intent = new Intent();
										intent.putExtra("keyword", keyword);
										intent.putExtra("type", "activity");
										GOTO.execute(getActivity(),
												ListActivityUI.class, intent);
										dialog.dismiss();
									}

									@Override
									public String getType() {
										return "activity";
									}
								});
						dialog.show();
					}
				});
		img_zhankai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.showAsDropDown(lrl_top);
			}
		});
		// 选城市
		adress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The city list is fetched on every tap, and chenshi and the adapter are rebuilt
				// each time. The popup appears under the label only after the data arrives, so no
				// popup is shown if the request does not reach invoke.
				Http.get(getActivity(), "http://www.kids-portal.example/index.php?app=city_act&act=city_list&client_type=APP", new JsonDataInvoker() {

					@Override
					public void invoke(JSONObject json) throws JSONException {
						chenshi = new ArrayList<AdressModel>();
						JSONArray data = json.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							AdressModel aModel = new AdressModel();
							aModel.parseJson(data.getJSONObject(i));
							chenshi.add(aModel);
						}
						listView.setAdapter(new ChengShiAdapter(getActivity(), chenshi));
						popupWindow.showAsDropDown(adress);
					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set Fragment's private mChildFragmentManager to null on detach.
			// If the field is missing or cannot be accessed, the exception is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void initview() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.abc_screen_simple_overlay_action_mode, null);
		View view1 = view.findViewById(com.fenlanix.hahaertong.ui.R.id.dimss);
		adress = (TextView) getView().findViewById(R.id.action_mode_close_button);
		// Falls back to the fixed city label when no current city name is set or it is empty.
		if (CityContext.getCurrentCityName() != null && !CityContext.getCurrentCityName().equals("")) {
			adress.setText(CityContext.getCurrentCityName());
		} else {
			adress.setText("上海");
		}
		grid = LayoutInflater.from(getActivity()).inflate(
				R.layout.abc_search_dropdown_item_icons_2line, null);
		gridView = (GridView) grid.findViewById(com.fenlanix.hahaertong.ui.R.id.grid);
		lrl_top = (RelativeLayout) getView().findViewById(com.fenlanix.hahaertong.ui.R.id.lrl_top);
		img_zhankai = (ImageView) getView().findViewById(com.fenlanix.hahaertong.ui.R.id.img_zhankai);
		// This listView belongs to the city popup layout, not to the fragment's own view; its rows
		// come from chenshi.
		listView = (ListView) view.findViewById(R.id.notification_main_column);
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The dimss area inside the city popup closes it.
		view1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Runs again after each city pick. Each run builds a new tab-grid adapter at index num, a new
	 * grid popup and a new pager adapter, and registers all listeners again.
	 */
	public void init() {
		mViewPager = (ViewPager) getView().findViewById(com.fenlanix.hahaertong.ui.R.id.pager);
		TitleGridAdapter gridAdapter = new TitleGridAdapter(getActivity(),
				title, num);
		gridView.setAdapter(gridAdapter);
		ImageView img_select = (ImageView) grid
				.findViewById(com.fenlanix.hahaertong.ui.R.id.img_select);
		// A new popup replaces the field on each init; it wraps the same grid view that initview
		// inflated.
		window = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(cd);

		// A new adapter on each call makes the pager rebuild its pages through getItem.
		TabPageIndicatorAdapter indicatorAdapter = new TabPageIndicatorAdapter(
				getChildFragmentManager());
		mViewPager.setAdapter(indicatorAdapter);
		indicator = (TabPageIndicator) getView().findViewById(com.fenlanix.hahaertong.ui.R.id.indicator);
		indicator.setViewPager(mViewPager);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				popupWindow.dismiss();
				// arg2 indexes chenshi, because the popup adapter was built from that same list.
				region_id = chenshi.get(arg2).getRegion_id();
				adress.setText(chenshi.get(arg2).getRegion_name());
				// Jumps to tab 0 before init rebuilds the pager, so the city label is visible for
				// the new region.
				indicator.setCurrentItem(0);
				init();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Grid position equals tab position because both come from the title list.
				indicator.setCurrentItem(arg2);
				window.dismiss();
			}
		});
		img_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The city label shows only on the first-titled tab; selecting any other tab, such
				// as index 3, hides it.
				if (title.get(arg0).equals("全部")) {
					adress.setVisibility(View.VISIBLE);
				} else {
					adress.setVisibility(View.GONE);
				}
				// The grid is rebuilt with the selected index so that the current tab is marked in
				// the popup.
				TitleGridAdapter gridAdapter = new TitleGridAdapter(
						getActivity(), title, arg0);
				gridView.setAdapter(gridAdapter);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Builds a new ShouYeFragment_All for each page, with arguments taken from title and key at
	 * the same position.
	 */
	public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = new ShouYeFragment_All();
			Bundle b = new Bundle();
			// 参数是传递一个标识ID
			b.putString("arg", title.get(position));
			// Position 0 passes a null key; every other position passes the string at that index.
			b.putString("key", key[position]);
			f.setArguments(b);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title.get(position);
		}

		@Override
		public int getCount() {
			return title.size();
		}
	}

}
