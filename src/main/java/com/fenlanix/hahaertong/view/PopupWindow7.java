/*
 * PopupWindow that, on Android 7.0 and later, caps its height to the space below the anchor before
 * showing as a drop-down.
 */
package com.fenlanix.hahaertong.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 解决Android 7.0上showAsDropDown铺满全屏的问题
 */
public class PopupWindow7 extends PopupWindow {

    public PopupWindow7(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 高度限制在锚点下方的空间
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // With a 1920-pixel display and an anchor whose visible bottom is at 300, the popup
            // height becomes 1620.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
