/*
 * Lists local image folders. The constructor queries MediaStore once and files each image path
 * under its bucket display name. names gives the folder order by position and folders maps each
 * name to its paths; both are filled together and must stay in step. getView shows each folder's
 * name, its image count and its first image as a thumbnail loaded by Universal Image Loader.
 */
package com.fenlanix.hahaertong.photo.adapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 本地相册（按文件夹）：文件夹名、张数和第一张图
 */
public class FolderAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> names = new ArrayList<String>();
	/**
	 * LinkedHashMap keeps insertion order, matching the order of names.
	 */
	private Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();

	public FolderAdapter(Context c) {
		mContext = c;
		Cursor cursor = null;
		try {
			// The query has no selection and no sort order. Folders appear in the order the
			// provider returns rows, and each thumbnail is whichever row of that folder came
			// first.
			cursor = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA },
					null, null, null);
			// A null cursor skips the loop, which leaves zero folders and an empty list.
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				// For example, rows (A,p1), (B,p2), (A,p3) give names [A, B], with A mapped to
				// [p1, p3] and B to [p2].
				if (!folders.containsKey(name)) {
					folders.put(name, new ArrayList<String>());
					names.add(name);
				}
				folders.get(name).add(cursor.getString(1));
			}
		} finally {
			// This runs in finally, so the cursor is closed even when reading a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled view is reused as it is, because all three widgets are reset below for
			// each position.
			view = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, null);
		}
		String name = names.get(position);
		List<String> images = folders.get(name);
		((TextView) view.findViewById(R.id.file)).setText(name);
		((TextView) view.findViewById(R.id.filenum)).setText("(" + images.size() + ")");
		ImageLoader.getInstance().displayImage("file://" + images.get(0),
				(ImageView) view.findViewById(R.id.file_image));
		return view;
	}
}
