/*
 * Wrapping tag container fed by a ListAdapter. Each adapter change rebuilds all tag views, applies
 * the initial selection when the adapter implements OnInitSelectedPosition, and wires each tag's
 * click to the OnTagClickListener. onMeasure and onLayout walk the visible children and break
 * lines by the same rule.
 */
package com.fenlanix.lgc.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签：标签从左到右排列，一行放不下就换行
 */
public class FlowTagLayout extends ViewGroup {
	private ListAdapter mAdapter;
	private OnTagClickListener mOnTagClickListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadData();
		}
	};

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		reloadData();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	/**
	 * Every tag is built anew, so each change resets selection states from the adapter rather than
	 * keeping earlier ones.
	 */
	private void reloadData() {
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Copied into a final so each click listener reports its own index.
			final int position = i;
			final View tag = mAdapter.getView(i, null, this);
			addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if (mAdapter instanceof OnInitSelectedPosition) {
				tag.setSelected(((OnInitSelectedPosition) mAdapter).isSelectedPosition(i));
			}
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onItemClick(FlowTagLayout.this, tag, position);
					}
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// With no width limit, all tags stay on one line.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The lineWidth > 0 check puts a tag wider than the whole line alone on its own line
			// instead of leaving an empty line. With 300 px available and tags of 120, 120 and
			// 100, the third would reach 340, so it wraps. The width is then 240, and the height
			// adds the tallest tag of each line.
			if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) { // 换行
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += child.getMeasuredWidth();
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Same break as in onMeasure, with x past the left padding playing the role of
			// lineWidth > 0.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
