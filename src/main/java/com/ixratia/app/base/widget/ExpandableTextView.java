/*
 * Caps the text at three ellipsized lines and toggles full height on each click.
 */
package com.ixratia.app.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 收起时最多显示 {@link #COLLAPSED_LINES} 行 (末尾省略), 点击展开全文, 再点收起
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> {
            // Each click flips the flag; when expanded, the line cap is removed.
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // 新内容从收起状态开始
        expanded = false;
        // Resetting the flag along with the cap makes the next click expand rather than collapse.
        setMaxLines(COLLAPSED_LINES);
        super.setText(text, type);
    }
}
