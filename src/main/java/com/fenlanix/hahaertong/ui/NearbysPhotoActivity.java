/*
 * Shows all of a store's images in a grid. The store model arrives as a Serializable under the
 * "gengduo" extra, and its shopimage list goes straight to GridPhotoAdapter. The adapter inflates
 * one cell per position and loads each image URL with rounded corners. Because the adapter reads
 * the activity's `context` field, it is an inner class and has to be created after onCreate sets
 * that field.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel.shopImgs;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

/**
 * 门店图片显示更多页面
 */
public class NearbysPhotoActivity extends Activity {
    Activity context;
    GridView photo_grid;
    NearbysXiangQingModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.nearbys_photo_activity);
        CommonUtil.back(this);
        photo_grid = (GridView) findViewById(R.id.photo_grid);
        // The extras must hold a NearbysXiangQingModel under "gengduo"; a cast failure or missing
        // extras would stop onCreate here.
        model = (NearbysXiangQingModel) getIntent().getExtras().getSerializable("gengduo");
        GridPhotoAdapter photoAdapter = new GridPhotoAdapter(model.getShopimage());
        photo_grid.setAdapter(photoAdapter);
    }

    /**
     * 图片更多布局统一适配器
     */
    class GridPhotoAdapter extends BaseAdapter {
        /**
         * The list is held by reference rather than copied, so getCount and getItem always reflect
         * its current contents.
         */
        private final List<shopImgs> list;

        public GridPhotoAdapter(List<shopImgs> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView and inflates a cell only when none is offered; the image view
            // is looked up again on each call.
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.nearbys_photo_activity_item, null);
            }
            ImageView img_tu = (ImageView) convertView.findViewById(R.id.img_tu);
            // Builds options with a corner radius of 12, a placeholder for an empty URL or a
            // failed load, and disk caching enabled.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(12))
                    .showImageForEmptyUri(R.drawable.tudiushi)
                    .showImageOnFail(R.drawable.tudiushi)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(list.get(position).getImage_url(), img_tu, options);
            return convertView;
        }
    }
}
