package com.ixratia.app.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 一行: 名字 (按已读显示颜色) + 头衔标签 (没有头衔时不显示)
 */
public class NameTagsLinearViewGroup extends LinearLayout {

    private final TextView nameView;
    private final TextView tagView;

    public NameTagsLinearViewGroup(Context context) {
        this(context, null);
    }

    public NameTagsLinearViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tagView = new TextView(context);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tagView.setSingleLine();
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
        tagView.setBackgroundResource(R.drawable.rect_999ca0);
        // Padding only on the sides keeps the box tight to the text height.
        tagView.setPadding(ResourceUtils.dp(4), 0, ResourceUtils.dp(4), 0);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.leftMargin = ResourceUtils.dp(6);
        addView(tagView, tagParams);
    }

    /**
     * @param isRead 名字是否显示为已读
     * @param name   名字
     * @param title  头衔, 为空不显示
     */
    public void setListTag(boolean isRead, String name, String title) {
        nameView.setText(name);
        // The read styling comes from ResourceUtils and is applied after the text is set.
        ResourceUtils.setTextViewRead(nameView, isRead);
        tagView.setText(title);
        // GONE rather than INVISIBLE, so a missing title leaves no gap, its 6dp margin included.
        tagView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}
