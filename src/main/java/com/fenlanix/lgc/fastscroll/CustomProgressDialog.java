/*
 * Modal loading dialog; onCreate builds the spinning icon and caption from values the constructor
 * keeps.
 */
package com.fenlanix.lgc.fastscroll;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

/**
 * 加载中对话框：转动的图标加一行提示文字
 */
public class CustomProgressDialog extends Dialog {
	private String message;
	private int animRes;

	public CustomProgressDialog(Context context) {
		this(context, "加载中", R.anim.hei_loading);
	}

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context);
		this.message = message;
		this.animRes = animRes;
		// The title feature has to be requested before content is set, and onCreate sets it later.
		// Tapping outside does not dismiss.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		((TextView) findViewById(R.id.loadingTv)).setText(message);
		((ImageView) findViewById(R.id.loadingIv)).startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
	}
}
