/*
 * Lets a caller ask for a page to be shown by its index.
 */
package com.fenlanix.hahaertong.view.baby;

public interface ViewPagerListener {
    public void setCurrentItem(int index);
}
