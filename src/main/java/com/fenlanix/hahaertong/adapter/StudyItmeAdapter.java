/*
 * Shows courses in a grid, each cell displaying the course name and an image loaded from a fixed
 * base address joined with the course's default image path. Tapping a cell opens ListenStudyUI
 * with the course id in the "id" extra. The list must be non-null because the count and every cell
 * read it directly.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.StudyModel;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.ArrayList;

public class StudyItmeAdapter extends BaseAdapter {
	ArrayList<StudyModel.Date.Course> list;
	Activity context;

	/**
	 * The list is kept as given, so its contents decide what later redraws show.
	 */
	public StudyItmeAdapter(ArrayList<StudyModel.Date.Course> arrayList, Activity activity) {
		list = arrayList;
		context = activity;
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			arg1 = context.getLayoutInflater().inflate(R.layout.study_iten_fragment_grid_item, null);
		}
		// The listener is replaced on every call so a recycled cell opens the course now at its
		// position, not the one it showed before.
		arg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", list.get(position).getCourse_id());
				GOTO.execute(context, ListenStudyUI.class, intent);
			}
		});
		ImageView simg = (ImageView) arg1.findViewById(R.id.img_tu);
		TextView txt_title = (TextView) arg1.findViewById(R.id.text);
	    // The image path is appended to the base address unchanged; ImageConfig supplies the
	    // display options and a listener for the load.
	    ImageLoader.
	    getInstance().
	    displayImage(
        		"http://courses.example/" + list.get(position).getDefault_image(),
        		simg,
	    		ImageConfig.radio20Options,
	    		ImageConfig.animateFirstListener
        		);
		txt_title.setText(list.get(position).getCourse_name());
		return arg1;
	}

}
