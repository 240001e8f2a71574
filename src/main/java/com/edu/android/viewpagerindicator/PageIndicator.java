package com.edu.android.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator of a ViewPager's pages: it follows the pager's page changes and hands them on to the
 * listener set on it.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
