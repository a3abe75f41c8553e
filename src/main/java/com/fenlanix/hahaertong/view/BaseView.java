/*
 * Wraps an activity and a layout inflated without a parent; setContentView must run before
 * findViewById or getView, which read that inflated root.
 */
package com.fenlanix.hahaertong.view;

import android.app.Activity;
import android.view.View;

public class BaseView {

	protected View view;

	public Activity context;

	public BaseView(Activity context) {
		this.context = context;
	}

	public void setContentView(int layoutId) {
		view = context.getLayoutInflater().inflate(layoutId, null);
	}

	public View findViewById(int id) {
		return view.findViewById(id);
	}

	public View getView() {
		return view;
	}

}
