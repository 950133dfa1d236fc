// Stand-in for baiiu's AutoLoopViewPager library (com.baiiu.autoloopviewpager, GitHub only, not
// served by Maven Central): a ViewPager that loops its adapter's pages (a copy of the last page
// before the first and of the first after the last) and turns the page every interval while
// started. Positions given to and reported by the indicator listeners are the adapter's own.
package com.baiiu.autoloopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AutoLoopViewPager extends ViewPager {
    private final List<OnPageChangeListener> indicatorListeners = new ArrayList<>();
    private PagerAdapter adapter;
    private boolean boundaryCaching;
    private boolean started;
    private long interval = 3000;
    private int lastSelected = -1;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int n = realCount();
            if (n > 1) {
                int current = AutoLoopViewPager.super.getCurrentItem();
                if (current > n) {
                    AutoLoopViewPager.super.setCurrentItem(1, false);
                    current = 1;
                }
                AutoLoopViewPager.super.setCurrentItem(current + 1, true);
            }
            schedule();
        }
    };

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                for (OnPageChangeListener l : new ArrayList<>(indicatorListeners)) {
                    l.onPageScrolled(toReal(position), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toReal(position);
                if (real == lastSelected) return;
                lastSelected = real;
                for (OnPageChangeListener l : new ArrayList<>(indicatorListeners)) {
                    l.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int n = realCount();
                int current = AutoLoopViewPager.super.getCurrentItem();
                if (state == SCROLL_STATE_IDLE && n > 1 && (current == 0 || current == n + 1)) {
                    AutoLoopViewPager.super.setCurrentItem(current == 0 ? n : 1, false);
                }
                for (OnPageChangeListener l : new ArrayList<>(indicatorListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int realCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int toReal(int position) {
        int n = realCount();
        return n > 1 ? (position - 1 + n) % n : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        this.adapter = adapter;
        lastSelected = -1;
        if (realCount() > 1) super.setCurrentItem(1, false);
    }

    /** The adapter that was set (its pages, without the looping copies). */
    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Moves to the adapter's page {@code item}. */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(realCount() > 1 ? item + 1 : item, smoothScroll);
    }

    /** Keeps the pages at both ends (and their copies) when they leave the screen. */
    public void setBoundaryCaching(boolean caching) {
        boundaryCaching = caching;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        started = true;
        schedule();
    }

    public void addOnIndicatorPageChangeListener(OnPageChangeListener listener) {
        indicatorListeners.add(listener);
    }

    private void schedule() {
        removeCallbacks(turnPage);
        if (started) postDelayed(turnPage, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /** Wraps the adapter: pages 1..n are its pages, 0 and n + 1 copies of its last and first. */
    private class LoopAdapter extends PagerAdapter {
        private final SparseArray<Object> cache = new SparseArray<>();
        private final PagerAdapter inner;

        LoopAdapter(PagerAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            int n = inner.getCount();
            return n > 1 ? n + 2 : n;
        }

        private int toInner(int position) {
            int n = inner.getCount();
            return n > 1 ? (position - 1 + n) % n : position;
        }

        private boolean atBoundary(int position) {
            return position <= 1 || position >= getCount() - 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = cache.get(position);
            if (page == null) return inner.instantiateItem(container, toInner(position));
            cache.remove(position);
            container.addView((View) page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (boundaryCaching && object instanceof View && atBoundary(position)) {
                container.removeView((View) object);
                cache.put(position, object);
            } else {
                inner.destroyItem(container, toInner(position), object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            inner.finishUpdate(container);
        }
    }
}
