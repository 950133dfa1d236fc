/*
 * Drives a ViewPager of channel fragments through one FragmentTransaction per update. The
 * transaction is begun lazily in instantiateItem or destroyItem and committed at once in
 * finishUpdate. Fragments are named by the container id plus the channel tag, not by position, so
 * a channel that moves keeps its fragment. setPrimaryItem makes menus and user-visible hints
 * follow the page in front. destroyAll chooses whether pages that leave are detached or removed.
 */
package com.ixratia.app.module.tabHome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * 频道可增删、排序的 ViewPager adapter: 页面按频道的 tag ({@link #getItemTag}) 找回, 所以频道换了位置页面仍在.
 * 离开的页面只 detach; {@link #setDistoryAll(boolean)} 为 true 时 (频道整体变化) 离开的页面被移除
 */
public abstract class MenuControlFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;
    private boolean destroyAll;
    /** 本次更新里移除的页面: 同一频道再出现时建新的页面 */
    private final Set<Fragment> removed = new HashSet<>();

    public MenuControlFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /** 页面的唯一标识 (频道 id) */
    public abstract String getItemTag(int position);

    /** true: 之后离开的页面被移除而不是 detach */
    public void setDistoryAll(boolean destroyAll) {
        this.destroyAll = destroyAll;
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // A view id is needed, because fragments are added into the container by its id and named
        // with it.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Because the name uses the channel tag rather than the position, a reordered channel
        // finds its existing fragment.
        String name = makeFragmentName(container.getId(), getItemTag(position));
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        // A fragment removed earlier in this same update is not yet committed, so FragmentManager
        // can still find it by name. It is not attached again; a fresh one is built instead.
        // Example: with destroyAll on, channel A is destroyed and then instantiated in one update,
        // so a new fragment is created for A.
        if (fragment != null && (fragment.isRemoving() || removed.contains(fragment))) {
            fragment = null;
        }
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // Pages other than the primary one start with their menu hidden and user-visible hint off;
        // setPrimaryItem turns these on later.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // Remove drops the fragment for good, while detach keeps it in FragmentManager so it can
        // be attached again by name.
        if (destroyAll) {
            mCurTransaction.remove(fragment);
            removed.add(fragment);
        } else {
            mCurTransaction.detach(fragment);
        }
        // The primary reference is cleared so that a later setPrimaryItem does not change a
        // fragment that has left.
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNowAllowingStateLoss runs the transaction at once, even after state has been
            // saved. Clearing the field makes the next update begin a new transaction.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
        // removed matters only within a single update, so it is emptied after the commit.
        removed.clear();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentName(int viewId, String tag) {
        return "android:switcher:" + viewId + ":" + tag;
    }
}
