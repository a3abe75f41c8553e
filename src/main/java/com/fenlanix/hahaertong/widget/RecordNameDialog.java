/*
 * Shows a dialog that collects a name from a text field and passes it to the OnRecordNameConfirm
 * callback given at construction. onCreate inflates the layout and wires three click handlers. The
 * confirm view reads the field: when it is empty it shows a toast, and otherwise it calls the
 * callback and then dismisses. The negative button and the dialog's root view just dismiss.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.tools.ToastUtil;

public class RecordNameDialog extends Dialog {
	protected Activity context;
	private OnRecordNameConfirm mOnRecordNameConfirm;

	public RecordNameDialog(Activity context, OnRecordNameConfirm onRecordNameConfirm) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		this.mOnRecordNameConfirm = onRecordNameConfirm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.fenlanix.hahaertong.ui.R.layout.recordname_dialog);
		findViewById(R.id.search_badge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView textView = (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.itemName);
				String text = textView.getText().toString();
				// An empty field leaves the dialog open so the user can try again; input made only
				// of spaces is not empty and goes through.
				if (text.isEmpty()) {
					ToastUtil.show(context, "请输入名字", 0);
				} else {
					mOnRecordNameConfirm.onClick(text);
					dismiss();
				}
			}
		});
		findViewById(com.fenlanix.hahaertong.ui.R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(com.fenlanix.hahaertong.ui.R.id.dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Receives the non-empty text from the confirm click, before the dialog is dismissed.
	 */
	public static abstract class OnRecordNameConfirm {
		public abstract void onClick(String name);
	}
}
