/*
 * Dialog that inflates a layout chosen by the caller and fills in its title, message and button
 * text; the button closes it.
 */
package com.fenlanix.lgc.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

/**
 * 显示标题、一段说明文字和一个按钮的对话框，点按钮关闭
 */
public class TextViewDialog extends Dialog {
	private int resource;
	private String title;
	private String message;
	private String buttonText;

	public TextViewDialog(Activity context, int resource, String title, String message, String buttonText) {
		// The window style comes from another package's resources.
		super(context, com.hq.adsdk.maindafa.R.style.Base_DialogWindowTitle_AppCompat);
		this.resource = resource;
		this.title = title;
		this.message = message;
		this.buttonText = buttonText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold txt_title, txt_content and btn_ok, each a TextView or a subclass
		// such as Button, or the lines below fail.
		setContentView(resource);
		((TextView) findViewById(R.id.txt_title)).setText(title);
		((TextView) findViewById(R.id.txt_content)).setText(message);
		TextView btn = (TextView) findViewById(R.id.btn_ok);
		btn.setText(buttonText);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
