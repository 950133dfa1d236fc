/*
 * Builds one clickable TextView tab per ViewPager page inside a horizontal scroller and draws an
 * indicator line under the current tab. The page listener stores currentPosition and currentOffset
 * while scrolling; these drive scrollToTab, which keeps the current tab centered, and onDraw,
 * which slides the indicator toward the next tab. Selecting a page restyles the tab text. Style
 * setters apply at once through updateTabStyles or invalidate, while setTabLayoutParams and
 * setAddEmptyTab apply only on the next rebuild. setViewPager must come before
 * notifyDataSetChanged(), which reads the pager.
 */
package com.ixratia.app.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的标签条: 每页一个标题, 点击切页, 当前页标题下有指示线并随滑动移动;
 * setColors 后各页依次轮流使用这些颜色; setAddEmptyTab 在末尾留一个空白标签 (给右侧的菜单按钮让位)
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final List<TextView> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    /**
     * Horizontal padding of each tab, also used to inset the indicator line from the tab's edges.
     */
    private final int tabPadding = ResourceUtils.dp(12);
    private final int indicatorHeight = ResourceUtils.dp(2);
    private LinearLayout.LayoutParams tabLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private ViewPager pager;
    private int[] colors;
    private int indicatorColor;
    private int textColor;
    private int textSelectedColor;
    private int textSize;
    private boolean addEmptyTab;
    private int currentPosition;
    private float currentOffset;

    /**
     * setViewPager keeps this on at most one pager at a time.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of a swipe and positionOffset the fraction toward the next
            // page, e.g. 0.5 halfway.
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the full width when the tabs are narrower than
        // the strip; setWillNotDraw(false) lets onDraw paint the indicator.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorColor = ContextCompat.getColor(context, R.color.c_4285F4);
        textColor = ContextCompat.getColor(context, R.color.color_999CA0);
        textSelectedColor = ContextCompat.getColor(context, R.color.color_262626);
        textSize = getResources().getDimensionPixelSize(R.dimen.tab_strip_text_size);
    }

    public void setViewPager(ViewPager pager) {
        setViewPager(pager, pager.getCurrentItem());
    }

    public void setViewPager(ViewPager pager, int position) {
        // Passing the same pager again only rebuilds the tabs, without adding its listener twice.
        if (this.pager != pager) {
            if (this.pager != null) {
                this.pager.removeOnPageChangeListener(pageListener);
            }
            this.pager = pager;
            pager.addOnPageChangeListener(pageListener);
        }
        notifyDataSetChanged(position);
    }

    public void notifyDataSetChanged() {
        // Needs setViewPager first, because pager is null until then.
        notifyDataSetChanged(pager.getCurrentItem());
    }

    /** 按 adapter 重建标签并选中 position */
    public void notifyDataSetChanged(int position) {
        tabsContainer.removeAllViews();
        tabs.clear();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int index = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabs.add(tab);
            // Each tab gets its own copy of tabLayoutParams instead of sharing one object.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(tabLayoutParams));
        }
        // The spacer is not in tabs, so tab index i still matches container child i.
        if (addEmptyTab) {
            tabsContainer.addView(new View(getContext()),
                    new LinearLayout.LayoutParams(ResourceUtils.dp(48), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (count > 0) {
            // Clamps the position into range: with 3 pages, 5 becomes 2 and -1 becomes 0.
            currentPosition = Math.max(0, Math.min(position, count - 1));
            currentOffset = 0;
            // Moves the pager without animation so it matches the rebuilt tabs.
            pager.setCurrentItem(currentPosition, false);
        }
        updateTabStyles();
        // Posted because new tabs have no width or position until the next layout.
        post(this::scrollToTab);
    }

    public ViewGroup getTabsContainer() {
        return tabsContainer;
    }

    public void setGravity(int gravity) {
        tabsContainer.setGravity(gravity);
    }

    public void setTabLayoutParams(LinearLayout.LayoutParams layoutParams) {
        tabLayoutParams = layoutParams;
    }

    public void setAddEmptyTab(boolean addEmptyTab) {
        this.addEmptyTab = addEmptyTab;
    }

    public void setColors(int... colors) {
        this.colors = colors;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
        updateTabStyles();
    }

    /** @param textSize 像素 */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    private int colorAt(int position) {
        // Colors repeat over the pages: with 3 colors, page 4 uses colors[1]; with no colors,
        // every page uses indicatorColor.
        return colors == null || colors.length == 0 ? indicatorColor : colors[position % colors.length];
    }

    private void updateTabStyles() {
        // Selection follows the pager's current item, and falls back to 0 before a pager is set.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0, size = tabs.size(); i < size; i++) {
            TextView tab = tabs.get(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Unselected tabs use textColor; the selected tab uses its cycle color when colors are
            // set, else textSelectedColor.
            tab.setTextColor(i != selected ? textColor : colors == null ? textSelectedColor : colorAt(i));
        }
        invalidate();
    }

    /** 让当前标签 (连同滑动的偏移) 居中 */
    private void scrollToTab() {
        // Guards against a position left over from a larger set of tabs.
        if (tabs.isEmpty() || currentPosition >= tabs.size()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        // Example: tab left 300, width 100, offset 0.5 and strip width 400 give 300 + 50 - 150 =
        // 200, centering the half-swiped point; HorizontalScrollView clamps out-of-range values.
        scrollTo(tab.getLeft() + (int) (currentOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs.isEmpty() || currentPosition >= tabs.size()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Mid-swipe, each edge moves linearly toward the next tab's edge: current 0..100, next
        // 100..250 and offset 0.4 give 40..160.
        if (currentOffset > 0 && currentPosition < tabs.size() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // The color switches with currentPosition rather than blending between tabs.
        indicatorPaint.setColor(colorAt(currentPosition));
        // Drawn along the bottom edge, indicatorHeight tall, inset by tabPadding on each side.
        canvas.drawRect(left + tabPadding, getHeight() - indicatorHeight, right - tabPadding, getHeight(), indicatorPaint);
    }
}
