/*
 * Pages through a fixed array of drawable resource ids in a ViewPager, inflating one image page
 * per id. Each page view is both added to the container and returned as the page's key, which is
 * why isViewFromObject compares by identity and destroyItem removes the key as a view. Only the
 * last page shows the use-now button; its clicks go to the listener given through
 * setUseClickListener, wrapped in the tracing engine's click enter and exit calls.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixratia.app.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UserGuideAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private int[] imageIds;
    private View.OnClickListener useClickListener;

    public UserGuideAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view returned by instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        //This returns the number of view objects the ViewPager has to display.
        return imageIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //viewPager导入数据源
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_guide, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_user_guide_image);
        imageView.setImageResource(imageIds[position]);

        // Example: with 4 images only position 3 reveals the button; the other pages keep the
        // layout's own visibility for it.
        if (position == imageIds.length - 1) {
            View button = view.findViewById(R.id.btn_use_now);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        // PagerAdapter expects the page to be added here; a view that is returned but not added
        // would not appear.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // Clicks that arrive before a listener is set are ignored, but the trace exit still runs,
        // so enter and exit stay paired.
        if (useClickListener != null) {
            useClickListener.onClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setUseClickListener(View.OnClickListener useClickListener) {
        this.useClickListener = useClickListener;
    }
}
