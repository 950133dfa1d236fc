/*
 * Shows a list of LoopVpData as an auto-scrolling image carousel with a circle indicator, an ad
 * label and a title for the page in view. bind creates the LoopPagerAdapter once and afterwards
 * only swaps its list, so the pager setup, auto scroll and page listener happen a single time per
 * holder. The page listener reads the adapter's current list, so the caption follows whatever list
 * was bound last. LoopPagerAdapter builds one ImageView per page that carries its LoopVpData as a
 * tag and reports taps to the holder's click listener.
 */
package com.ixratia.app.module.tabHome.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.LoopVpData;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.baiiu.autoloopviewpager.AutoLoopViewPager;
import com.baiiu.autoloopviewpager.BaseLoopPagerAdapter;
import com.baiiu.autoloopviewpager.indicator.SimpleCircleIndicator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class LoopVpViewHolder extends BaseViewHolder<List<LoopVpData>> {
    @BindView(R.id.viewPager_loop)
    AutoLoopViewPager viewPager;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.indicator)
    SimpleCircleIndicator indicator;
    @BindView(R.id.tv_ad)
    TextView tv_ad;
    /**
     * Null until the first non-empty bind; whether it is null is how bind tells a first bind from
     * a rebind.
     */
    private LoopPagerAdapter adapter;

    public LoopVpViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_loop_vp, parent, listener, false);
    }

    @Override
    public void bind(List<LoopVpData> data) {
        // A null or empty list leaves the carousel as it was.
        if (!CollectionUtils.isEmpty(data)) {
            boolean firstBind = adapter == null;
            if (firstBind) {
                adapter = new LoopPagerAdapter(context, data, clickListener);
                viewPager.setAdapter(adapter);
                viewPager.setBoundaryCaching(true);
                viewPager.setInterval(4000);
                viewPager.setCurrentItem(0, true);
                // Auto scroll starts only on the first bind, with a four-second interval, after
                // the pager is moved to page zero.
                viewPager.startAutoScroll();
                indicator.setViewPager(viewPager);
            } else {
                adapter.setList(data);
                // Setting the same adapter again makes the pager rebuild its pages for the new
                // list, and the indicator is then refreshed to match the new count.
                viewPager.setAdapter(adapter);
                indicator.notifyDataSetChanged();
            }
            // The first item's ad flag and title fill the caption before any page change arrives;
            // the ad label's text itself is set only by the page listener.
            LoopVpData loopVpData = data.get(0);
            if (null != loopVpData) {
                tv_ad.setVisibility(loopVpData.isAd ? View.VISIBLE : View.INVISIBLE);
                tv_description.setText(loopVpData.title);
            }
            // Registered only on the first bind so rebinds do not stack listeners; it reads
            // adapter.getList() at call time, so it always sees the latest list.
            if (firstBind) viewPager.addOnIndicatorPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Each enter call to the trace engine is paired with an exit call, which is
                    // why the early return below also calls exit.
                    NBSEventTraceEngine.onPageSelectedEnter(position, this);
                    // Positions past the end of the current list are ignored, e.g. position 4
                    // after the list shrank to 3 items.
                    if (position >= adapter.getList().size()) {
                        NBSEventTraceEngine.onPageSelectedExit();
                        return;
                    }
                    LoopVpData loopVpData = adapter.getList().get(position);
                    if (null != loopVpData) {
                        // A null or empty flag falls back to the ad string resource.
                        tv_ad.setText(TextUtils.isEmpty(loopVpData.flag) ? ResourceUtils.getString(R.string.ad) : loopVpData.flag);
                        tv_ad.setVisibility(loopVpData.isAd ? View.VISIBLE : View.INVISIBLE);
                        tv_description.setText(loopVpData.title);
                    }
                    NBSEventTraceEngine.onPageSelectedExit();
                }
            });
        }
    }

    public void bind(List<LoopVpData> data,boolean isOperation) {
        bind(data);
        // These run even when bind skipped an empty list; the cast assumes the indicator sits in a
        // RelativeLayout, where it is pinned to the parent's bottom.
        tv_description.setVisibility(isOperation ?View.VISIBLE:View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicator.setLayoutParams(params);
    }

    /**
     * 根据宽高比例设置viewpager的高度
     */
    public void setLoopVpViewHeight(float scale) {
        // A zero scale is skipped, avoiding a division by zero. Height is screen width divided by
        // scale, e.g. width 1080 and scale 2.0 give 540.
        if (itemView != null && scale != 0) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(context);
            params.height = (int) (params.width / scale);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * ViewPager adapter
     */
    private static class LoopPagerAdapter extends BaseLoopPagerAdapter<LoopVpData> {
        private OnClickListener listener;

        LoopPagerAdapter(Context context, List<LoopVpData> list, OnClickListener listener) {
            super(context, list);
            this.listener = listener;
        }

        @Override
        public View onCreateView(int position) {
            // A null item still gets a page, loaded with an empty URL.
            LoopVpData data = mList.get(position);
            ImageView imageView = new ImageView(mContext);
            ImageLoader.instance().disCenterCrop(mContext, data == null ? "" : data.imageUrl, imageView);
            imageView.setOnClickListener(listener);
            // The fixed id and the tagged item let the shared click listener recognise a carousel
            // tap and find which LoopVpData was tapped.
            imageView.setId(R.id.holder_loop_image);
            imageView.setTag(R.id.holder_loop_image, data);
            return imageView;
        }
    }

}
