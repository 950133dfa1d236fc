/*
 * PagerAdapter whose pages are the Views returned by initItem. Each page's key object is its own
 * view: instantiateItem adds it to the container and destroyItem removes it.
 */
package com.ixratia.app.ui.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个 View 的 PagerAdapter, 页面由 initItem 给出
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected List<T> items;

    public BasePagerAdapter(Context context, List<T> items) {
        this.items = items;
    }

    public abstract View initItem(int position);

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = initItem(position);
        // A View can have only one parent, and addView throws otherwise, so a view still attached
        // elsewhere is detached first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
