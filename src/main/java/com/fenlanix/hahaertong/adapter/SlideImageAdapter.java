/*
 * Pages a ViewPager through a list of image addresses. Each page inflates one image layout, has
 * its image loaded through the shared ImageLoader and is added to the pager; destroyItem removes
 * it again. When a click listener is supplied, tapping a page passes that page's position to it.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class SlideImageAdapter extends PagerAdapter {
	Activity context;
	List<String> list;
	SlideImageOnClickListener mSlideImageOnClickListener;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Without a listener, pages are not made clickable and taps do nothing.
	 */
	public SlideImageAdapter(Activity context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public SlideImageAdapter(Activity context, List<String> list, SlideImageOnClickListener mSlideImageOnClickListener) {
		this.context = context;
		this.list = list;
		this.mSlideImageOnClickListener = mSlideImageOnClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so a page matches its key only
		// when both are the same view.
		return arg0.equals(arg1);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView( (View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View inflate = context.getLayoutInflater().inflate(R.layout.slide_image, container, false);
		ImageView image = (ImageView) inflate.findViewById(R.id.image);
        // ImageLoader fetches and sets the image with the shared display options from ImageConfig,
        // so the page is returned before the image has to be ready.
        imageLoader.displayImage(list.get(position), image, ImageConfig.options);

		((ViewPager)container).addView(inflate,0);
		
		// The listener is looked up when the page is built, so supplying it after construction has
		// no effect on pages already created.
		if(mSlideImageOnClickListener != null) {
			inflate.setClickable(true);
			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSlideImageOnClickListener.onClick(position);
				}
			});
		}
		return inflate;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves no pager state, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	
	
	/**
	 * Receives the position of a tapped page.
	 */
	public interface SlideImageOnClickListener {
		public void onClick(int position);
	}


}
