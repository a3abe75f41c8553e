/*
 * Keeps at most one PayRadioPurified child checked and records the selection as a view id in
 * mCheckedId, where -1 means none. A selection can change in three ways: a caller uses check or
 * clearCheck, a child is added already checked, or a child reports a change to
 * CheckedStateTracker. PassThroughHierarchyChangeListener attaches that tracker to each direct
 * PayRadioPurified child when it is added. Each path unchecks the previous child and then calls
 * setCheckedId, which notifies the public listener. mProtectFromCheckedChange is raised around
 * unchecking done by the group so the tracker ignores the callbacks it causes.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenlanix.hahaertong.ui.R;

public class PayRadioGroup extends LinearLayout {
	/**
	 * Id of the checked child, or -1 when nothing is checked; XML can set it before any child
	 * exists.
	 */
	private int mCheckedId = -1;

	private OnCheckedChangeListener mOnCheckedChangeListener;
	private PayRadioPurified.OnCheckedChangeListener mChildOnCheckedChangeListener;

	private PassThroughHierarchyChangeListener mPassThroughListener;

	/**
	 * While true, CheckedStateTracker returns at once, so state changes made by the group itself
	 * are not taken as user selections.
	 */
	private boolean mProtectFromCheckedChange = false;

	public PayRadioGroup(Context paramContext) {
		super(paramContext);
		setOrientation(VERTICAL);
		init();
	}

	public PayRadioGroup(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		// Index 0 supplies an initial checked id, and index 1 supplies the orientation, which
		// defaults to 1 (vertical).
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.PayRidioGroup);
		int i = localTypedArray.getResourceId(0, -1);
		if (i != -1)
			this.mCheckedId = i;
		setOrientation(localTypedArray.getInt(1, 1));
		localTypedArray.recycle();
		init();
	}

	private void init() {
		this.mChildOnCheckedChangeListener = new CheckedStateTracker();
		this.mPassThroughListener = new PassThroughHierarchyChangeListener();
		// Registered through super so the override below cannot replace it; outside listeners are
		// stored inside it and receive forwarded calls.
		super.setOnHierarchyChangeListener(this.mPassThroughListener);
	}

	public void setOnHierarchyChangeListener(
			ViewGroup.OnHierarchyChangeListener paramOnHierarchyChangeListener) {
		this.mPassThroughListener.mOnHierarchyChangeListener = paramOnHierarchyChangeListener;
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation finishes, so the id from XML can be applied only
		// here; the flag keeps the tracker quiet, and setCheckedId then reports the id to the
		// listener.
		if (this.mCheckedId != -1) {
			this.mProtectFromCheckedChange = true;
			setCheckedStateForView(this.mCheckedId, true);
			this.mProtectFromCheckedChange = false;
			setCheckedId(this.mCheckedId);
		}
	}

	public void addView(View paramView, int paramInt,
			ViewGroup.LayoutParams paramLayoutParams) {
		if ((paramView instanceof PayRadioPurified)) {
			PayRadioPurified localPayRadioPurified = (PayRadioPurified) paramView;
			// Runs before super.addView, so the previously checked child is still found and
			// unchecked, and the newly added checked child becomes the selection.
			if (localPayRadioPurified.isChecked()) {
				this.mProtectFromCheckedChange = true;
				if (this.mCheckedId != -1)
					setCheckedStateForView(this.mCheckedId, false);
				this.mProtectFromCheckedChange = false;
				setCheckedId(localPayRadioPurified.getId());
			}
		}
		super.addView(paramView, paramInt, paramLayoutParams);
	}

	public void check(int paramInt) {
		// Checking the current id again does nothing, but check(-1) always runs and notifies the
		// listener even when nothing was checked. Example: with 3 checked, check(5) unchecks 3,
		// checks 5 and reports 5.
		if ((paramInt != -1) && (paramInt == this.mCheckedId))
			return;
		if (this.mCheckedId != -1)
			setCheckedStateForView(this.mCheckedId, false);
		if (paramInt != -1)
			setCheckedStateForView(paramInt, true);
		setCheckedId(paramInt);
	}

	private void setCheckedId(int paramInt) {
		// Notifies the listener on every call, even when the id is unchanged.
		this.mCheckedId = paramInt;
		if (this.mOnCheckedChangeListener != null)
			this.mOnCheckedChangeListener.onCheckedChanged(this, this.mCheckedId);
	}

	private void setCheckedStateForView(int paramInt, boolean paramBoolean) {
		// findViewById searches the whole subtree, not only direct children; unknown ids and views
		// of other types are skipped without error.
		View localView = findViewById(paramInt);
		if ((localView != null) && ((localView instanceof PayRadioPurified)))
			((PayRadioPurified) localView).setChecked(paramBoolean);
	}

	public int getCheckedRadioButtonId() {
		return this.mCheckedId;
	}

	public void clearCheck() {
		check(-1);
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener paramOnCheckedChangeListener) {
		this.mOnCheckedChangeListener = paramOnCheckedChangeListener;
	}

	public LayoutParams generateLayoutParams(AttributeSet paramAttributeSet) {
		return new LayoutParams(getContext(), paramAttributeSet);
	}

	protected boolean checkLayoutParams(ViewGroup.LayoutParams paramLayoutParams) {
		return paramLayoutParams instanceof LayoutParams;
	}

	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(-2, -2);
	}

	private class CheckedStateTracker implements
			PayRadioPurified.OnCheckedChangeListener {
		private CheckedStateTracker() {
		}

		/**
		 * Unchecks the previous child under the protection flag so that this method is not entered
		 * again, then takes the reporting child's id as the selection.
		 */
		public void onCheckedChanged(PayRadioPurified paramRadioPurified,
				boolean paramBoolean) {
			if (PayRadioGroup.this.mProtectFromCheckedChange)
				return;

			PayRadioGroup.this.mProtectFromCheckedChange = true;
			if (PayRadioGroup.this.mCheckedId != -1)
				PayRadioGroup.this.setCheckedStateForView(PayRadioGroup.this.mCheckedId,
						false);
			PayRadioGroup.this.mProtectFromCheckedChange = false;
			int i = paramRadioPurified.getId();
			PayRadioGroup.this.setCheckedId(i);
		}
	}

	private class PassThroughHierarchyChangeListener implements
			ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

		private PassThroughHierarchyChangeListener() {
		}

		public void onChildViewAdded(View paramView1, View paramView2) {
			if ((paramView1 == PayRadioGroup.this)
					&& ((paramView2 instanceof PayRadioPurified))) {
				// A child without an id gets its hash code as one, because the group tracks the
				// selection only by id.
				if (paramView2.getId() == -1)
					paramView2.setId(paramView2.hashCode());
				((PayRadioPurified) paramView2)
						.setOnCheckedChangeWidgetListener(PayRadioGroup.this.mChildOnCheckedChangeListener);
			}
			if (this.mOnHierarchyChangeListener != null)
				this.mOnHierarchyChangeListener.onChildViewAdded(paramView1, paramView2);
		}

		public void onChildViewRemoved(View paramView1, View paramView2) {
			if ((paramView1 == PayRadioGroup.this)
					&& ((paramView2 instanceof PayRadioPurified)))
				((PayRadioPurified) paramView2).setOnCheckedChangeWidgetListener(null);
			if (this.mOnHierarchyChangeListener != null)
				this.mOnHierarchyChangeListener.onChildViewRemoved(paramView1, paramView2);
		}
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(Context paramContext, AttributeSet paramAttributeSet) {
			super(paramContext, paramAttributeSet);
		}

		public LayoutParams(int paramInt1, int paramInt2) {
			super(paramInt1, paramInt2);
		}

		public LayoutParams(int paramInt1, int paramInt2, float paramFloat) {
			super(paramInt1, paramInt2, paramFloat);
		}

		public LayoutParams(ViewGroup.LayoutParams paramLayoutParams) {
			super(paramLayoutParams);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams paramMarginLayoutParams) {
			super(paramMarginLayoutParams);
		}

		protected void setBaseAttributes(TypedArray paramTypedArray,
				int paramInt1, int paramInt2) {
			// A missing layout_width or layout_height falls back to -2 (WRAP_CONTENT) instead of
			// being required.
			if (paramTypedArray.hasValue(paramInt1))
				this.width = paramTypedArray.getLayoutDimension(paramInt1,
						"layout_width");
			else
				this.width = -2;

			if (paramTypedArray.hasValue(paramInt2))
				this.height = paramTypedArray.getLayoutDimension(paramInt2,
						"layout_height");
			else
				this.height = -2;
		}
	}

	/**
	 * Receives the group and the new checked id, which is -1 after clearCheck.
	 */
	public static abstract interface OnCheckedChangeListener {
		public abstract void onCheckedChanged(PayRadioGroup paramRadioGroup,
				int paramInt);
	}
}
