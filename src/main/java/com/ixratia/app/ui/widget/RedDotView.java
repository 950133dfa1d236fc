/*
 * Draws a filled circle as a small badge view and attaches it over the top-right corner of another
 * view without changing that view's slot in its layout. setTargetView waits for a one-shot global
 * layout listener so the target has been measured. It then either adds the dot straight to a
 * FrameLayout parent or swaps the target for a new FrameLayout that holds both the target and the
 * dot. The dot's size comes from diameter through ResourceUtils.dp in both onMeasure and onDraw.
 * show hides the dot by switching the paint between color and transparent rather than changing the
 * view's visibility.
 */
package com.ixratia.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 自定义view，自带显示屏蔽属性
 */
public class RedDotView extends View {

    /**
     * Fill paint whose color is either color or Color.TRANSPARENT; switching between the two is
     * how show hides the dot while keeping its space.
     */
    private Paint  paint;
    /**
     * Size value passed to ResourceUtils.dp wherever the dot's pixel size is needed; every
     * constructor sets it to 7.
     */
    private int    diameter;
    /**
     * Color to show, kept apart from paint so that hiding and then showing again restores it.
     */
    @ColorInt
    private int color;

    public RedDotView(Context context) {
        this(context, null);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public RedDotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }

    /**
     * Every constructor ends here, so each instance starts with the same color, a diameter of 7
     * and an anti-aliased fill paint; attrs are not read, so XML attributes do not change these
     * values.
     */
    private void initPaint(Context context) {
        color = Color.parseColor("#ff6e0e");
        diameter = 7;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 在指定View外层显示新标志
     *
     * @param targetView
     * @param offsetX
     * @param offsetY
     */
    public static void setTargetView2(final View targetView, final int offsetX, final int offsetY) {
        // Static variant of setTargetView: it places a new ImageView showing R.drawable.tag_new
        // instead of this view. Its margins are not reduced by half a dot size as setTargetView
        // does.
        if (targetView == null) {
            return;
        }
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the placement runs only once, using the
                // method name available from Jelly Bean on and the older name before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // A target with no parent gives the tag nowhere to go; because the listener has
                // already been removed, nothing is retried.
                if (targetView.getParent() == null) {
                    return;
                }

                int rightMargin = offsetX;
                int topMargin = offsetY;

                if (targetView instanceof TextView) {
                    TextView tv = (TextView) targetView;
                    int textWidth = (int) tv.getPaint().measureText(tv.getText().toString());
                    Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
                    int textHeight = (int) (fm.descent - fm.ascent);

                    // The margins line the tag up with the right and top edges of the text when
                    // the text is centered in the TextView. For example, with a measured width of
                    // 200 and a text width of 120, (200 - 120) / 2f + 0.5 = 40.5, which is cast to
                    // 40 and added to offsetX.
                    rightMargin += (int) ((targetView.getMeasuredWidth() - textWidth) / 2f + 0.5);
                    topMargin += (int) ((targetView.getMeasuredHeight() - textHeight) / 2f + 0.5);
                }

                ImageView newTag = new ImageView(targetView.getContext());
                newTag.setImageResource(R.drawable.tag_new);

                if (targetView.getParent() instanceof FrameLayout) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.END | Gravity.TOP;
                    lp.rightMargin = rightMargin;
                    lp.topMargin = topMargin;

                    ((FrameLayout) targetView.getParent()).addView(newTag, lp);
                } else if (targetView.getParent() instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) targetView.getParent();
                    // The index is read before the removal so the wrapper can take the target's
                    // exact place among its siblings.
                    int index = parentView.indexOfChild(targetView);
                    // The target is removed first because a view may have only one parent; adding
                    // it to frameLayout while it is still attached would throw.
                    parentView.removeView(targetView);

                    FrameLayout frameLayout = new FrameLayout(targetView.getContext());
                    frameLayout.setLayoutParams(targetView.getLayoutParams());// 这里注意lp的层级关系。

                    FrameLayout.LayoutParams targetLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    targetLayoutParams.gravity = Gravity.CENTER;
                    frameLayout.addView(targetView, targetLayoutParams);

                    FrameLayout.LayoutParams tagLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    tagLayoutParams.gravity = Gravity.END | Gravity.TOP;
                    tagLayoutParams.rightMargin = rightMargin;
                    tagLayoutParams.topMargin = topMargin;
                    frameLayout.addView(newTag, tagLayoutParams);

                    // The wrapper is added last, at the saved index and with the target's original
                    // layout params, so its siblings keep their layout.
                    parentView.addView(frameLayout, index);
                }
            }
        });
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a centered circle whose radius is half of ResourceUtils.dp(diameter), matching the
        // square size set in onMeasure so the circle fills the view.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ResourceUtils.dp(diameter) / 2, paint);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports a square of
        // ResourceUtils.dp(diameter) on both sides.
        setMeasuredDimension(ResourceUtils.dp(diameter), ResourceUtils.dp(diameter));
    }

    public void setColor(int color) {
        this.color = color;
        // While the dot is shown, the new color applies at once; a later show(false) still hides
        // it, and show(true) brings back this stored value.
        if (paint.getColor() != Color.TRANSPARENT) paint.setColor(color); // 隐藏时留到 show(true)
        invalidate();
    }

    public void setDiameter(int diameter) {
        // Only stores the value; onMeasure and onDraw read it, so it takes effect the next time
        // the view is measured and drawn.
        this.diameter = diameter;
    }

    /**
     * 在指定View外层显示不影响原有的布局
     *
     * @param targetView 目标View
     */
    public void setTargetView(final View targetView) {
        setTargetView(targetView, 0, 0);
    }

    /**
     * 在指定View外层显示不影响原有的布局
     *
     * @param targetView 目标View
     * @param offsetX    偏移量 x
     * @param offsetY    偏移量 y
     */
    public void setTargetView(final View targetView, final int offsetX, final int offsetY) {
        if (targetView == null) {
            return;
        }

        // Placement waits for a global layout pass so the target has measured sizes and a parent;
        // the listener removes itself at once so it runs a single time.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if (targetView.getParent() == null) {
                    return;
                }

                // A view can have only one parent, so the dot is first detached from any earlier
                // target; this lets setTargetView move the same dot again.
                if (RedDotView.this.getParent() != null) {
                    ((ViewGroup) RedDotView.this.getParent()).removeView(RedDotView.this);
                }

                int rightMargin = offsetX;
                int topMargin = offsetY;

                if (targetView instanceof TextView) {
                    TextView tv = (TextView) targetView;
                    int textWidth = (int) tv.getPaint().measureText(tv.getText().toString());
                    Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
                    int textHeight = (int) (fm.descent - fm.ascent);

                    // Uses the same centering as setTargetView2 minus half the dot's pixel size,
                    // so the dot's center rather than its corner sits on the text's corner. With a
                    // gap of 40 and ResourceUtils.dp(diameter) of 14, 40 + 0.5 - 7 = 33.5 is cast
                    // to 33, and offsetX is added to that.
                    rightMargin += (int) ((targetView.getMeasuredWidth() - textWidth) / 2f + 0.5 - ResourceUtils.dp(diameter) / 2);
                    topMargin += (int) ((targetView.getMeasuredHeight() - textHeight) / 2f + 0.5 - ResourceUtils.dp(diameter) / 2);
                }

                if (targetView.getParent() instanceof FrameLayout) {
                    // 父类为FrameLayout直接获取父类布局添加
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // END | TOP anchors the dot to the parent's top-right corner, so these margins
                    // count from the edges of the FrameLayout parent.
                    lp.gravity = Gravity.END | Gravity.TOP;
                    lp.rightMargin = rightMargin;
                    lp.topMargin = topMargin;

                    ((FrameLayout) targetView.getParent()).addView(RedDotView.this, lp);
                } else if (targetView.getParent() instanceof ViewGroup) {
                    // 父类为ViewGroup，那么需要当前的targetView外再添加一个FrameLayout
                    ViewGroup parentView = (ViewGroup) targetView.getParent();
                    // The index is taken before removal so the new wrapper can go back into the
                    // target's exact position.
                    int index = parentView.indexOfChild(targetView);
                    parentView.removeView(targetView);

                    FrameLayout frameLayout = new FrameLayout(getContext());
                    frameLayout.setLayoutParams(targetView.getLayoutParams());// 这里注意lp的层级关系。

                    FrameLayout.LayoutParams targetLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    targetLayoutParams.gravity = Gravity.CENTER;
                    // MATCH_PARENT makes the target fill the wrapper, and the wrapper carries the
                    // target's old layout params, so the target keeps its size.
                    frameLayout.addView(targetView, targetLayoutParams);

                    FrameLayout.LayoutParams tagLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    tagLayoutParams.gravity = Gravity.END | Gravity.TOP;
                    tagLayoutParams.rightMargin = rightMargin;
                    tagLayoutParams.topMargin = topMargin;
                    frameLayout.addView(RedDotView.this, tagLayoutParams);

                    parentView.addView(frameLayout, index);
                }
            }
        });
    }

    /**
     * 控制显示和隐藏
     */
    public void show(boolean isShow) {
        // Hides the dot by painting it transparent instead of changing its visibility, so the dot
        // keeps its space and the layout does not shift. postInvalidate lets this method be called
        // from any thread.
        if (isShow) {
            paint.setColor(color);
        } else {
            paint.setColor(Color.TRANSPARENT);
        }
        postInvalidate();
    }

}
