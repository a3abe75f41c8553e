/*
 * Selectable row for one payment method. A click checks it, and each real change of the checked
 * flag is mirrored into the selected state and reported to one listener, which a containing group
 * can use to uncheck the others.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * PayRadioGroup 里的一个支付方式：点一下就选中，选中状态变了告诉组
 */
public class PayRadioPurified extends RelativeLayout {

	private boolean mChecked;
	private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

	public PayRadioPurified(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click only checks; tapping a row that is already checked changes nothing.
				setChecked(true);
			}
		});
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		// Acting only on a change keeps the listener from firing twice for the same state.
		if (mChecked != checked) {
			mChecked = checked;
			setSelected(checked);
			if (mOnCheckedChangeWidgetListener != null) {
				mOnCheckedChangeWidgetListener.onCheckedChanged(this, checked);
			}
		}
	}

	public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeWidgetListener = listener;
	}

	public static interface OnCheckedChangeListener {
		void onCheckedChanged(PayRadioPurified buttonView, boolean isChecked);
	}
}
