/*
 * A RecyclerView that paints a fixed blue text string on every draw.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WatermarkRecyclerView extends RecyclerView {

    private Paint paint;

    public WatermarkRecyclerView(Context context) {
        this(context,null);
    }

    public WatermarkRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public WatermarkRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context){
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(22);
    }

    @Override public void onDraw(Canvas c) {
        super.onDraw(c);
        // onDraw runs before the child item views are drawn, so the text lies beneath the items.
        // With CENTER alignment, x 100 is the text's horizontal center and y 100 is its baseline,
        // both in pixels; the text size of 22 is also in pixels.
        c.drawText("哈哈哈哈",100,100,paint);
    }

}
