/*
 * Base type that passes itself to UIViewUtil along with a view or activity.
 */
package com.fenlanix.android.anotation;

import android.app.Activity;
import android.view.View;

public class UIView {
    public void toView(Activity context) {
        // The activity path calls UIViewUtil twice: first with the decor view, then with the
        // activity.
        this.toView(context.getWindow().getDecorView());
        UIViewUtil.toView(context, this);
    }

    public void toView(View view) {
        UIViewUtil.toView(view, this);
    }
}
