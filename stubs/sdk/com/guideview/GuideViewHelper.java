// Stand-in for the GuideView highlight library (com.guideview, not served by Maven Central):
// an overlay on a root view that dims everything but the highlighted views and shows a guide view
// beside each of them. Directions: 2 above (centred), 7 below (left edges aligned); offsets are added in pixels.
package com.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls to addView fill three parallel lists index by index; postShow queues show on the root,
 * which adds one Overlay holding every guide unless one is already up. At layout the overlay
 * places each guide from its target's window bounds, any direction other than 2 counting as below;
 * at draw it clears each target's rectangle from a layer filled black at opacity alpha. Touches
 * are consumed only with interceptClick set, a release then dismissing if dismissOnClick;
 * dismissAll removes the overlay and notifies the listener.
 */
public class GuideViewHelper {
    public interface DismissListener {
        void dismiss();
    }

    private final ViewGroup root;
    private final boolean dismissOnClick;
    private final List<View> targets = new ArrayList<>();
    private final List<View> guides = new ArrayList<>();
    private final List<int[]> places = new ArrayList<>();
    private boolean interceptClick;
    private int alpha = 0x99;
    private DismissListener dismissListener;
    private Overlay overlay;
    private final Runnable showTask = this::show;

    public GuideViewHelper(ViewGroup root) {
        this(root, false);
    }

    public GuideViewHelper(Activity activity, boolean dismissOnClick) {
        this((ViewGroup) activity.getWindow().getDecorView(), dismissOnClick);
    }

    private GuideViewHelper(ViewGroup root, boolean dismissOnClick) {
        this.root = root;
        this.dismissOnClick = dismissOnClick;
    }

    public GuideViewHelper addView(View target, View guide, int direction, int offsetX, int offsetY) {
        targets.add(target);
        guides.add(guide);
        places.add(new int[]{direction, offsetX, offsetY});
        return this;
    }

    public GuideViewHelper interceptClick(boolean intercept) {
        interceptClick = intercept;
        return this;
    }

    public GuideViewHelper alpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The highlight's shape: a rectangle is the only one. */
    public GuideViewHelper type(LightType type) {
        return this;
    }

    public GuideViewHelper setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** Shows the overlay once the root has been laid out. */
    public void postShow() {
        root.post(showTask);
    }

    public void dismissAll() {
        root.removeCallbacks(showTask);
        if (overlay == null) return;
        root.removeView(overlay);
        overlay = null;
        if (dismissListener != null) dismissListener.dismiss();
    }

    private void show() {
        if (overlay != null) return;
        overlay = new Overlay(root.getContext());
        for (View guide : guides) {
            ViewGroup.LayoutParams lp = guide.getLayoutParams();
            int w = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
            int h = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            overlay.addView(guide, new FrameLayout.LayoutParams(w, h));
        }
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class Overlay extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] loc = new int[2];

        Overlay(Context context) {
            super(context);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /** The target's bounds in window coordinates. */
        private RectF windowRect(View target) {
            target.getLocationInWindow(loc);
            return new RectF(loc[0], loc[1], loc[0] + target.getWidth(), loc[1] + target.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < guides.size(); i++) {
                View guide = guides.get(i);
                RectF rect = windowRect(targets.get(i));
                int[] p = places.get(i);
                int w = guide.getMeasuredWidth();
                int h = guide.getMeasuredHeight();
                float x = p[0] == 2 ? rect.centerX() - w / 2f : rect.left;
                float y = p[0] == 2 ? rect.top - h : rect.bottom;
                int gx = Math.round(x) + p[1];
                int gy = Math.round(y) + p[2];
                guide.layout(gx, gy, gx + w, gy + h);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (alpha > 0) {
                int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                canvas.drawColor(alpha << 24);
                getLocationInWindow(loc);
                int ox = loc[0];
                int oy = loc[1];
                for (View target : targets) {
                    RectF rect = windowRect(target);
                    rect.offset(-ox, -oy);
                    canvas.drawRect(rect, clear);
                }
                canvas.restoreToCount(save);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!interceptClick) return false;
            if (event.getAction() == MotionEvent.ACTION_UP && dismissOnClick) dismissAll();
            return true;
        }
    }
}
