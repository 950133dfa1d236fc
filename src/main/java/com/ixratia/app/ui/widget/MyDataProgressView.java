/*
 * Draws profile completion as a bar split into seven equal steps, with a percent label on the
 * right. controlSchedule sets the filled count, updates the content description and asks for a
 * redraw.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 资料完整度: 7 项资料填了几项, 画成等分的进度条和百分比
 */
public class MyDataProgressView extends View {

    public static final int TOTAL = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int filled;

    public MyDataProgressView(Context context) {
        this(context, null);
    }

    public MyDataProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(ResourceUtils.sp(12));
    }

    public void controlSchedule(int filledCount) {
        // Clamped to 0..7, so negative or excess counts cannot overfill the bar or go past 100%.
        filled = Math.max(0, Math.min(TOTAL, filledCount));
        setContentDescription(getPercent() + "%");
        invalidate();
    }

    public int getPercent() {
        // Integer division rounds down: 3 filled gives 300 / 7 = 42.
        return filled * 100 / TOTAL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barHeight = ResourceUtils.dp(4f);
        float top = (getHeight() - barHeight) / 2;
        // Room is kept for the widest label, "100%", plus an 8dp gap, so the bar length does not
        // change with the number.
        float textWidth = paint.measureText("100%") + ResourceUtils.dp(8f);
        float width = getWidth() - textWidth;
        paint.setColor(ResourceUtils.getColor(R.color.divider_app_light));
        canvas.drawRect(0, top, width, top + barHeight, paint);
        paint.setColor(ResourceUtils.getColor(R.color.c_4285F4));
        // Float arithmetic here, so 3 of 7 on a 280px bar fills 120px.
        canvas.drawRect(0, top, width * filled / TOTAL, top + barHeight, paint);
        paint.setColor(ResourceUtils.getColor(R.color.color_999CA0));
        // ascent is negative, so subtracting half of ascent plus descent puts the middle of the
        // glyphs at half the view height.
        canvas.drawText(getPercent() + "%", width + ResourceUtils.dp(8f), getHeight() / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
