package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 评价图片大图浏览，image_urls为图片地址，image_index为当前第几张
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		final TextView indicator = (TextView) findViewById(R.id.image_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(urls.get(position), img);
				// 点击图片关闭
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		indicator.setText((index + 1) + "/" + urls.size());
	}
}
