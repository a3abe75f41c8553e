/*
 * Shows full-screen popup windows built from layouts. popup creates and shows a window whose close
 * button dismisses it, then returns another button for the caller to wire up. popuppay builds a
 * payment window in the shared static field, and popupshow and popupdismiss then act on that
 * field, so popuppay must run before either of them.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

public class PopupWindowView {
	static PopupWindow window;

	public static Button popup(final Context context,final String lianxi) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popupwindview, null);
		Button expandActivitiesButton = (Button) view
				.findViewById(com.hq.adsdk.maindafa.R.id.expand_activities_button);
		Button disableHomeButton = (Button) view
				.findViewById(com.hq.adsdk.maindafa.R.id.disableHome);
		TextView textView=(TextView)view
				.findViewById(R.id.txt_content); 
		TextView titview=(TextView)view
				.findViewById(R.id.title); 
		textView.setText(lianxi);
		
		
		// 窗口
		final PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setAnimationStyle(com.hq.adsdk.maindafa.R.style.Base_TextAppearance_AppCompat_Title_Inverse);
		// Shown at once, centred in the window of the passed view.
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
		disableHomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		return expandActivitiesButton;
	}

	public static void popupshow(View v) {
		
		window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	public static void popupdismiss(View v) {

		window.dismiss();
	}

	public static TextView popuppay(final Context context, final View pay) {
		TextView textView=(TextView)pay.findViewById(R.id.txt_price); 
		// 窗口
		window = new PopupWindow(pay, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);	
		
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	    ColorDrawable cd = new ColorDrawable(0);
	    window.setBackgroundDrawable(cd);
		window.setAnimationStyle(com.hq.adsdk.maindafa.R.style.Base_TextAppearance_AppCompat_Title_Inverse);
		pay.findViewById(com.hq.adsdk.maindafa.R.id.bottom).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
		// 点击内容区域以外时关闭窗口
		pay.findViewById(R.id.lrl).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int[] location = new int[2];
				LinearLayout   layout = (LinearLayout)pay.findViewById(R.id.linearLayout1);
				layout.getLocationOnScreen(location);
				// Touches outside the content layout's rectangle dismiss the window; with left 40
				// and width 600, an x of 20 or 700 dismisses while 300 does not.
				int  left = location[0], top = location[1];
				
				 
				if (event.getX() < left || event.getX() > left + layout.getWidth()
						|| event.getY() < top
						|| event.getY() > top + layout.getHeight()) {
					window.dismiss();
				}
				// Returning false lets the touch continue to other handlers.
				return false;
			}
		});
		return textView;
	}

}
