// Stand-in for baiiu's AutoLoopViewPager library (com.baiiu.autoloopviewpager, GitHub only, not
// served by Maven Central): a pager adapter over a list whose pages come from onCreateView.
package com.baiiu.autoloopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseLoopPagerAdapter<T> extends PagerAdapter {
    protected List<T> mList;
    protected Context mContext;

    public BaseLoopPagerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /** Creates the page for the given position of the list. */
    public abstract View onCreateView(int position);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = onCreateView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
