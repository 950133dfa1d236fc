/*
 * Builds one day cell of the sign-in row in code: a 32dp square score label above a small grey day
 * title, with 4dp between them. Callers set the title separately. They then either blank the score
 * with setNullBackgourd or fill it with setDetailWithoutBg, which picks the text, background and
 * colour from the signed and gift flags.
 */
package com.ixratia.app.module.userCredits.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.utils.ResourceUtils;

/**
 * 签到页七天中的一天: 积分 (已签到为实心, 有礼物时显示礼物) 和 "第几天"
 */
public class SignDayLayout extends LinearLayout {

    private final TextView scoreView;
    private final TextView titleView;

    public SignDayLayout(Context context) {
        this(context, null);
    }

    public SignDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        scoreView = new TextView(context);
        scoreView.setGravity(Gravity.CENTER);
        scoreView.setTextSize(12);
        int size = ResourceUtils.dp(32);
        addView(scoreView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(11);
        titleView.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ResourceUtils.dp(4);
        addView(titleView, lp);
    }

    /** 还没有数据: 空白 */
    public void setNullBackgourd() {
        // Resource id 0 clears the background.
        scoreView.setBackgroundResource(0);
        scoreView.setText("");
    }

    public void setDayTitle(String title) {
        titleView.setText(title);
    }

    public void setDetailWithoutBg(boolean signed, boolean isGift, String score) {
        // A gift day shows the gift symbol only while it is unsigned; once signed it shows the
        // score, so a signed day with score "10" shows "+10".
        scoreView.setText(isGift && !signed ? "🎁" : "+" + score);
        scoreView.setBackgroundResource(signed ? R.drawable.user_sign_corner_bg : R.drawable.user_sign_jump_bg);
        // Signed days get white text on the signed background; unsigned days get red text on the
        // other background.
        scoreView.setTextColor(signed ? Color.WHITE : ResourceUtils.getColor(R.color.color_F95355));
    }
}
