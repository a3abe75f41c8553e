/*
 * Builds one ImageView for each URL in the image_urls extra, loads each through the shared
 * ImageLoader, and pages through them with MyPagerAdapter. A tap on any image closes the screen.
 * The indicator text follows the selected page.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价图片大图浏览，左右滑动，显示“第几张/共几张”
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_pager);
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		List<View> views = new ArrayList<View>();
		for (String url : urls) {
			ImageView image = new ImageView(this);
			ImageLoader.getInstance().displayImage(url, image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			views.add(image);
		}
		final TextView indicator = (TextView) findViewById(R.id.image_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new MyPagerAdapter(views));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so with 5 images the third page shows 3/5.
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		// The start page defaults to 0. The indicator is also set directly, so it shows the
		// starting position without depending on a page-change callback.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		indicator.setText((index + 1) + "/" + urls.size());
	}
}
