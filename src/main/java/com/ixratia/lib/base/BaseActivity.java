/*
 * Base Activity that hooks enter and exit animations into onCreate and finish, reports immersive
 * status bar settings to StatusBarUtils, and can intercept touches so that a rightward drag from
 * the left edge moves the content and closes the page. Touch handling keeps its state in fields
 * across one gesture: DOWN records the start, MOVE decides on and drives the slide, and UP or
 * CANCEL settles it.
 */
package com.ixratia.lib.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixratia.lib.statusbar.StatusBarUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 基础 Activity: 沉浸式状态栏、侧滑返回 (从左边缘右滑关闭页面)、进出场动画
 */
public class BaseActivity extends RxAppCompatActivity implements StatusBarUtils.ImmersiveHost {

    private boolean immersive;
    private boolean slidingBack;
    /**
     * True when the current gesture began within 24 dp of the left edge.
     */
    private boolean edgeTouched;
    /**
     * Set once a gesture becomes a slide; from then on events are consumed and no longer reach
     * child views.
     */
    private boolean sliding;
    private float downX;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyEnterAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied right after super.finish(), which is where a pending
        // transition override takes effect.
        applyExitAnimation();
    }

    /** 进场动画, 默认为系统动画 */
    protected void applyEnterAnimation() {
    }

    /** 退场动画, 默认为系统动画 */
    protected void applyExitAnimation() {
    }

    /** 开启沉浸式 (内容布局到状态栏下), 结果由 {@link #isImmersive()} 给出 */
    protected void enableImmersive(boolean enable) {
        // Stays false when StatusBarUtils.enableImmersiveMode reports failure, so isImmersive()
        // reflects the real state.
        immersive = enable && StatusBarUtils.enableImmersiveMode(this);
    }

    @Override
    public boolean isImmersive() {
        return immersive;
    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return Color.parseColor(StatusBarUtils.DEFAULT_STATUS_BAR_COLOR);
    }

    public void setEnableSlidingBack(boolean enable) {
        slidingBack = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When slideBack returns true, the event is consumed here and never reaches the view
        // hierarchy.
        return slidingBack && slideBack(ev) || super.dispatchTouchEvent(ev);
    }

    /** 从左边缘开始的右滑: 内容跟随手指, 超过三分之一宽度时关闭页面 */
    private boolean slideBack(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        // Measured from the last DOWN position; on DOWN itself this value is not used.
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                // The edge zone is 24 dp; at density 3, for example, that is 72 px.
                edgeTouched = downX < 24 * getResources().getDisplayMetrics().density;
                sliding = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!sliding && edgeTouched && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    sliding = true;
                    // Children receive a CANCEL copy, so a press or scroll they had started ends
                    // before the content moves.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Clamped at 0 so that dragging back left past the start does not shift the
                // content to the left.
                if (sliding) content.setTranslationX(Math.max(0, dx));
                return sliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) return false;
                sliding = false;
                // Closes only on UP past a third of the content width, e.g. more than 360 px on a
                // 1080 px page; a CANCEL or a shorter drag animates the content back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() / 3f) {
                    finish();
                } else {
                    content.animate().translationX(0).start();
                }
                return true;
            default:
                return sliding;
        }
    }
}
