/*
 * Popup that shows a short text above an anchor, then floats it up by 30dp and fades it out over
 * 600 ms before dismissing itself. It takes neither touch nor focus, so taps pass through to the
 * window beneath.
 */
package com.ixratia.app.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞时在计数上方飘起并淡出的 "+1"
 */
public class LikeView extends PopupWindow {

    private static final long DURATION = 600;
    private final Activity activity;
    private final TextView textView;
    private final int distance;

    public LikeView(Activity activity) {
        super(activity);
        this.activity = activity;
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setTouchable(false);
        setFocusable(false);
        // 30dp converted to pixels. It is used both as the starting gap above the anchor and as
        // the distance the text floats.
        distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                activity.getResources().getDisplayMetrics());
        textView.setTextColor(Color.RED);
    }

    /** @param size 字号 (sp) */
    public void setTextInfo(String text, int color, int size) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void show(View anchor) {
        // The popup needs a running activity and an anchor attached to a window; otherwise show
        // does nothing.
        if (anchor == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        // A repeat tap closes the running popup and starts the effect again.
        if (isShowing()) {
            dismiss();
        }
        // These are reset because the previous animation left the text faded and moved up.
        textView.setAlpha(1f);
        textView.setTranslationY(0);
        // The negative y offset lifts the popup from below the anchor to a point distance above
        // the anchor's top.
        showAsDropDown(anchor, 0, -anchor.getHeight() - distance);
        textView.animate().translationY(-distance).alpha(0f).setDuration(DURATION)
                .withEndAction(() -> {
                    // The popup may already be gone when the animation ends, hence the isShowing
                    // check.
                    if (isShowing()) dismiss();
                }).start();
    }
}
