/*
 * Draws a filled speech-bubble shape behind the children of a FrameLayout: a rounded rectangle
 * with a triangular arrow on one side. initAttributes reads the direction, arrow size, arrow
 * offset, corner radius and fill color from XML. It also pads the arrow side by the arrow's height
 * so the children stay inside the rectangle. onSizeChanged clamps the arrow offset to the straight
 * part of the arrow's edge, and onDraw rebuilds the path from these fields on every draw.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixratia.app.R;

public class SharpCornerViewGroup extends FrameLayout {

    /**
     * These are the values expected from scv_direction; any other value sets no padding and draws
     * an empty path.
     */
    private static final int SIDE_LEFT   = 0;
    private static final int SIDE_TOP    = 1;
    private static final int SIDE_RIGHT  = 2;
    private static final int SIDE_BOTTOM = 3;

    private RectF  bounds = new RectF();
    private Paint  fillPaint;
    private int    direction;
    private float  arrowWidth;
    private float  arrowHeight;
    /**
     * Distance of the arrow tip along its edge, measured from the top for left and right arrows
     * and from the left for top and bottom arrows; onSizeChanged overwrites it with a clamped
     * value.
     */
    private float  arrowOffset;
    private float  cornerRadius;
    private Path   bubblePath;

    public SharpCornerViewGroup(Context context) {
        super(context);
        fillPaint = new Paint();
        bubblePath = new Path();
        initAttributes(null, 0);
    }

    public SharpCornerViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        bubblePath = new Path();
        initAttributes(attrs, 0);
    }

    public SharpCornerViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint();
        bubblePath = new Path();
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SharpCornerViewGroup, defStyle, 0);
        // The dimension defaults are raw pixel values, since getDimension returns the default
        // unchanged when an attribute is missing.
        direction = a.getInteger(R.styleable.SharpCornerViewGroup_scv_direction, SIDE_RIGHT); // 方向，0左，1上，2右，3下
        arrowHeight = a.getDimension(R.styleable.SharpCornerViewGroup_scv_arrowHeight, 35); // 箭头高度
        arrowOffset = a.getDimension(R.styleable.SharpCornerViewGroup_scv_arrowOffset, 0); // 箭头位置偏移量
        arrowWidth = a.getDimension(R.styleable.SharpCornerViewGroup_scv_arrowWidth, 50); // 箭头宽度
        cornerRadius = a.getDimension(R.styleable.SharpCornerViewGroup_scv_cornerRadius, 30); // 拐角半径
        final int fillColor = a.getColor(R.styleable.SharpCornerViewGroup_scv_fillColor, Color.LTGRAY); // 填充颜色
        a.recycle();

        // As a ViewGroup, FrameLayout skips onDraw by default; without this call the bubble would
        // not be drawn.
        setWillNotDraw(false);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        // setPadding replaces all four sides, so any padding from XML is dropped and only the
        // arrow side gets arrowHeight, truncated to an int.
        if (direction == SIDE_LEFT) {
            setPadding((int) arrowHeight, 0, 0, 0);
        } else if (direction == SIDE_TOP) {
            setPadding(0, (int) arrowHeight, 0, 0);
        } else if (direction == SIDE_RIGHT) {
            setPadding(0, 0, (int) arrowHeight, 0);
        } else if (direction == SIDE_BOTTOM) {
            setPadding(0, 0, 0, (int) arrowHeight);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // The path is rebuilt from scratch on each draw, so new sizes or offsets show on the next
        // draw.
        bubblePath.reset();
        switch (direction) {
            case SIDE_LEFT:
                // The rectangle starts arrowHeight in from the arrow side. The triangle's base
                // lies on that inner edge, is arrowWidth wide and is centered on arrowOffset, and
                // its tip touches the view's outer edge.
                bounds.set(arrowHeight, 0, width, height);
                bubblePath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
                bubblePath.moveTo(arrowHeight, arrowOffset - arrowWidth / 2);
                bubblePath.lineTo(0, arrowOffset);
                bubblePath.lineTo(arrowHeight, arrowOffset + arrowWidth / 2);
                break;
            case SIDE_TOP:
                // 箭头偏移量是相对边偏移的
                bounds.set(0, arrowHeight, width, height);
                bubblePath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
                bubblePath.moveTo(arrowOffset - arrowWidth / 2, arrowHeight);
                bubblePath.lineTo(arrowOffset, 0);
                bubblePath.lineTo(arrowOffset + arrowWidth / 2, arrowHeight);
                break;
            case SIDE_RIGHT:
                // For example, with width 300, arrowHeight 35, arrowWidth 50 and arrowOffset 100,
                // the rectangle spans x from 0 to 265. The triangle runs from (265, 75) to the tip
                // at (300, 100) and back to (265, 125).
                bounds.set(0, 0, width - arrowHeight, height);
                bubblePath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
                bubblePath.moveTo(width - arrowHeight, arrowOffset - arrowWidth / 2);
                bubblePath.lineTo(width, arrowOffset);
                bubblePath.lineTo(width - arrowHeight, arrowOffset + arrowWidth / 2);
                break;
            case SIDE_BOTTOM:
                // 箭头偏移量是相对边偏移的
                bounds.set(0, 0, width, height - arrowHeight);
                bubblePath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
                bubblePath.moveTo(arrowOffset - arrowWidth / 2, height - arrowHeight);
                bubblePath.lineTo(arrowOffset, height);
                bubblePath.lineTo(arrowOffset + arrowWidth / 2, height - arrowHeight);
                break;
        }
        // Closes the triangle sub-path; the rounded rectangle added before it is already closed.
        bubblePath.close();

        // The bubble is painted in onDraw, which runs before the children are dispatched, so it
        // sits behind them.
        canvas.drawPath(bubblePath, fillPaint);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the triangle's base on the straight part of its edge, between the two rounded
        // corners. For a right arrow with cornerRadius 30, arrowWidth 50 and height 200, the
        // allowed range is 55 to 145, so an offset of 0 becomes 55. If the view is so small that
        // the maximum falls below the minimum, the maximum wins.
        final float maxOffset;
        float newArrowOffset;
        if (direction == SIDE_LEFT || direction == SIDE_RIGHT) {
            // 计算垂直方向上的最大的偏移量
            maxOffset = getHeight() - cornerRadius - arrowWidth / 2;
        } else {
            // 计算水平方向上的最打偏移量
            maxOffset = getWidth() - cornerRadius - arrowWidth / 2;
        }
        // 如果偏移量小了，暂时移到一个角半径加箭头一半的位置
        if (arrowOffset < cornerRadius + arrowWidth / 2) {
            newArrowOffset = cornerRadius + arrowWidth / 2;
        } else {
            newArrowOffset = arrowOffset;
        }
        // 如果偏移量大了，限定到最大偏移量
        if (newArrowOffset > maxOffset) {
            newArrowOffset = maxOffset;
        }
        // 最终确定下来
        arrowOffset = newArrowOffset;
    }

}
