/*
 * Touch-gesture contract: takes MotionEvents, reports scaling, notifies a listener.
 */
package com.fenlanix.hahaertong.imagedemo;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
