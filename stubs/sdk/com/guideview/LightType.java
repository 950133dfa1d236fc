// Stand-in for the GuideView highlight library (com.guideview, not served by Maven Central):
// the shape cut out of the dimmed overlay around a highlighted view.
package com.guideview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public enum LightType {
    Rectangle {
        @Override
        void draw(Canvas canvas, RectF rect, Paint paint) {
            canvas.drawRect(rect, paint);
        }
    };

    abstract void draw(Canvas canvas, RectF rect, Paint paint);
}
