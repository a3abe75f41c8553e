/*
 * Wraps View.postOnAnimation, which runs the Runnable on the next animation frame and exists only
 * from API 16.
 */
package com.fenlanix.hahaertong.photo.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }
}
