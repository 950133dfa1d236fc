package com.ixratia.app.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * 跟随 ViewPager 的页面指示器 (也作为 ViewPager 的页面监听)
 */
public interface IPageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Being a page listener, the indicator can be added to the pager directly.
     */
    void setViewPager(ViewPager pager);

    void setCurrentItem(int item);

    void notifyDataSetChanged();
}
