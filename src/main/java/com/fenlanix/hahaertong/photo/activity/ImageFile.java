/*
 * Screen that shows a grid of photo folders, filled by a FolderAdapter built with this activity as
 * its context. On creation it adds itself to the shared PublicWay.activityList, so code holding
 * that list can reach this screen. Its header title is set from the photo string resource. The
 * cancel button ends only this screen.
 */
package com.fenlanix.hahaertong.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlanix.hahaertong.photo.adapter.FolderAdapter;
import com.fenlanix.hahaertong.photo.util.PublicWay;
import com.fenlanix.hahaertong.ui.R;

public class ImageFile extends Activity {

	private Button bt_cancel;
	private Context mContext;
	private FolderAdapter folderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		// Registered before the views are looked up, so the activity is already in the shared list
		// even if the later setup fails.
		PublicWay.activityList.add(this);
		mContext = this;
		bt_cancel = (Button) findViewById(com.hq.adsdk.maindafa.R.id.italic);
		bt_cancel.setOnClickListener(new CancelListener());
		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		TextView textView = (TextView) findViewById(R.id.headerTitle);
		textView.setText(R.string.photo);
		// The adapter gets the activity itself as its Context and supplies every cell of the
		// folder grid.
		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
	}

	/**
	 * Calls finish on the enclosing activity, which closes this screen and returns to whatever
	 * screen lay beneath it.
	 */
	private class CancelListener implements View.OnClickListener {// 取消按钮的监听
		@Override
		public void onClick(View v) {
			ImageFile.this.finish();
		}

	}

}
