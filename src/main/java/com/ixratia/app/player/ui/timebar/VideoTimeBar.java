/*
 * Draws a playback bar with track, buffered and played segments and a round thumb, and turns
 * touches into a drag. The setters store duration, position and buffered position and redraw. xOf
 * and timeAt map between time and x inside the padded bar, so drawing and touch use one scale.
 * During a drag the thumb follows scrubPosition instead of position. A released drag copies
 * scrubPosition into position; a canceled one leaves position unchanged.
 */
package com.ixratia.app.player.ui.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 播放进度条: 底色、缓冲、已播放与拖动点; 按下或拖动时告诉 ScrubListener, 松手时给出拖到的位置
 */
public class VideoTimeBar extends View implements TimeBarScrubber {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bufferedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;
    private final int scrubberRadius;

    private ScrubListener listener;
    private long duration;
    private long position;
    private long bufferedPosition;
    private boolean scrubbing;
    private long scrubPosition;

    public VideoTimeBar(Context context) {
        this(context, null);
    }

    public VideoTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Pixel sizes round to the nearest pixel: at density 2.5 the bar height is (int) 5.5 = 5
        // and the thumb radius is (int) 15.5 = 15.
        barHeight = (int) (2 * density + 0.5f);
        scrubberRadius = (int) (6 * density + 0.5f);
        trackPaint.setColor(0x33FFFFFF);
        bufferedPaint.setColor(0x66FFFFFF);
        playedPaint.setColor(Color.WHITE);
    }

    public void setListener(ScrubListener listener) {
        this.listener = listener;
    }

    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Losing the duration mid-drag ends the drag as canceled, because touches are refused from
        // now on while duration is not positive.
        if (scrubbing && duration <= 0) {
            stopScrubbing(true);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the view is as tall as the thumb diameter plus vertical padding;
        // the width is taken from the spec as given.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : scrubberRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private int barLeft() {
        return getPaddingLeft() + scrubberRadius;
    }

    private int barWidth() {
        // Kept at least 1 so timeAt never divides by zero when the view is narrower than its
        // padding and thumb insets.
        return Math.max(getWidth() - getPaddingRight() - scrubberRadius - barLeft(), 1);
    }

    private float xOf(long time) {
        // Time is clamped to 0..duration, and a duration of 0 puts every time at the left edge.
        // Example: left 15, width 300, duration 60000 and time 15000 give x = 15 + 75 = 90.
        return barLeft() + (duration <= 0 ? 0 : barWidth() * Math.min(Math.max(time, 0), duration) / (float) duration);
    }

    private long timeAt(float x) {
        // Works as the inverse of xOf, clamped to 0..1 so a finger past either end seeks to 0 or
        // to duration. Example: x 165 with left 15, width 300 and duration 60000 gives 0.5, which
        // is 30000.
        float fraction = Math.min(Math.max((x - barLeft()) / barWidth(), 0f), 1f);
        return (long) (fraction * duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float top = cy - barHeight / 2f;
        float bottom = cy + barHeight / 2f;
        canvas.drawRect(barLeft(), top, barLeft() + barWidth(), bottom, trackPaint);
        canvas.drawRect(barLeft(), top, xOf(bufferedPosition), bottom, bufferedPaint);
        float played = xOf(scrubbing ? scrubPosition : position);
        canvas.drawRect(barLeft(), top, played, bottom, playedPaint);
        if (isEnabled()) {
            // The thumb is drawn only when enabled: at full radius while dragging and two thirds
            // of it otherwise.
            canvas.drawCircle(played, cy, scrubbing ? scrubberRadius : scrubberRadius * 2 / 3f, playedPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || duration <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                scrubPosition = timeAt(event.getX());
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the finger drags
                    // sideways.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onScrubStart(this);
                    // A plain tap already reports a start and a move to the touched time before
                    // any ACTION_MOVE arrives.
                    listener.onScrubMove(this, scrubPosition);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrubbing) {
                    scrubPosition = timeAt(event.getX());
                    if (listener != null) {
                        listener.onScrubMove(this, scrubPosition);
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrubbing) {
                    // UP commits the dragged time; CANCEL ends the drag without moving the
                    // position.
                    stopScrubbing(event.getAction() == MotionEvent.ACTION_CANCEL);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void stopScrubbing(boolean canceled) {
        scrubbing = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (!canceled) {
            position = scrubPosition;
        }
        invalidate();
        if (listener != null) {
            listener.onScrubStop(this, scrubPosition, canceled);
        }
    }
}
