/*
 * Image button whose activated state marks an item as favorited. setActivated(activated, animate)
 * sets that state, and only when it turns on with animate set does the view jump to 1.3× and ease
 * back to normal size over 200 ms. Turning it off never animates.
 */
package com.ixratia.app.base.widget.favorite;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 收藏按钮: activated 表示已收藏; 用户点击改变状态时可带一个放大回弹的动画
 */
public class FavoriteView extends AppCompatImageView {

    public FavoriteView(Context context) {
        super(context);
    }

    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivated(boolean activated, boolean animate) {
        setActivated(activated);
        if (animate && activated) {
            // A running scale animation is cancelled first, so a quick second tap restarts the pop
            // from 1.3 rather than from some midway size.
            animate().cancel();
            setScaleX(1.3f);
            setScaleY(1.3f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
