/*
 * Supplies a page count and an icon resource for each page index.
 */
package com.fenlanix.hahaertong.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
