/*
 * Shows one list row per study category: a title, a ViewPager that pages the category's courses
 * three at a time, and a row of dot images marking the current page. getView splits the course
 * list into GridView pages backed by StudyItmeAdapter, then hands them to PagerntAdapter for
 * display. An addPage listener draws one dot per page and re-highlights the dots whenever the
 * selected page changes.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.StudyModel;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

public class StudyAdapter extends BaseAdapter {

	ArrayList<StudyModel.Date> studytypes;
	Activity context;

	public StudyAdapter(ArrayList<StudyModel.Date> studytypes, Activity activity) {
		this.studytypes = studytypes;
		this.context = activity;

	}

	List<View> list = new ArrayList<View>();

	@Override
	public int getCount() {
		return studytypes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return studytypes.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// The recycled row arg1 is ignored, so every call inflates a new row and rebuilds its
		// pages and dots from scratch.
		View view = LayoutInflater.from(context).inflate(R.layout.study_activity_itme, null);
		LinearLayout liar = (LinearLayout) view.findViewById(R.id.llPoint);
		ViewPager pageview = (ViewPager) view.findViewById(R.id.pageview);
		TextView typename = (TextView) view.findViewById(R.id.txt_titleype);
		typename.setText(studytypes.get(position).getTitle());

		ArrayList<View> vlist = new ArrayList<View>();
		ArrayList<StudyModel.Date.Course> carr = studytypes.get(position).getDates();
		// A missing course list is treated as empty, which gives zero pages and no dots.
		if (carr == null) {
			carr = new ArrayList<StudyModel.Date.Course>();
		}
		int k = 0;
		// 页数更新
		if (carr.size() % 3 != 0) {
			k = 1;
		}
		// Rounds the page count up, e.g. 7 courses give 7/3 = 2 plus 1 = 3 pages, while 6 courses
		// give exactly 2.
		int size = carr.size() / 3 + k;
		for (int i = 0; i < size; i++) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vview = inflater.inflate(R.layout.study_item_fragment, null);
			GridView grida = (GridView) vview.findViewById(R.id.gridview);
			ArrayList<StudyModel.Date.Course> tlist = new ArrayList<StudyModel.Date.Course>();
			// 填充界面
			for (int j = i * 3; j < 3 * (i + 1); j++) {
				if (carr.size() > j) {
					tlist.add(carr.get(j));
				}
			}
			grida.setAdapter(new StudyItmeAdapter(tlist, context));
			vlist.add(grida);
		}
		PagerntAdapter padapter = new PagerntAdapter(vlist);
		pageview.setCurrentItem(0);
		pageview.setAdapter(padapter);
		// The listener's constructor immediately clears and redraws this row's dots, so they match
		// the new page count.
		pageview.addOnPageChangeListener(new addPage(size, position, liar));
		return view;
	}

	public class PagerntAdapter extends PagerAdapter {
		ArrayList<View> list;

		public PagerntAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A page view that is still attached elsewhere is detached first, because adding a
			// child that already has a parent throws.
			ViewGroup parents = (ViewGroup) list.get(position).getParent();
			if (parents != null) {
				parents.removeView(list.get(position));
			}
			container.addView(list.get(position));
			return list.get(position);
		}
	}

	public class addPage implements ViewPager.OnPageChangeListener {
		int pagenum;
		LinearLayout layout;

		public addPage(int size, int i, LinearLayout liar) {
			this.pagenum = size;
			this.layout = liar;
			liar.removeAllViews();
			// 页数更新
			for (int k = 0; k < size; k++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only the first dot gets no left margin; each later dot sits 10 pixels after the
				// previous one.
				if (k < 1) {
					params.setMargins(0, 0, 0, 0);
				}
				else {
					params.setMargins(10, 0, 0, 0);
				}
				ImageView v = new ImageView(context);
				v.setLayoutParams(params);
				v.setBackgroundResource(R.drawable.yuan);
				liar.addView(v);
			}
			// The first dot starts highlighted to match page 0, and the check skips this when
			// there are no pages.
			if (size > 0) {
				liar.getChildAt(0).setBackgroundResource(R.drawable.yuan2);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Relies on the layout holding exactly pagenum dots, as built in the constructor: the
			// selected dot is highlighted and every other dot is reset.
			for (int k = 0; k < pagenum; k++) {
				if (k == arg0) {

					layout.getChildAt(arg0).setBackgroundResource(R.drawable.yuan2);

				}
				else {
					layout.getChildAt(k).setBackgroundResource(R.drawable.yuan);
				}
			}
		}
	}

}
