/*
 * Tag tap callback from FlowTagLayout with the tag view and position.
 */
package com.fenlanix.lgc.tag;

import android.view.View;

public interface OnTagClickListener {
	void onItemClick(FlowTagLayout parent, View view, int position);
}
