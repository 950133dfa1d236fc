/*
 * Draws a circular progress indicator: a full track circle, then a first arc and a second arc,
 * each sweeping clockwise from twelve o'clock over its share of max. Colors, stroke widths and
 * radii are read from XML attributes once, in the constructor, and the second width and radius
 * fall back to the first ones when they are not given. setProgress and setSecondProgress clamp
 * their value into 0..max and post an invalidate. onDraw then repaints all three layers,
 * reconfiguring the one shared Paint and RectF for each layer in turn.
 */
package com.ixratia.app.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import com.ixratia.app.R;

public class CircleProgressView extends View {
    public static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_STROKE_WIDTH = 10;
    private static final int DEFAULT_RADIUS = 50;
    private int trackColor = Color.WHITE;
    private int progressColor = Color.BLACK;
    private int secondProgressColor = Color.BLACK;
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private int radius = DEFAULT_RADIUS;

    private int secondStrokeWidth = DEFAULT_STROKE_WIDTH;
    private int secondRadius = DEFAULT_RADIUS;
    private Paint paint;
    private RectF rect;
    /**
     * Denominator for both arcs. It is read from XML before the two progress attributes so that
     * their clamping already uses it.
     */
    private int max = DEFAULT_MAX;
    private int progress = 0;
    private int secondProgress = 0;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        rect = new RectF();
        // Attributes are resolved against the theme, with defStyleAttr as the default style. The
        // TypedArray must be recycled after the reads below.
        TypedArray typeArr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyleAttr, 0);
        if (typeArr != null) {
            trackColor = typeArr.getColor(R.styleable.CircleProgressView_trackColor, Color.WHITE);
            progressColor = typeArr.getColor(R.styleable.CircleProgressView_progressColor, Color.BLACK);
            secondProgressColor = typeArr.getColor(R.styleable.CircleProgressView_secondProgressColor, Color.BLACK);
            strokeWidth = typeArr.getDimensionPixelSize(R.styleable.CircleProgressView_strokeWidth, DEFAULT_STROKE_WIDTH);
            radius = typeArr.getDimensionPixelSize(R.styleable.CircleProgressView_radius, DEFAULT_RADIUS);
            // -1 marks an absent attribute and is replaced by the first stroke width. The radius
            // below uses the same fallback.
            secondStrokeWidth = typeArr.getDimensionPixelSize(R.styleable.CircleProgressView_secondStrokeWidth, -1);
            if (secondStrokeWidth == -1) {
                secondStrokeWidth = strokeWidth;
            }
            secondRadius = typeArr.getDimensionPixelSize(R.styleable.CircleProgressView_secondRadius, -1);
            if (secondRadius == -1) {
                secondRadius = radius;
            }
            max = typeArr.getInt(R.styleable.CircleProgressView_max, DEFAULT_MAX);
            setProgress(typeArr.getInteger(R.styleable.CircleProgressView_progress, 0));
            setSecondProgress(typeArr.getInt(R.styleable.CircleProgressView_secondProgress, 0));
            typeArr.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same value serves as both x and y, so each circle sits at the horizontal midpoint
        // and at that same distance from the top.
        int center = getWidth() / 2;
        //背景
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center, center, radius, paint);
        //进度
        paint.setColor(progressColor);
        //矩形的范围
        rect.setEmpty();
        rect.set(center - radius, center - radius, radius + center, radius + center);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise in proportion: progress 25
        // with max 100 gives 25 * 360 / 100 = 90 degrees, a quarter circle. The float division
        // keeps fractional degrees.
        canvas.drawArc(rect, -90, progress * 360.0F / max, false, paint);
        //二级进度
        paint.setColor(secondProgressColor);
        // Only color and width change here; the STROKE style set for the track still applies.
        paint.setStrokeWidth(secondStrokeWidth);
        rect.setEmpty();
        rect.set(center - secondRadius, center - secondRadius, secondRadius + center, center + secondRadius);
        canvas.drawArc(rect, -90, secondProgress * 360.0F / max, false, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tempWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = tempWidth;
        } else {
            // Without an exact size, asks for the diameter plus one stroke width, because half the
            // stroke extends past the radius on each side: with the defaults, 50 * 2 + 10 = 110
            // px.
            width = radius * 2 + strokeWidth;
        }
        int tempHeight = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = tempHeight;
        } else {
            height = radius * 2 + strokeWidth;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 设置进度，刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: 150 with max 100 stores 100, and
        // -5 stores 0.
        if (progress > max) {
            progress = max;
        }
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 设置第二进度
     */
    public void setSecondProgress(int secondProgress) {
        // Clamped the same way as setProgress. This value only drives the second arc, which is
        // drawn after the first, using its own radius and width.
        if (secondProgress > max) {
            secondProgress = max;
        }
        if (secondProgress < 0) {
            secondProgress = 0;
        }
        this.secondProgress = secondProgress;
        postInvalidate();
    }
}
