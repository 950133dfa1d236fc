/*
 * Row of four equal-width font size options built in code. Clicking one stores its index as the
 * font type in preferences, highlights it and notifies the callback. setTextColor only highlights,
 * so a stored choice can be shown without saving it again.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.ui.callback.NewsDetailCallback;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 文章字号选择: 小 / 标准 / 大 / 特大, 选中的高亮; 选择存入偏好并通知回调
 */
public class NewsFontControlView extends LinearLayout {

    /**
     * The index in this array is the font type that is saved and passed to the callback: 0 is
     * small and 3 is extra large.
     */
    private static final int[] LABELS = {R.string.news_font_small, R.string.news_font_normal,
            R.string.news_font_large, R.string.news_font_xlarge};
    private final TextView[] options = new TextView[LABELS.length];
    private NewsDetailCallback callback;

    public NewsFontControlView(Context context) {
        this(context, null);
    }

    public NewsFontControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LABELS.length; i++) {
            // A copy of i for the lambda, which cannot capture the changing loop variable.
            final int type = i;
            TextView option = new TextView(context);
            option.setText(LABELS[i]);
            option.setGravity(Gravity.CENTER);
            // Each label previews its own size: 13, 15, 17 and 19, in sp as setTextSize(float)
            // uses.
            option.setTextSize(13 + 2 * i);
            option.setPadding(0, ResourceUtils.dp(10), 0, ResourceUtils.dp(10));
            option.setOnClickListener(v -> select(type));
            // Zero width with weight 1 splits the row evenly among the options.
            addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            options[i] = option;
        }
    }

    public void setCallback(NewsDetailCallback callback) {
        this.callback = callback;
    }

    /** 高亮 fontType 对应的字号 */
    public void setTextColor(int fontType) {
        // A fontType outside 0..3 leaves every option unselected.
        for (int i = 0; i < options.length; i++) {
            options[i].setSelected(i == fontType);
            options[i].setTextColor(ResourceUtils.getColor(i == fontType ? R.color.news_font_selected : R.color.news_font_normal));
        }
    }

    private void select(int type) {
        // The type is saved before the highlight and the callback, so the preference already holds
        // it when the callback runs.
        AppPreferences.AudioSettings.setNewsFontType(type);
        setTextColor(type);
        if (callback != null) {
            callback.fontSize(type);
        }
    }
}
