/*
 * Shows a list of project tags as swipeable pages of eight-cell grids, with a row of indicator
 * dots beneath. bind splits the list into pages, builds one GridView per page backed by a
 * GridAdapter, hands the finished pages to a pager adapter, and then rebuilds the dots. The
 * currentIndex field is shared between bind and the page-change listener. bind clamps it and uses
 * it for the first page shown and the selected dot, and the listener moves the selected dot and
 * updates it on each swipe. Each grid cell carries its tag name and joined sub-tag names as the
 * view tag, for the shared click listener.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.NewsProjectSubTag;
import com.ixratia.app.entity.NewsProjectTag;
import com.ixratia.app.ui.base.BasePagerAdapter;
import com.ixratia.app.utils.DensityUtil;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class NewsProjectTagViewHolder extends BaseViewHolder<List<NewsProjectTag>> {

    @BindView(R.id.tags)
    ViewPager mTagsView;
    @BindView(R.id.indicator)
    LinearLayout mIndicatorView;

    /**
     * Index of the page whose dot is marked selected. It persists across rebinds of this holder,
     * so the pager can reopen on the same page.
     */
    private int currentIndex = 0;

    public NewsProjectTagViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_project_tag, parent, clickListener, false);
    }

    @Override
    public void bind(@NonNull final List<NewsProjectTag> data) {
        // An empty list leaves the previous pages and dots in place. Returning here also
        // guarantees that pageCount is at least 1 below, so the clamp never gives a negative
        // index.
        if (data.isEmpty()) return;
        final int gridSize = 8;
        // Rounds up: 17 tags give ceil(17 / 8.0) = 3 pages, while 16 tags give exactly 2.
        int pageCount = (int) Math.ceil(data.size() * 1.0 / gridSize);
        // 重新绑定时页数可能变少
        currentIndex = Math.min(currentIndex, pageCount - 1);
        List<GridView> pageList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) ResourceUtils.inflate(context, R.layout.item_project_tag_grid);
            int startPosition = i * gridSize;
            // The last page is cut at the end of the list: with 17 tags, page 2 spans 16 to 17 and
            // holds one cell.
            int endPosition = startPosition + gridSize > data.size() ? data.size() : startPosition + gridSize;
            // Copies the sub-range so the adapter keeps its own list rather than a view backed by
            // data.
            List<NewsProjectTag> itemData = new ArrayList<>(data.subList(startPosition, endPosition));
            final GridAdapter adapter = new GridAdapter(context, itemData, clickListener);
            gridView.setAdapter(adapter);
            pageList.add(gridView);
        }
        // Pages are built up front, so initItem just returns the grid already made for that
        // position.
        BasePagerAdapter<GridView> basePagerAdapter = new BasePagerAdapter<GridView>(context, pageList) {
            @Override
            public View initItem(int position) {
                return pageList.get(position);
            }

        };
        // Removes the listener added by an earlier bind. Without this, each rebind would stack
        // another listener, and each one would repaint the dots.
        mTagsView.clearOnPageChangeListeners();
        mTagsView.setAdapter(basePagerAdapter);
        // This is set before the listener is attached, so the jump does not run onPageSelected;
        // the dot loop below marks the selected dot instead.
        mTagsView.setCurrentItem(currentIndex);
        mTagsView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Clears the old dot using currentIndex before it is overwritten, then marks the
                // new one. This relies on one dot per page existing at the same indices.
                mIndicatorView.getChildAt(currentIndex).setBackgroundResource(R.drawable.bg_item_project_tag_dot);
                mIndicatorView.getChildAt(position).setBackgroundResource(R.drawable.bg_item_project_tag_dot_selected);
                currentIndex = position;
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 生成点
        mIndicatorView.removeAllViews();
        // Dots are rebuilt after the pager so that their count matches pageCount, and the dot at
        // the clamped currentIndex gets the selected background.
        for (int i = 0; i < pageCount; i++) {
            View dot = LayoutInflater.from(context).inflate(R.layout.item_project_tag_dot, null);
            if (i == currentIndex) {
                dot.setBackgroundResource(R.drawable.bg_item_project_tag_dot_selected);
            }
            mIndicatorView.addView(dot);
            // Layout params are read only after addView, because the dot was inflated with no
            // parent and takes its LinearLayout params from the container. The margins give 5 dp
            // on each side.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
            params.setMargins(DensityUtil.dip2px(5.0F), 0, DensityUtil.dip2px(5.0F), 0);
        }

    }

    /**
     * Adapter for one grid page; each cell shows a tag's cover, name and sub-tags.
     */
    private static class GridAdapter extends BaseAdapter {
        private Context context;
        private List<NewsProjectTag> tags;
        private View.OnClickListener clickListener;

        public GridAdapter(Context scope, List<NewsProjectTag> tags, View.OnClickListener clickListener) {
            this.context = scope;
            this.tags = tags;
            this.clickListener = clickListener;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and every field below is overwritten, so no state from
            // its previous tag remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_project_tag_grid_item, parent, false);
            }
            ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            StringBuilder subTagsBuilder = new StringBuilder();
            ImageLoader.instance().disCenterCrop(context, tags.get(position).getCover(), iconView);
            String tagName = tags.get(position).getName();
            nameView.setText(tagName);
            List<NewsProjectSubTag> subTags = tags.get(position).getSubTags();
            int size = subTags.size();
            // Joins the non-empty sub-tag names with commas, trimming each one: names " A", "", "B
            // " give "A,B". A comma is added only once the builder already holds text.
            for (int i = 0; i < size; i++) {
                String subTagName = subTags.get(i).name;
                if (!TextUtils.isEmpty(subTagName)) {
                    subTagsBuilder.append(subTagsBuilder.length() == 0 ? "" : ",").append(subTagName.trim());
                }
            }
            // 在View中绑定数据
            convertView.setTag(new Pair<>(tagName, subTagsBuilder.toString()));
            // Every cell shares the holder's listener, which tells the cells apart through the
            // Pair set above.
            convertView.setOnClickListener(clickListener);
            return convertView;
        }
    }

}
