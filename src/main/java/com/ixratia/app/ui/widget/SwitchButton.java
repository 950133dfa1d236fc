/*
 * Switch that remembers its change listener so its state can be set without firing it. The
 * listener is detached, the state is set, and the remembered listener is put back.
 */
package com.ixratia.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关; 可以不通知监听地改变状态 (显示保存的设置时)
 */
public class SwitchButton extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The copy kept here is what setCheckedNoEvent puts back after its silent change.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** 改变状态, 不通知监听 */
    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** 改变状态 (不播放动画), 不通知监听 */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        setCheckedNoEvent(checked);
        // Jumping the drawables skips the thumb's animation, so the switch shows the new state at
        // once.
        jumpDrawablesToCurrentState();
    }
}
