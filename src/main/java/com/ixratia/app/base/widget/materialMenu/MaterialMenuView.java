/*
 * Draws a menu icon that morphs between three bars and a cross. animateIconState records the
 * target state and animates the shared progress value from wherever it is toward 0 or 1,
 * invalidating on each frame. onDraw reads progress to fade the middle bar and to slide and rotate
 * the outer two, so the picture always matches the current progress.
 */
package com.ixratia.app.base.widget.materialMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 菜单按钮: 三条横线 (BURGER) 与叉 (X) 之间动画切换
 */
public class MaterialMenuView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the target state, which is set as soon as an animation starts, not when it ends.
     */
    private IconState iconState = IconState.BURGER;
    /** 0 为三条横线, 1 为叉 */
    private float progress;
    /**
     * Kept so that a new request can cancel the one still running.
     */
    private ValueAnimator animator;

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.color_262626));
        paint.setStrokeWidth(ResourceUtils.dp(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public IconState getIconState() {
        return iconState;
    }

    public void animateIconState(IconState state) {
        // The check is against the target, so repeating a request mid-animation does not restart
        // it.
        if (state == iconState) {
            return;
        }
        iconState = state;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so reversing midway carries on from where the icon is.
        // Each run lasts 300 ms, however short the remaining distance.
        animator = ValueAnimator.ofFloat(progress, state == IconState.X ? 1f : 0f).setDuration(300);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example for a 48×48 view without padding: half is 19.2 and gap is 13.44, so each bar is
        // 38.4 long and at progress 0 the outer bars sit 13.44 above and below the centre.
        float half = Math.min(width, height) * 0.4f;
        float gap = half * 0.7f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The middle bar fades as progress grows; at 0.5 the alpha is (int) 127.5, which is 127.
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        // The paint is shared, so alpha is reset before the outer bars are drawn and they stay
        // opaque.
        paint.setAlpha(255);
        for (int sign = -1; sign <= 1; sign += 2) {
            // save and restore keep one bar's translate and rotate from affecting the next bar.
            canvas.save();
            // The outer bars move to the centre and turn 45° in opposite directions. At progress
            // 1, sign −1 turns +45 and sign +1 turns −45, so they cross into an X.
            canvas.translate(cx, cy + sign * gap * (1 - progress));
            canvas.rotate(-sign * 45 * progress);
            canvas.drawLine(-half, 0, half, 0, paint);
            canvas.restore();
        }
    }
}
